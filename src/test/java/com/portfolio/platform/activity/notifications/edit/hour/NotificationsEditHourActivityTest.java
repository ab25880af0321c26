/*
 * Robolectric tests for NotificationsEditHourActivity, which edits the hour, vibration and call
 * settings of a stored app filter or contact group. open starts it as a row tap of the
 * notifications list would, with the filter and an HourNotification built from it. The repository
 * reads back what the screen stored, and sent reads back what was sent to the watch. Before each
 * test the NotificationsTestSupport setup prepares the watch.
 */
package com.portfolio.platform.activity.notifications.edit.hour;

import static com.solrerio.GoalTestSupport.dialog;
import static com.solrerio.GoalTestSupport.fragment;
import static com.solrerio.GoalTestSupport.setBluetooth;
import static com.solrerio.NotificationsTestSupport.WATCH;
import static com.solrerio.NotificationsTestSupport.nextStarted;
import static com.solrerio.NotificationsTestSupport.sent;
import static com.solrerio.NotificationsTestSupport.setUp;
import static com.solrerio.NotificationsTestSupport.storeContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.source.NotificationsRepository;
import com.portfolio.platform.model.WrapperBaseFeatureModel;
import com.portfolio.platform.provider.HourNotification;
import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsEditHourActivityTest {
    private final PortfolioApp app = PortfolioApp.getInstance();
    /**
     * Reads the filters the screen saves, so its reads show the editor's saves and removals.
     */
    private final NotificationsRepository repository = new NotificationsRepository();
    private NotificationsEditHourActivity activity;

    @Before
    public void setUpDevice() {
        setUp(WATCH);
    }

    /**
     * Opens the editor as a row tap of the notifications list does.
     */
    private Fragment open(BaseFeatureModel filter) {
        // The HourNotification copies the filter's own hour and vibration flag; the returned
        // fragment is the one that dialogs and permission results go to.
        NotificationsEditHourActivity.start(app, WATCH, filter, new HourNotification(filter.getHour(), filter.isVibrationOnly()));
        activity = Robolectric.buildActivity(NotificationsEditHourActivity.class, nextStarted()).setup().get();
        return fragment(activity, R.id.content);
    }

    private AppFilter storedApp() {
        // Creates a "Calls" filter of type ALL_CALLS and returns the first stored app filter.
        repository.createAppFilter(WATCH, "ALL_CALLS", "Calls");
        return repository.getAppFilters(WATCH).get(0);
    }

    @Test
    public void theHourPickedOnTheDialIsSavedAndSent() {
        open(storedApp());
        assertEquals("Cancel", ((TextView) activity.findViewById(R.id.left_button)).getText().toString());
        assertEquals("Calls", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        View dial = activity.findViewById(R.id.hour_view);
        // An ACTION_UP at the dial's right edge, halfway down, picks hour 3; saving stores it,
        // sends it with the filter's type and closes the screen.
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, dial.getWidth(), dial.getHeight() / 2f, 0));
        activity.findViewById(R.id.right_button).performClick();

        assertEquals(3, repository.getAppFilters(WATCH).get(0).getHour());
        WrapperBaseFeatureModel sent = sent(WATCH).get(0);
        assertEquals("ALL_CALLS", ((AppFilter) sent.getBaseFeatureModel()).getType());
        assertEquals(3, sent.getNotification().getHour());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withBluetoothOffSavingShowsTheErrorAndRemoveDeletes() {
        Fragment fragment = open(storedApp());
        // Bluetooth goes off after opening, so saving shows ERROR_BLUETOOTH_CLOSED and the screen
        // stays open.
        setBluetooth(false);
        activity.findViewById(R.id.right_button).performClick();
        assertNotNull(dialog(fragment, "ERROR_BLUETOOTH_CLOSED"));
        assertFalse(activity.isFinishing());

        // Removing still deletes the stored filter and closes the screen, but sends nothing.
        activity.findViewById(R.id.remove).performClick();
        assertTrue(repository.getAppFilters(WATCH).isEmpty());
        assertTrue(sent(WATCH).isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aContactsCallSwitchWaitsForItsPermissionAndVibrationOnlyIsKept() {
        // A stored contact group at hour 4; its editor hides the email switch.
        storeContact(WATCH, "Anna", 4);
        Fragment fragment = open(repository.getContactGroups(WATCH).get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.email_switch).getVisibility());
        SwitchCompat phone = (SwitchCompat) activity.findViewById(R.id.phone_switch);
        // The switch is marked pressed before the click; without READ_PHONE_STATE it stays off and
        // a permission request is made with code 1 in its low bits.
        phone.setPressed(true);
        phone.performClick();
        assertFalse(phone.isChecked());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode & 0xffff);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The grant is delivered to the fragment with the same code 1, which turns the switch on.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(phone.isChecked());
        // Turning on vibration only and saving keeps hour 4 and the call setting; the notification
        // sent is vibration-only as well.
        activity.findViewById(R.id.vibration_only_panel).performClick();
        activity.findViewById(R.id.right_button).performClick();

        ContactGroup stored = repository.getContactGroups(WATCH).get(0);
        assertTrue(stored.isVibrationOnly());
        assertEquals(4, stored.getHour());
        assertTrue(stored.getContacts().get(0).isUseCall());
        assertTrue(sent(WATCH).get(0).getNotification().isVibrationOnly());
    }
}
