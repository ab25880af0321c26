/*
 * Prepares and inspects the world of the notification screen tests. The device is put in range and
 * made active, Bluetooth is turned on, and the onboarding and notification-access checks are
 * satisfied. Contact filters are stored through the app's repository, and what the device was sent
 * is read back from ButtonService's notification setting. RecyclerView rows are reached by
 * scrolling and then measuring and laying the list out by hand at a fixed size.
 */
package com.solrerio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.NotificationsRepository;
import com.portfolio.platform.model.WrapperBaseFeatureModel;
import com.portfolio.platform.provider.HourNotification;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.EmailAddress;
import com.solrerio.wearables.fsl.contact.PhoneNumber;

import java.util.Collections;
import java.util.List;

/**
 * Shared set-up of the notification screen tests: the device, the stored filters, what the device
 * was sent, and taps on list rows.
 */
public final class NotificationsTestSupport {
    public static final String WATCH = "W000000001";

    private NotificationsTestSupport() {
    }

    /**
     * The device in range and active, Bluetooth on, onboarding seen and notification access given.
     */
    public static void setUp(String serial) {
        PortfolioApp app = PortfolioApp.getInstance();
        ButtonService.putInRange(app, serial, "00:11:22:33:44:55", "Device", "model", "1.0", -60, 80);
        app.setActiveDeviceSerial(serial);
        GoalTestSupport.setBluetooth(true);
        PreferencesManager.getInstance().setBoolean("NOTIFICATION_ONBOARDING_DID_SHOW", true);
        // The value names a listener class in the app's package, in the package/class form this
        // setting holds.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/x.Listener");
    }

    public static void storeContact(String serial, String name, int hour) {
        // The contact gets one phone number and no email addresses; the hour is passed with false
        // as HourNotification's second argument.
        new NotificationsRepository().createContactGroup(serial, new Contact(name, Collections.singletonList(new PhoneNumber("555")),
                Collections.<EmailAddress>emptyList()), new HourNotification(hour, false));
    }

    public static List<WrapperBaseFeatureModel> sent(String serial) {
        return ButtonService.deviceReadSetting(PortfolioApp.getInstance(), serial, ButtonService.SETTING_NOTIFICATIONS);
    }

    public static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call gives the next one, or null when
        // none is left.
        return shadowOf(PortfolioApp.getInstance()).getNextStartedActivity();
    }

    /** The row at the position, scrolled into view. */
    public static View row(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        layout(recyclerView);
        // Throws NullPointerException if no holder exists for the position after layout.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void layout(RecyclerView recyclerView) {
        // Measured and laid out at exactly 480 by 800 so that the scrolled-to position gets a
        // holder.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
    }
}
