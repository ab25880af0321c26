/*
 * Robolectric tests for the notifications main screen. Each test seeds a device through
 * NotificationsTestSupport.setUp, opens NotificationsMainActivity with that serial in
 * EXTRA_DEVICE_ID, and checks the list it shows and the intents it starts. The tests cover the
 * first-run hand-off from onboarding to contact search, the notification-access dialog, the master
 * switch that disables the sections, and which editor a contact row opens for each kind of device.
 * The activity field is replaced by open and by the mid-test rebuild, so list() always reads the
 * newest instance.
 */
package com.portfolio.platform.activity.notifications.main;

import static com.solrerio.GoalTestSupport.click;
import static com.solrerio.GoalTestSupport.fragment;
import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.NotificationsTestSupport.WATCH;
import static com.solrerio.NotificationsTestSupport.nextStarted;
import static com.solrerio.NotificationsTestSupport.row;
import static com.solrerio.NotificationsTestSupport.sent;
import static com.solrerio.NotificationsTestSupport.setUp;
import static com.solrerio.NotificationsTestSupport.storeContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.katespade.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.notifications.NotificationsOnboardingActivity;
import com.portfolio.platform.activity.notifications.edit.color.NotificationsEditColorActivity;
import com.portfolio.platform.activity.notifications.edit.hour.NotificationsEditHourActivity;
import com.portfolio.platform.activity.notifications.search.contact.NotificationsSearchContactActivity;
import com.portfolio.platform.data.source.NotificationsRepository;
import com.solrerio.PreferencesManager;
import com.solrerio.wearables.fsl.contact.ContactGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationsMainActivityTest {
    /**
     * Application singleton, used as the Context for intents and string lookups.
     */
    private final PortfolioApp app = PortfolioApp.getInstance();
    /**
     * Null until open runs, so list() and every shadowOf(activity) call depend on open being
     * called first.
     */
    private NotificationsMainActivity activity;

    /**
     * Opens the screen as the drawer does.
     */
    private Fragment open(String serial) {
        // setup() drives the activity through create, start and resume, so the fragment in
        // R.id.content has already made its first intents and shown any dialogs by the time open
        // returns.
        Intent intent = new Intent(app, NotificationsMainActivity.class).putExtra("EXTRA_DEVICE_ID", serial);
        activity = Robolectric.buildActivity(NotificationsMainActivity.class, intent).setup().get();
        return fragment(activity, R.id.content);
    }

    /**
     * The cast assumes the fragment's layout has been inflated, which open guarantees.
     */
    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void firstRunShowsTheOnboardingPagesThenContacts() {
        setUp(WATCH);
        // Clearing the flag after setUp forces the first-run path whatever setUp stored.
        PreferencesManager.getInstance().setBoolean("NOTIFICATION_ONBOARDING_DID_SHOW", false);
        open(WATCH);
        // Onboarding is started for a result, so the main screen does not move on until that
        // result is fed back at the receiveResult step below.
        ShadowActivity.IntentForResult onboarding = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NotificationsOnboardingActivity.class.getName(), onboarding.intent.getComponent().getClassName());

        // The onboarding activity is built from the exact intent the main screen sent, so it sees
        // the same extras.
        Activity pages = Robolectric.buildActivity(NotificationsOnboardingActivity.class, onboarding.intent).setup().get();
        // On the first page the submit button is hidden; it only becomes usable after paging right
        // and letting the main looper run.
        assertEquals(View.GONE, pages.findViewById(R.id.bt_submit).getVisibility());
        pages.findViewById(R.id.bt_right).performClick();
        idle();
        pages.findViewById(R.id.bt_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pages).getResultCode());
        // Submitting must persist the flag, or onboarding would show again on the next open.
        assertTrue(PreferencesManager.getSharedPreferences().getBoolean("NOTIFICATION_ONBOARDING_DID_SHOW", false));

        // RESULT_OK from onboarding is what makes the main screen go on to contact search with
        // EXTRA_ENABLED set to true.
        shadowOf(activity).receiveResult(onboarding.intent, Activity.RESULT_OK, null);
        assertTrue(nextStarted().getBooleanExtra(NotificationsSearchContactActivity.EXTRA_ENABLED, false));
    }

    @Test
    public void withoutNotificationAccessTheDialogOpensTheListenerSettings() {
        setUp(WATCH);
        // An empty enabled-listeners setting means the app has no notification access, which makes
        // the fragment show the dialog tagged ACCESS_NOTIFICATIONS_ONBOARDING.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        Fragment fragment = open(WATCH);
        click(fragment, "ACCESS_NOTIFICATIONS_ONBOARDING", R.id.ok);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        // A support-library fragment's request code sits in the low 16 bits of the code the
        // activity records, so masking with 0xffff recovers the fragment's own value of 1999.
        assertEquals(1999, settings.requestCode & 0xffff);
    }

    @Test
    public void showsTheSectionsAndTheMasterSwitchTurnsThemOff() {
        setUp(WATCH);
        open(WATCH);
        // The list has four rows; row 1 is the contacts row, which shows the empty message while
        // no contact is stored.
        assertEquals(4, list().getAdapter().getItemCount());
        assertEquals(app.getString(R.string.notifications_contact_empty_message),
                ((TextView) row(list(), 1).findViewById(R.id.description)).getText().toString());

        // The contact and the app filter are stored first, and then the activity is rebuilt from
        // the same intent. The rows are read when the screen is created, so new data only appears
        // after this rebuild.
        storeContact(WATCH, "Anna", 7);
        new NotificationsRepository().createAppFilter(WATCH, "ALL_SMS", "Messages");
        activity = Robolectric.buildActivity(NotificationsMainActivity.class, activity.getIntent()).setup().get();
        View contactRow = row(list(), 1);
        assertEquals("Anna", ((TextView) contactRow.findViewById(R.id.title_view)).getText().toString());
        // The stored hour of 7 is shown as the plain text "7".
        assertEquals("7", ((TextView) contactRow.findViewById(R.id.hour_view)).getText().toString());
        assertEquals("Messages", ((TextView) row(list(), 3).findViewById(R.id.title_view)).getText().toString());

        SwitchCompat master = (SwitchCompat) activity.findViewById(R.id.right_switch);
        // The switch is marked as pressed so the clicks look like a user's touch. The pressed
        // state stays set for the second click as well.
        master.setPressed(true);
        master.performClick();
        // Turning the switch off stores false under KEY_NOTIFICATIONS_ENABLED, sends nothing to
        // the device, and dims the rows to an alpha of 0.4.
        assertFalse(PreferencesManager.getSharedPreferences().getBoolean(NotificationsRepository.KEY_NOTIFICATIONS_ENABLED, true));
        assertTrue(sent(WATCH).isEmpty());
        assertEquals(0.4f, row(list(), 1).getAlpha(), 0.01f);
        row(list(), 2).findViewById(R.id.add).performClick();
        // While notifications are off, the add button on row 2 starts nothing.
        assertNull(nextStarted());

        master.performClick();
        // Turning the switch back on sends two items to the watch, matching the one stored contact
        // and the one app filter.
        assertEquals(2, sent(WATCH).size());
        row(list(), 1).performClick();
        Intent editor = nextStarted();
        assertEquals(NotificationsEditHourActivity.class.getName(), editor.getComponent().getClassName());
        // The hour editor gets the stored ContactGroup as a Serializable under EXTRA_MODEL.
        assertEquals("Anna", ((ContactGroup) editor.getSerializableExtra("EXTRA_MODEL")).getName());
    }

    @Test
    public void onAColourDeviceARowOpensTheColourEditor() {
        // The test expects this serial to make the screen use the colour editor for contact rows
        // instead of the hour editor.
        String tracker = "R000000001";
        setUp(tracker);
        storeContact(tracker, "Anna", 7);
        open(tracker);
        row(list(), 1).performClick();
        Intent editor = nextStarted();
        assertEquals(NotificationsEditColorActivity.class.getName(), editor.getComponent().getClassName());
        // The colour editor is given the device serial, not the contact model.
        assertEquals(tracker, editor.getStringExtra("EXTRA_DEVICE_ID"));
    }
}
