/*
 * Robolectric tests for the link screens: the intro pager and a mode tutorial, the watch screen
 * that puts a mode on the buttons, and a tracker's screen with its goal prompt and Bluetooth-off
 * dialog. Each test starts with Bluetooth on. openLink puts the device in range and starts
 * LinkActivity through its own start method, then builds the intent that the app's shadow
 * recorded. The tests then read back what reached the device through mappings and what was stored
 * through LinkSlimHelper flags.
 */
package com.portfolio.platform.activity.link;

import static com.portfolio.platform.activity.linkslim.main.LinkSlimMainActivityTest.open;
import static com.portfolio.platform.activity.linkslim.main.LinkSlimMainActivityTest.text;
import static com.solrerio.GoalTestSupport.click;
import static com.solrerio.GoalTestSupport.dialog;
import static com.solrerio.GoalTestSupport.fragment;
import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.GoalTestSupport.mappings;
import static com.solrerio.GoalTestSupport.putInRange;
import static com.solrerio.GoalTestSupport.setBluetooth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.LinkMode;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.AccountTestHelper;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.LinkOnboardingActivity;
import com.portfolio.platform.activity.goal.add.GoalAddActivity;
import com.solrerio.LinkSlimHelper;
import com.solrerio.RingtoneChooser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {
    /**
     * The two serials make LinkActivity lay out different screens: with TRACKER the take-photo row
     * is hidden and the ring-phone text is the tracker one.
     */
    private static final String WATCH = "W0K0000001";
    private static final String TRACKER = "R0K0000001";
    private final PortfolioApp app = PortfolioApp.getInstance();

    @Before
    public void setUp() {
        // Runs before each test so that mode clicks reach the device; the tracker test turns
        // Bluetooth off itself partway through.
        setBluetooth(true);
    }

    /**
     * The device must be in range before the start call, because the screen looks for it as it
     * opens; getNextStartedActivity removes the recorded intent, so each call opens the newest
     * start.
     */
    private LinkActivity openLink(String serial) {
        putInRange(serial);
        LinkActivity.start(app, "user-1", serial);
        return open(LinkActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theIntroPagesLeadToTheLinkScreenAndTheModePageRemembersItsSwitch() {
        AccountTestHelper.signIn("link@example.com", true);
        putInRange(WATCH);
        // The controller is kept, not only the activity, so that the same screen can later be
        // recreated.
        ActivityController<LinkOnboardingActivity> controller = Robolectric.buildActivity(LinkOnboardingActivity.class,
                new Intent(app, LinkOnboardingActivity.class)).setup();
        LinkOnboardingActivity intro = controller.get();
        idle();
        assertEquals("Link your Kate Spade device", text(intro, R.id.tv_title));
        // The pages come back when the system recreates the screen, as after a rotation.
        intro = controller.recreate().get();
        idle();
        assertEquals("Link your Kate Spade device", text(intro, R.id.tv_title));
        // On the first page submit is hidden, and paging right with bt_right shows it.
        assertEquals(View.GONE, intro.findViewById(R.id.bt_submit).getVisibility());
        intro.findViewById(R.id.bt_right).performClick();
        assertEquals(View.VISIBLE, intro.findViewById(R.id.bt_submit).getVisibility());
        intro.findViewById(R.id.bt_submit).performClick();
        // Submit passes the in-range serial under "SERIAL" and closes the intro.
        assertEquals(WATCH, shadowOf(intro).getNextStartedActivity().getStringExtra("SERIAL"));
        assertTrue(intro.isFinishing());

        LinkOnboardingModeActivity.start(intro, WATCH, LinkMode.CONTROL_MUSIC);
        LinkOnboardingModeActivity mode = open(LinkOnboardingModeActivity.class, shadowOf(intro).getNextStartedActivity());
        // The content is checked after 100 ms of main-looper time, when its translation has
        // returned to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0f, mode.findViewById(R.id.content).getTranslationY(), 0f);
        ((CompoundButton) mode.findViewById(R.id.sc_do_not_show_message)).setChecked(true);
        assertTrue(LinkSlimHelper.getBoolean(app, "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_CONTROL_MUSIC", false));
        mode.findViewById(R.id.bt_ok).performClick();
        idle();
        assertTrue(mode.isFinishing());
    }

    @Test
    public void aModeGoesOnTheWatchButtonsWithItsTutorialAndSettings() {
        LinkActivity activity = openLink(WATCH);
        Fragment screen = fragment(activity, R.id.content);
        // On first open the onboarding dialog shows, the link switch is off and the scroll view is
        // dimmed to half alpha.
        assertNotNull(dialog(screen, "ONBOARDING_LINK"));
        SwitchCompat linkSwitch = (SwitchCompat) activity.findViewById(R.id.sw_enable_link_feature);
        assertFalse(linkSwitch.isChecked());
        assertEquals(0.5f, activity.findViewById(R.id.scroll_view).getAlpha(), 0f);

        // Picking a mode turns link on and writes three mappings; for take photo, the third is BT3
        // pressed with action 401.
        activity.findViewById(R.id.take_photo).performClick();
        idle();
        List<Mapping> onDevice = mappings(WATCH);
        assertEquals(3, onDevice.size());
        assertEquals(Gesture.SAM_BT3_PRESSED, onDevice.get(2).getGesture());
        assertEquals(401, onDevice.get(2).getAction());
        assertTrue(linkSwitch.isChecked());
        ((CompoundButton) dialog(screen, "ONBOARDING_LINK_TUTORIAL").getView().findViewById(R.id.sc_do_not_show_message)).setChecked(true);
        click(screen, "ONBOARDING_LINK_TUTORIAL", R.id.bt_ok);
        assertTrue(LinkSlimHelper.getBoolean(app, "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_TAKE_PHOTO", false));
        activity.findViewById(R.id.ring_phone).performClick();
        click(screen, "ONBOARDING_LINK_TUTORIAL", R.id.bt_ok);
        activity.findViewById(R.id.take_photo).performClick();
        assertNull(dialog(screen, "ONBOARDING_LINK_TUTORIAL"));
        activity.findViewById(R.id.control_music).performClick();
        click(screen, "ONBOARDING_LINK_TUTORIAL", R.id.bt_ok);
        activity.findViewById(R.id.control_music_holder).performClick();
        idle();
        // The ringtone chooser is a child fragment of the screen under the tag "chooseRingtone";
        // item 2 followed by the positive button gives "Previous track" and action 103 on the
        // first mapping.
        AlertDialog chooser = (AlertDialog) ((RingtoneChooser) screen.getChildFragmentManager().findFragmentByTag("chooseRingtone")).getDialog();
        chooser.getListView().performItemClick(null, 2, 2);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Action: Previous track", text(activity, R.id.music_action));
        assertEquals(103, mappings(WATCH).get(0).getAction());

        // The switch is marked pressed, as a finger on it would leave it, before it is unchecked;
        // turning link off clears every mapping and dims the list again.
        linkSwitch.setPressed(true);
        linkSwitch.setChecked(false);
        assertTrue(mappings(WATCH).isEmpty());
        assertEquals(0.5f, activity.findViewById(R.id.scroll_view).getAlpha(), 0f);
    }

    @Test
    public void aTrackerGetsItsTextsAGoalIsAskedForAndBluetoothOffOffersTheSettings() {
        LinkActivity activity = openLink(TRACKER);
        // A tracker hides the take-photo row and uses the tracker wording for ring phone.
        assertEquals(View.GONE, activity.findViewById(R.id.take_photo_holder).getVisibility());
        assertEquals(app.getString(R.string.find_phone_description_tracker), text(activity, R.id.ring_phone_description));
        activity.findViewById(R.id.goal_tracking).performClick();
        // Goal tracking asks first in LINK_CREATE_GOAL; yes opens GoalAddActivity and closes the
        // link screen.
        click(fragment(activity, R.id.content), "LINK_CREATE_GOAL", R.id.yes);
        Intent goal = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoalAddActivity.class.getName(), goal.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With Bluetooth off, a mode click shows ERROR_BLUETOOTH_CLOSED, whose settings button
        // opens the system Bluetooth settings.
        setBluetooth(false);
        activity = openLink(TRACKER);
        activity.findViewById(R.id.control_music).performClick();
        click(fragment(activity, R.id.content), "ERROR_BLUETOOTH_CLOSED", R.id.bt_settings);
        assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // Bluetooth turned on from the dialog's request puts the chosen mode on the device.
        activity.findViewById(R.id.control_music).performClick();
        click(fragment(activity, R.id.content), "ERROR_BLUETOOTH_CLOSED", R.id.bt_ok);
        // OK starts a request for a result; Bluetooth is turned on before RESULT_OK is delivered,
        // so the pending mode write succeeds with action 101.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        setBluetooth(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(101, mappings(TRACKER).get(0).getAction());
    }
}
