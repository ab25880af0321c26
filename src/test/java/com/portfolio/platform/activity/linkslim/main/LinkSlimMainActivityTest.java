/*
 * Robolectric tests for the slim link screens: the main mapping screen, the assign screen,
 * favourite sets and the dashboard's link tab. The class also exports helpers that the other link
 * tests import: open, text, startedFor and clickRow. putInRange seeds a device with gesture/action
 * pairs. openMain reaches the main screen through the onboarding screen's get-started button. A
 * sub-screen's answer goes back to its caller through returnResult, which is how the main screen
 * learns of a feature or set chosen elsewhere.
 */
package com.portfolio.platform.activity.linkslim.main;

import static com.solrerio.GoalTestSupport.dialog;
import static com.solrerio.GoalTestSupport.fragment;
import static com.solrerio.GoalTestSupport.idle;
import static com.solrerio.GoalTestSupport.mappings;
import static com.solrerio.GoalTestSupport.putInRange;
import static com.solrerio.GoalTestSupport.setBluetooth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.model.Mapping;
import com.misfit.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.DashboardActivity;
import com.portfolio.platform.activity.assign.AssignFeatureToWatchActivity;
import com.portfolio.platform.activity.linkslim.add.AddFavoriteSlimActivity;
import com.portfolio.platform.activity.linkslim.edit.LinkSlimEditFavoriteSetupActivity;
import com.portfolio.platform.activity.linkslim.onboarding.LinkSlimOnboardingActivity;
import com.portfolio.platform.activity.linkslim.select.FeatureSelectActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.solrerio.FavoriteMappingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LinkSlimMainActivityTest {
    // A slim watch of the "SLIM_KSNY Holland" group of the product catalogue.
    private static final String SLIM = "L0K0000001";

    /**
     * setup runs create through resume, and idle drains queued main-thread work so that views
     * filled later are ready before assertions read them.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The serial, null included, reaches the main screen only through the intent that onboarding
     * starts when get started is clicked.
     */
    private static LinkSlimMainActivity openMain(String serial) {
        Activity onboarding = open(LinkSlimOnboardingActivity.class,
                new Intent(PortfolioApp.getInstance(), LinkSlimOnboardingActivity.class).putExtra("SERIAL", serial));
        onboarding.findViewById(R.id.btn_get_started).performClick();
        return open(LinkSlimMainActivity.class, shadowOf(onboarding).getNextStartedActivity());
    }

    /**
     * The text of the view, or of the view inside a button when a second id is given.
     */
    public static String text(Activity activity, int... ids) {
        // At least one id is required: an empty ids array throws ArrayIndexOutOfBoundsException
        // here, and a view that is not a TextView fails the cast below.
        View view = activity.findViewById(ids[0]);
        return ((TextView) (ids.length > 1 ? view.findViewById(ids[1]) : view)).getText().toString();
    }

    /**
     * The intent started for the request code, which a fragment's request keeps in its low bits.
     */
    public static Intent startedFor(Activity activity, int requestCode) {
        // Removes the intent from the queue, so the same request can't be read twice; for example,
        // a code of 1996 carried in the low 16 bits still equals 1996 after the mask.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode & 0xffff);
        return started.intent;
    }

    public static void clickRow(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Measuring and laying out with a fixed 1000×2000 area makes the list bind view holders;
        // without it findViewHolderForAdapterPosition returns null and the click fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void returnResult(Activity caller, Intent started, Activity screen) {
        // started must be the very intent the caller launched, because Robolectric finds the
        // pending request by that intent; the code and data are whatever the screen passed to
        // setResult.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    @Test
    public void showsTheButtonsRefusesTheFixedOneAndSetsAFeatureForAnother() {
        // Three pairs give the names below; with no saved favourite the set is named "My setup"
        // and the no-favourite text shows.
        putInRange(SLIM, Gesture.SAM_BT1_PRESSED, 101, Gesture.SAM_BT2_PRESSED, 2002, Gesture.SAM_BT3_SINGLE_PRESS, 201);
        LinkSlimMainActivity main = openMain(SLIM);
        assertEquals("Play/pause", text(main, R.id.btn_top_button, R.id.tv_feature_name));
        assertEquals("Notifications", text(main, R.id.btn_middle_button, R.id.tv_feature_name));
        assertEquals("Toggle", text(main, R.id.btn_bottom_button, R.id.tv_feature_name));
        assertEquals("My setup", text(main, R.id.tv_favorite_set_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_favorite_content).getVisibility());
        // The bottom button is fixed on this watch, so a click only shows ERROR_LOCKED_FEATURE.
        main.findViewById(R.id.btn_bottom_button).performClick();
        assertNotNull(dialog(fragment(main, R.id.content), "ERROR_LOCKED_FEATURE"));

        main.findViewById(R.id.btn_top_button).performClick();
        // Feature select is started under 1996 and carries the button's own Mapping, which
        // includes its gesture.
        Intent select = startedFor(main, 1996);
        assertEquals(Gesture.SAM_BT1_PRESSED, ((Mapping) select.getParcelableExtra("MAPPING")).getGesture());
        setBluetooth(true);
        FeatureSelectActivity selecting = open(FeatureSelectActivity.class, select);
        // Row 4 is "Take a photo"; it replaces the top button's feature, so the device still holds
        // three mappings.
        clickRow(selecting, R.id.rv_features, 4);
        returnResult(main, select, selecting);
        assertEquals("Take a photo", text(main, R.id.btn_top_button, R.id.tv_feature_name));
        assertEquals(3, mappings(SLIM).size());
    }

    @Test
    public void theAssignScreenNamesTheButtonsByTheDefaultsOfADeviceWithoutMappings() {
        putInRange(SLIM);
        // A bare Activity serves as caller so that the assign screen's intent can be taken from
        // its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AssignFeatureToWatchActivity.start(caller, SLIM, 2005);
        AssignFeatureToWatchActivity assign = open(AssignFeatureToWatchActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals("Activity", text(assign, R.id.btn_top_button, R.id.tv_feature_name));
        assertEquals("Notifications", text(assign, R.id.btn_middle_button, R.id.tv_feature_name));
        assertEquals("Toggle", text(assign, R.id.btn_bottom_button, R.id.tv_feature_name));
        // The fixed button is refused as on the mapping screen.
        assign.findViewById(R.id.btn_bottom_button).performClick();
        assertNotNull(dialog(fragment(assign, R.id.content), "ERROR_LOCKED_FEATURE"));
        // Refusing the fixed button writes nothing to the device.
        assertTrue(mappings(SLIM).isEmpty());

        // A single press names the button of its press; a mapping unlocks the fixed button.
        putInRange("L0K0000002", Gesture.SAM_BT1_SINGLE_PRESS, 2005, Gesture.SAM_BT3_PRESSED, 2008);
        AssignFeatureToWatchActivity.start(caller, "L0K0000002", 2002);
        assign = open(AssignFeatureToWatchActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals("Alarm", text(assign, R.id.btn_top_button, R.id.tv_feature_name));
        // With BT3 mapped, the bottom button is accepted and the assign screen closes.
        assign.findViewById(R.id.btn_bottom_button).performClick();
        idle();
        assertTrue(assign.isFinishing());
    }

    @Test
    public void savesRenamesAppliesAndResetsSets() {
        // These two pairs make the main screen name the set "Daily".
        putInRange(SLIM, Gesture.SAM_BT1_PRESSED, 2005, Gesture.SAM_BT2_PRESSED, 2002);
        LinkSlimMainActivity main = openMain(SLIM);
        assertEquals("Daily", text(main, R.id.tv_favorite_set_name));
        // The saved tab was last shown with nothing saved.
        main.findViewById(R.id.feature).performClick();
        main.findViewById(R.id.saved).performClick();
        // Saving opens the add-favourite screen under request 1997.
        main.findViewById(R.id.tv_save_to_favorites).performClick();
        Intent add = startedFor(main, 1997);
        AddFavoriteSlimActivity adding = open(AddFavoriteSlimActivity.class, add);
        EditText name = (EditText) adding.findViewById(R.id.et_add_favorite);
        // A name of only spaces is refused and stores nothing.
        name.setText("   ");
        adding.findViewById(R.id.right_button).performClick();
        idle();
        assertTrue(FavoriteMappingStore.load().isEmpty());
        // Surrounding spaces are trimmed; once the result is returned, the main screen shows
        // "Weekdays", the save label reads "Saved" and editing is enabled.
        name.setText(" Weekdays ");
        adding.findViewById(R.id.right_button).performClick();
        returnResult(main, add, adding);
        assertEquals("Weekdays", text(main, R.id.tv_favorite_set_name));
        assertEquals("Saved", text(main, R.id.tv_save_to_favorites));
        assertTrue(main.findViewById(R.id.tv_edit_favorite).isEnabled());

        main.findViewById(R.id.tv_edit_favorite).performClick();
        LinkSlimEditFavoriteSetupActivity editing = open(LinkSlimEditFavoriteSetupActivity.class, startedFor(main, 1997));
        // Tapping row 0 turns it into an EditText; the IME done action commits the rename, and
        // done saves it and sets the success flag in the result.
        clickRow(editing, R.id.rv_edit_favorites, 0);
        EditText row = (EditText) ((RecyclerView) editing.findViewById(R.id.rv_edit_favorites)).getChildAt(0);
        row.setText("Workdays");
        row.onEditorAction(EditorInfo.IME_ACTION_DONE);
        editing.findViewById(R.id.done_button).performClick();
        assertEquals("Workdays", FavoriteMappingStore.load().get(0).getName());
        assertTrue(shadowOf(editing).getResultIntent().getBooleanExtra("RESULT_ADD_OR_EDIT_MAPPING_SET_SUCCESSFULLY", false));

        main.findViewById(R.id.feature).performClick();
        // Featured row 0 applies the "Music" set and sets the first action to 101; saved row 0
        // then brings back 2005.
        clickRow(main, R.id.rv_featured_favorites, 0);
        assertEquals(101, mappings(SLIM).get(0).getAction());
        assertEquals("Music", text(main, R.id.tv_favorite_set_name));
        main.findViewById(R.id.saved).performClick();
        clickRow(main, R.id.rv_saved_favorites, 0);
        assertEquals(2005, mappings(SLIM).get(0).getAction());
        // Reset writes the default setup, whose fourth mapping is BT3 single press and hold.
        main.findViewById(R.id.btn_reset_to_default_setup).performClick();
        assertEquals(Gesture.SAM_BT3_SINGLE_PRESS_AND_HOLD, mappings(SLIM).get(3).getGesture());
        assertEquals("Default setup", text(main, R.id.tv_favorite_set_name));
    }

    @Test
    public void aTrackerShowsItsTapsWithTheDoubleTapFixedAndOnlyItsFeatures() {
        // A tracker with only a triple press mapped hides the watch buttons and shows taps
        // instead.
        putInRange("R0K0000001", Gesture.TRIPLE_PRESS, 301);
        LinkSlimMainActivity main = openMain("R0K0000001");
        assertEquals(View.GONE, main.findViewById(R.id.rl_mapping_watch).getVisibility());
        // The double tap is fixed: it shows a step count and is refused with ERROR_LOCKED_FEATURE.
        assertTrue(text(main, R.id.btn_double, R.id.tv_feature_description).endsWith(" steps"));
        assertEquals("Ring phone", text(main, R.id.btn_tripple, R.id.tv_feature_name));
        main.findViewById(R.id.btn_double).performClick();
        assertNotNull(dialog(fragment(main, R.id.content), "ERROR_LOCKED_FEATURE"));
        main.findViewById(R.id.btn_tripple).performClick();
        FeatureSelectActivity selecting = open(FeatureSelectActivity.class, startedFor(main, 1996));
        // A tracker's feature list offers six rows.
        assertEquals(6, ((RecyclerView) selecting.findViewById(R.id.rv_features)).getAdapter().getItemCount());
    }

    @Test
    public void theDashboardsLinkTabMapsAWatchPairedLaterAndNoDeviceShowsTheNoDeviceLayout() {
        // With no active device the link tab shows the no-devices layout.
        PortfolioApp.getInstance().setActiveDeviceSerial(null);
        DashboardActivity.launchWithTab(PortfolioApp.getInstance(), DashboardTab.TAB_CUSTOM_LINK);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class,
                shadowOf(PortfolioApp.getInstance()).getNextStartedActivity()).setup();
        DashboardActivity dashboard = controller.get();
        idle();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_no_devices_link_container).getVisibility());

        // A watch paired from My devices while the dashboard was hidden.
        putInRange(SLIM, Gesture.SAM_BT1_PRESSED, 101);
        // Pausing and resuming makes the tab load the device put in range while it was hidden, so
        // its top button name appears.
        controller.pause().resume();
        idle();
        assertEquals("Play/pause", text(dashboard, R.id.btn_top_button, R.id.tv_feature_name));
        dashboard.findViewById(R.id.btn_top_button).performClick();
        assertEquals(FeatureSelectActivity.class.getName(), startedFor(dashboard, 1996).getComponent().getClassName());

        PortfolioApp.getInstance().setActiveDeviceSerial(null);
        // openMain(null) also gives the no-devices layout and hides the main container.
        LinkSlimMainActivity main = openMain(null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_devices_link_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nsv_main_link_container).getVisibility());
    }
}
