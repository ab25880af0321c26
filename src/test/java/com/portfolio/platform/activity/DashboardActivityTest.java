/*
 * Robolectric tests of the dashboard screen. Each test starts it through one of its static
 * launchers, takes the intent that launcher started from the application shadow and builds the
 * activity from that intent, so the launchers' extras are tested too. Device state comes from
 * DeviceHelper, the app's active serial and, for a connected watch, ButtonService plus the bound
 * test service; account state comes from MFProfile. The tests drive the main looper by hand with
 * idle or idleFor, so posted and timed work runs at known points, and they read started activities
 * from the application's queue.
 */
package com.portfolio.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.DeviceTestHost;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.alarm.main.AlarmMainActivity;
import com.portfolio.platform.activity.countdown.CountDownActivity;
import com.portfolio.platform.activity.linkslim.main.LinkSlimMainActivity;
import com.portfolio.platform.activity.linkslim.onboarding.LinkSlimOnboardingActivity;
import com.portfolio.platform.activity.notifications.main.NotificationsMainActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneDashboardActivity;
import com.portfolio.platform.activity.setting.SettingSupportDeviceFeaturesActivity;
import com.portfolio.platform.activity.setting.SettingsActivity;
import com.portfolio.platform.activity.setting.profile.SettingProfileActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.CustomListItemModel;
import com.portfolio.platform.model.CustomListItemModel.FeatureNavigation;
import com.portfolio.platform.model.DeviceModel;
import com.solrerio.AnalyticsEvents;
import com.solrerio.DimensionHelper;
import com.solrerio.LinkSlimHelper;
import com.solrerio.SyncHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.portfolio.platform.model.CustomListItemModel.FeatureNavigation.*;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * Cast to PortfolioApp so the tests can set the active serial and read the current tab.
     */
    private final PortfolioApp app = (PortfolioApp) RuntimeEnvironment.getApplication();

    /** Builds the dashboard from the intent that the launcher method starts. */
    private DashboardActivity open(Runnable launcher) {
        launcher.run();
        // The launcher must have started an activity; otherwise the intent is null and the
        // dashboard is built without extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup runs create, start, postCreate and resume; visible attaches the window so the
        // drawer rows get laid out.
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().visible().get();
    }

    private DashboardActivity openWithTab(final DashboardTab tab) {
        return open(() -> DashboardActivity.launchWithTab(app, tab));
    }

    /** The user owns the device, it is the active one and, when connected, paired and in range. */
    private void ownDevice(String serial, boolean connected) throws Exception {
        // Replaces the whole device list, so each call leaves exactly one owned device.
        DeviceHelper.getInstance().setDeviceList(Collections.singletonList(new DeviceModel(serial, "owner")));
        app.setActiveDeviceSerial(serial);
        if (connected) {
            // For a connected device the serial is put in range first, then the bound test service
            // reports the link profile connected; the idle lets the posted updates reach the
            // screen.
            ButtonService.putInRange(app, serial, "AA:BB:CC:DD:EE:FF", "watch", "model", "1.0", -50, 90);
            DeviceTestHost.bind().deviceConnectLinkProfile(serial, "AA:BB:CC:DD:EE:FF", true);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void signUp(String firstName, String lastName, String email) {
        MFUser user = new MFUser();
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setEmail(email);
        // Both callbacks are empty, so a failed sign-up shows up only in later assertions.
        MFProfile.getInstance().signUp(user, "secret12", new MFProfile.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(MFResponse response, int code) {
            }
        });
    }

    private static ListView drawer(DashboardActivity activity) {
        return (ListView) activity.findViewById(R.id.lv_navigation);
    }

    private static List<FeatureNavigation> drawerFeatures(DashboardActivity activity) {
        List<FeatureNavigation> features = new ArrayList<>();
        // Reads the adapter's items rather than views, so rows that are off screen count too.
        for (int i = 0; i < drawer(activity).getAdapter().getCount(); i++) {
            features.add(((CustomListItemModel) drawer(activity).getAdapter().getItem(i)).getFeature());
        }
        return features;
    }

    private static View row(DashboardActivity activity, int position) {
        ListView list = drawer(activity);
        // Scrolls the row into view and idles for layout. The adapter position is then turned into
        // a child index, because ListView holds views only for the visible rows: with row 3 first
        // on screen, position 5 is child 2.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String rowText(DashboardActivity activity, int position, int textId) {
        return ((TextView) row(activity, position).findViewById(textId)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void selectTab(DashboardActivity activity, DashboardTab tab) {
        // Selects the tab as a user would; the idle runs the work the selection posts.
        activity.tabLayout.getTabAt(activity.getTabPosition(tab)).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertTheme(DashboardActivity activity, DashboardTab tab, int titleId, int colorId, int rightIconId) {
        assertEquals(activity.getTabPosition(tab), activity.tabLayout.getSelectedTabPosition());
        assertEquals(tab, PortfolioApp.getInstance().getCurrentTab());
        assertEquals(activity.getString(titleId), activity.tvTitle.getText().toString());
        // The cast requires a plain ColorDrawable background; the resolved color is compared, not
        // the resource id.
        assertEquals(activity.getResources().getColor(colorId), ((ColorDrawable) activity.rlRootLayout.getBackground()).getColor());
        ImageView rightButton = (ImageView) activity.findViewById(R.id.bt_right_menu);
        // Compares the resource the icon was created from, so a lookalike drawable from another
        // resource fails.
        assertEquals(rightIconId, shadowOf(rightButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void launchersOpenTheTabTheyName() {
        assertTheme(openWithTab(DashboardTab.TAB_GOAL), DashboardTab.TAB_GOAL, R.string.goals, R.color.color_status_goal, R.drawable.ksnavmenumore);
        // The splash and default launchers both open on the activity tab.
        assertTheme(open(() -> DashboardActivity.launchFromSplash(app, true)), DashboardTab.TAB_ACTIVITY, R.string.activity, R.color.color_status_activity, R.drawable.ksnavmenumore);
        assertTheme(open(() -> DashboardActivity.launchDefault(app)), DashboardTab.TAB_ACTIVITY, R.string.activity, R.color.color_status_activity, R.drawable.ksnavmenumore);
    }

    @Test
    public void switchingTabsRethemesAndTheLinkTabsButtonOpensTheFeatureHelp() {
        DashboardActivity activity = openWithTab(DashboardTab.TAB_ACTIVITY);
        selectTab(activity, DashboardTab.TAB_SLEEP);
        assertTheme(activity, DashboardTab.TAB_SLEEP, R.string.sleep, R.color.color_status_sleep, R.drawable.ksnavmenumore);
        selectTab(activity, DashboardTab.TAB_CUSTOM_LINK);
        // Only the link tab swaps the right button to the help icon.
        assertTheme(activity, DashboardTab.TAB_CUSTOM_LINK, R.string.customized_device, R.color.color_status_link, R.drawable.icon_help);

        activity.btnRightMenu.performClick();

        Intent help = nextStarted();
        assertEquals(SettingSupportDeviceFeaturesActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getBooleanExtra("IS_START_FROM_SETTINGS", false));
        // The default here is true, so this passes only if the extra was put as false.
        assertFalse(help.getBooleanExtra("IS_START_FROM_MY_DEVICES_FLOW", true));
    }

    @Test
    public void drawerListsTheFeaturesOfTheActiveDevicesFamily() throws Exception {
        List<FeatureNavigation> noDevice = Arrays.asList(USER_PROFILE, MY_DEVICES, COUNTDOWN, SETTINGS);
        assertEquals(noDevice, drawerFeatures(openWithTab(DashboardTab.TAB_ACTIVITY)));
        String[] serials = {"W0000AAAAA", "L0000AAAAA", "R0000AAAAA", "Q0000AAAAA"};
        // Each serial's expected list sits at the same index, and assertEquals also checks the
        // order of the rows.
        List<List<FeatureNavigation>> expected = Arrays.asList(
                Arrays.asList(USER_PROFILE, MY_DEVICES, NOTIFICATIONS, COUNTDOWN, SECOND_TIMEZONE, ALARM, SETTINGS),
                Arrays.asList(USER_PROFILE, MY_DEVICES, NOTIFICATIONS, SECOND_TIMEZONE, COUNTDOWN, SETTINGS),
                Arrays.asList(USER_PROFILE, MY_DEVICES, COUNTDOWN, SETTINGS),
                Arrays.asList(USER_PROFILE, MY_DEVICES, SETTINGS));
        for (int i = 0; i < serials.length; i++) {
            ownDevice(serials[i], false);
            // The serial is the failure message, naming the device whose drawer was wrong.
            assertEquals(serials[i], expected.get(i), drawerFeatures(openWithTab(DashboardTab.TAB_ACTIVITY)));
        }
        // An owned device with no active serial counts as none.
        app.setActiveDeviceSerial("");
        // The device list still holds the last serial here.
        assertEquals(noDevice, drawerFeatures(openWithTab(DashboardTab.TAB_ACTIVITY)));
    }

    @Test
    public void eachDrawerRowOpensItsScreen() throws Exception {
        ownDevice("W0000AAAAA", false);
        DashboardActivity activity = openWithTab(DashboardTab.TAB_ACTIVITY);
        // The drawer order for the first serial, matching the first expected list above.
        List<Class<?>> screens = Arrays.<Class<?>>asList(SettingProfileActivity.class, MyDevicesActivity.class, NotificationsMainActivity.class,
                CountDownActivity.class, SecondTimeZoneDashboardActivity.class, AlarmMainActivity.class, SettingsActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            row(activity, i).performClick();
            Intent started = nextStarted();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            // Only the notifications and alarm screens get the device serial; every other screen
            // must have no EXTRA_DEVICE_ID.
            boolean forDevice = screens.get(i) == NotificationsMainActivity.class || screens.get(i) == AlarmMainActivity.class;
            assertEquals(forDevice ? "W0000AAAAA" : null, started.getStringExtra("EXTRA_DEVICE_ID"));
        }
    }

    @Test
    public void linkRowOpensOnboardingOnceThenTheLinkScreen() {
        DashboardActivity activity = openWithTab(DashboardTab.TAB_ACTIVITY);
        // The drawer now holds only the link row, so row 0 is that row.
        activity.navigationAdapter.setItems(Collections.singletonList(new CustomListItemModel("Link", "", "", LINK)));
        row(activity, 0).performClick();
        // Before an active serial is set, a click starts nothing and leaves the onboarding flag
        // unset.
        assertNull(nextStarted());
        assertFalse(LinkSlimHelper.isOnboardingShown(app));

        app.setActiveDeviceSerial("L0000AAAAA");
        row(activity, 0).performClick();
        // The first click with a serial opens onboarding with that serial and sets the flag, so
        // the next click goes to the link screen.
        Intent onboarding = nextStarted();
        assertEquals(LinkSlimOnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        assertEquals("L0000AAAAA", onboarding.getStringExtra("SERIAL"));
        assertTrue(LinkSlimHelper.isOnboardingShown(app));
        row(activity, 0).performClick();
        assertEquals(LinkSlimMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void profileRowShowsTheUsersNameOrElseTheirEmail() {
        signUp("Ann", "Lee", "ann@example.com");
        DashboardActivity activity = openWithTab(DashboardTab.TAB_ACTIVITY);
        assertEquals("Ann Lee", rowText(activity, 0, R.id.tv_sub_navigation_list_item_name));
        // With a name, the row shows it in the sub line, hides the main name line and shows the
        // icon.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.tv_navigation_list_item_name).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.iv_ic_navigation_item).getVisibility());

        // A user with empty first and last names gets the e-mail address in the sub line.
        signUp("", "", "nameless@example.com");
        activity = openWithTab(DashboardTab.TAB_ACTIVITY);
        assertEquals("nameless@example.com", rowText(activity, 0, R.id.tv_sub_navigation_list_item_name));
    }

    @Test
    public void myDevicesRowFollowsTheDevicesConnection() throws Exception {
        DashboardActivity activity = openWithTab(DashboardTab.TAB_ACTIVITY);
        // Row 1 shows the none-paired text when no device is owned.
        assertEquals(activity.getString(R.string.none_paired), rowText(activity, 1, R.id.tv_sub_navigation_list_item_name));

        ownDevice("W0000AAAAA", true);
        activity = openWithTab(DashboardTab.TAB_ACTIVITY);
        // The connected text is the resource formatted with the device's name.
        String connected = String.format(activity.getString(R.string.device_connected), DeviceHelper.getDeviceName("W0000AAAAA"));
        assertEquals(connected, rowText(activity, 1, R.id.tv_sub_navigation_list_item_name));

        // The screen already open updates once the device leaves range and the looper idles; it is
        // not reopened.
        ButtonService.leaveRange(app, "W0000AAAAA");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.device_disconnected), rowText(activity, 1, R.id.tv_sub_navigation_list_item_name));
    }

    @Test
    public void recycledRowsOpenTheirOwnScreenAndShowTheirName() throws Exception {
        signUp("Ann", "Lee", "ann@example.com");
        ownDevice("W0000AAAAA", false);
        DashboardActivity.launchWithTab(app, DashboardTab.TAB_ACTIVITY);
        // Built without visible() so the list height can be set before the window attaches and the
        // first layout runs.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, nextStarted()).create().start().postCreate(null).resume();
        // A list one pixel tall lays out one row, which the next rows reuse.
        drawer(controller.get()).getLayoutParams().height = 1;
        DashboardActivity activity = controller.visible().get();
        row(activity, 5);
        // The profile row's view, put aside when the list scrolled to row 5, now shows Settings.
        View settings = row(activity, 6);
        // These pass only if binding resets the visibilities that the profile row set on the same
        // view.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_navigation_list_item_name).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_sub_navigation_list_item_name).getVisibility());
        settings.performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void sendGoalReached(DashboardActivity activity, int type, String date) {
        Intent intent = new Intent("action.goal.reached");
        intent.putExtra("fragment_type", type);
        // Every overlay in these tests is sent with an update duration of 2000.
        intent.putExtra("UPDATE_DURATION", 2000);
        intent.putExtra("date", date);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Test
    public void goalReachedShowsTheOverlayOfItsKindThenHidesIt() {
        DashboardActivity activity = openWithTab(DashboardTab.TAB_ACTIVITY);
        // Each type is paired with the title at the same index.
        int[] types = {192, 191, 193};
        int[] titles = {R.string.activity_goal_reached, R.string.sleep_goal_reached, R.string.goal_tracking_reached};
        for (int i = 0; i < types.length; i++) {
            // Each pass uses a different date string, so no pass finds its goal already recorded.
            sendGoalReached(activity, types[i], "2024-05-0" + i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ln_goal_reached_container).getVisibility());
            assertEquals(activity.getString(titles[i]), activity.tvGoalReachedTitle.getText().toString());
            // 3000 ms after the broadcast the overlay is shown but the goal is not yet recorded as
            // notified.
            assertFalse(DimensionHelper.hasGoalNotified(types[i], "2024-05-0" + i, null));

            // By 4600 ms the overlay is hidden, the state view is back and the goal is recorded;
            // the test pins the hiding between these two times.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            assertEquals(View.GONE, activity.findViewById(R.id.ln_goal_reached_container).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_state_view_dump).getVisibility());
            assertTrue(DimensionHelper.hasGoalNotified(types[i], "2024-05-0" + i, null));
        }
    }

    @Test
    public void twoGoalsReachedTogetherShowTheirOverlaysOneAfterTheOther() {
        DashboardActivity activity = openWithTab(DashboardTab.TAB_ACTIVITY);
        sendGoalReached(activity, 192, "2024-05-01");
        sendGoalReached(activity, 191, "2024-05-01");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The goal sent first is shown first.
        assertEquals(activity.getString(R.string.activity_goal_reached), activity.tvGoalReachedTitle.getText().toString());

        // After another 10000 ms both goals are recorded, so the second overlay followed the first
        // instead of being dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertTrue(DimensionHelper.hasGoalNotified(192, "2024-05-01", null));
        assertTrue(DimensionHelper.hasGoalNotified(191, "2024-05-01", null));
    }

    @Test
    public void bannersShowOnlyOnTheActivityTab() {
        DashboardActivity activity = openWithTab(DashboardTab.TAB_SLEEP);
        activity.setRateUsBannerVisibility(View.VISIBLE, false);
        // On the sleep tab, making the banner visible still leaves it unseen.
        assertFalse(activity.rlBannerRateUs.isShown());

        selectTab(activity, DashboardTab.TAB_ACTIVITY);
        activity.setRateUsBannerVisibility(View.VISIBLE, false);
        activity.setUpdateAppBannerVisibility(View.VISIBLE, false);
        assertTrue(activity.rlBannerRateUs.isShown());
        selectTab(activity, DashboardTab.TAB_GOAL);
        // Leaving the activity tab hides both banners, and returning shows them again without
        // setting them anew.
        assertFalse(activity.rlBannerRateUs.isShown());
        assertFalse(activity.rlBannerUpdateApp.isShown());
        selectTab(activity, DashboardTab.TAB_ACTIVITY);
        assertTrue(activity.rlBannerRateUs.isShown());
        assertTrue(activity.rlBannerUpdateApp.isShown());
    }

    @Test
    public void rightMenuOffersBatteryReplacementOnlyWithAnActiveDevice() throws Exception {
        DashboardActivity activity = openWithTab(DashboardTab.TAB_ACTIVITY);
        activity.setBatteryLayoutVisible(true);
        activity.btnRightMenu.performClick();
        // With no device the button opens no popup and leaves the battery layout shown.
        assertFalse(activity.rightMenuPopup.isShowing());
        assertTrue(activity.layoutBatteryContainer.isShown());

        ownDevice("W0000AAAAA", false);
        // Reopened on the sleep tab with an owned device, where the popup does open and hides the
        // battery layout.
        activity = openWithTab(DashboardTab.TAB_SLEEP);
        activity.setBatteryLayoutVisible(true);
        activity.btnRightMenu.performClick();
        assertTrue(activity.rightMenuPopup.isShowing());
        assertFalse(activity.layoutBatteryContainer.isShown());
        ((LinearLayout) activity.rightMenuPopup.getContentView()).getChildAt(0).performClick();
        // The popup's first child starts the battery replacement screen.
        assertEquals(ReplaceBatteryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void syncSucceededRebuildsTheChartPages() {
        DashboardActivity activity = openWithTab(DashboardTab.TAB_ACTIVITY);
        // The first page instance, kept so the test can check later that it was replaced.
        Object page = activity.activityFragment.getChildFragmentManager().getFragments().get(0);
        PortfolioApp.postEvent(new AnalyticsEvents.SyncSucceededEvent("W0000AAAAA"));
        shadowOf(Looper.getMainLooper()).idle();
        // After a sync-succeeded event and an idle, the old page is no longer among the child
        // fragments.
        assertFalse(activity.activityFragment.getChildFragmentManager().getFragments().contains(page));
    }

    @Test
    public void aSyncWhileTheDashboardIsAwayRebuildsTheChartPagesOnItsReturn() throws Exception {
        ownDevice("W0000AAAAA", true);
        DashboardActivity.launchWithTab(app, DashboardTab.TAB_ACTIVITY);
        // Paused and stopped, so the sync below happens while the dashboard is not shown.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, nextStarted()).setup().pause().stop();
        Object page = controller.get().activityFragment.getChildFragmentManager().getFragments().get(0);
        SyncHelper.sync(app);
        shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume();
        // The page is replaced only after start and resume, once the dashboard is back.
        assertFalse(controller.get().activityFragment.getChildFragmentManager().getFragments().contains(page));
    }
}
