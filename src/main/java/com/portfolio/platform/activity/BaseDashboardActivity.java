package com.portfolio.platform.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.manager.LoadDeviceManager;
import com.portfolio.platform.model.CustomListItemModel;
import com.portfolio.platform.ui.dashboard.ActivityDashboardFragment;
import com.portfolio.platform.ui.dashboard.GoalDashboardFragment;
import com.portfolio.platform.ui.dashboard.SleepDashboardFragment;
import com.portfolio.platform.ui.linkslim.main.LinkSlimMainFragment;
import com.portfolio.platform.view.CustomDrawerLayout;
import com.solrerio.ActionItem;
import com.solrerio.AnalyticsHelper;
import com.solrerio.AnalyticsEvents;
import com.solrerio.BaseActivity;
import com.solrerio.DimensionHelper;
import com.solrerio.MappingHelper;
import com.solrerio.MappingPresenter;
import com.solrerio.NavigationListAdapter;
import com.solrerio.RightMenuPopup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

/**
 * The dashboard's frame: a drawer menu, a header with a title and a right menu, one tab each for
 * activity, sleep, goals and the custom link, banners, and the overlay shown when a page reports a
 * reached goal. The subclass supplies the tab icons, the menu rows and the overlay animations.
 */
public abstract class BaseDashboardActivity extends BaseActivity implements MappingHelper.Host {
    private static final String TAG = BaseDashboardActivity.class.getSimpleName();
    private static final String ACTION_GOAL_REACHED = "action.goal.reached";
    protected static final int ACTION_ITEM_REPLACE_BATTERY = 14;
    protected static final int GOAL_TYPE_SLEEP = 191;
    protected static final int GOAL_TYPE_ACTIVITY = 192;
    protected static final int GOAL_TYPE_GOAL_TRACKING = 193;

    protected final List<DashboardTab> tabs = Arrays.asList(DashboardTab.TAB_ACTIVITY, DashboardTab.TAB_SLEEP, DashboardTab.TAB_GOAL, DashboardTab.TAB_CUSTOM_LINK);
    protected DashboardTab currentTab = DashboardTab.TAB_UNKNOWN;

    protected CustomDrawerLayout drawerLayout;
    protected NavigationListAdapter navigationAdapter;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    protected View rlRootLayout;
    protected View statusBarView;
    protected View headerView;
    protected View rlBannerRateUs;
    protected View rlBannerUpdateApp;
    protected View layoutBatteryContainer;
    protected View spacerView;
    protected View goalReachedContainerView;
    protected TextView tvTitle;
    protected TextView tvGoalReachedTitle;
    protected View btnRightMenu;

    protected ActivityDashboardFragment activityFragment;
    protected SleepDashboardFragment sleepFragment;
    protected GoalDashboardFragment goalFragment;
    protected LinkSlimMainFragment linkFragment;
    /**
     * The serial the link tab's presenter maps.
     */
    private String linkSerial;

    protected RightMenuPopup rightMenuPopup;
    /**
     * The number of items the right menu would show; 0 shows no menu.
     */
    protected int rightMenuState;

    /**
     * The date the last reached goal was reported for, as the page sent it.
     */
    private String goalReachedDate;
    /**
     * The reached goals whose overlays wait, the one shown first.
     */
    private final Queue<Intent> goalsReached = new ArrayDeque<>();

    private final BroadcastReceiver goalReachedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            goalsReached.add(intent);
            if (goalsReached.size() == 1) {
                onGoalReached(intent);
            }
        }
    };

    private final LoadDeviceManager.LoadDeviceCallback loadDeviceCallback = new LoadDeviceManager.LoadDeviceCallback() {
        @Override
        public void onDevicesLoaded(boolean success) {
            BaseDashboardActivity.this.onDevicesLoaded(success);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        bindViews();

        navigationAdapter = new NavigationListAdapter(this, new ArrayList<CustomListItemModel>());
        ((ListView) findViewById(R.id.lv_navigation)).setAdapter(navigationAdapter);
        findViewById(R.id.bt_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        viewPager.setOffscreenPageLimit(tabs.size() - 1);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        int requestedTab = getIntent().getIntExtra("currentTab", -1);
        for (DashboardTab tab : tabs) {
            if (tab.ordinal() == requestedTab) {
                viewPager.setCurrentItem(getTabPosition(tab), false);
            }
        }
        setCurrentTab(getTabAtPosition(viewPager.getCurrentItem()));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                BaseDashboardActivity.this.onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        populateTabIcons();
        buildMenuItems();
        registerRefreshListener();
        initRightMenu();
        onPostCreateSetup();
    }

    private void bindViews() {
        drawerLayout = (CustomDrawerLayout) findViewById(R.id.drawer_layout);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        rlRootLayout = findViewById(R.id.rootLayout);
        statusBarView = findViewById(R.id.v_status_bar);
        headerView = findViewById(R.id.rl_header);
        rlBannerRateUs = findViewById(R.id.rl_banner_rate_us);
        rlBannerUpdateApp = findViewById(R.id.rl_banner_update_app);
        layoutBatteryContainer = findViewById(R.id.ll_battery_container);
        spacerView = findViewById(R.id.spacer);
        goalReachedContainerView = findViewById(R.id.ln_goal_reached_container);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvGoalReachedTitle = (TextView) findViewById(R.id.tv_goal_reached_title);
        btnRightMenu = findViewById(R.id.bt_right_menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(goalReachedReceiver, new IntentFilter(ACTION_GOAL_REACHED));
        LoadDeviceManager.getInstance(this).addCallback(loadDeviceCallback);
        // The devices or the profile may have changed while another screen was shown.
        buildMenuItems();
        if (linkFragment != null && !TextUtils.equals(linkSerial, PortfolioApp.getInstance().getActiveDeviceSerial())) {
            mapActiveDevice();
        }
    }

    /**
     * The link tab maps the buttons of the active device.
     */
    private void mapActiveDevice() {
        linkSerial = PortfolioApp.getInstance().getActiveDeviceSerial();
        new MappingPresenter(linkFragment, linkSerial);
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(goalReachedReceiver);
        LoadDeviceManager.getInstance(this).removeCallback(loadDeviceCallback);
        super.onPause();
    }

    public DashboardTab getTabAtPosition(int position) {
        if (position < 0 || position >= tabs.size()) {
            return DashboardTab.TAB_UNKNOWN;
        }
        return tabs.get(position);
    }

    public int getTabPosition(DashboardTab tab) {
        return tabs.indexOf(tab);
    }

    private void setCurrentTab(DashboardTab tab) {
        currentTab = tab;
        PortfolioApp.getInstance().setCurrentTab(tab);
    }

    protected void onTabSelected(TabLayout.Tab tab) {
        setCurrentTab(getTabAtPosition(tab.getPosition()));
        // The right menu is built again for the new tab when asked for.
        rightMenuState = 0;
    }

    /**
     * Sets the tabs' custom views.
     */
    protected void populateTabIcons() {
    }

    /**
     * Fills the drawer menu; runs again whenever the devices or the profile may have changed.
     */
    protected abstract void buildMenuItems();

    /**
     * Lets the subclass listen to the drawer's clicks.
     */
    protected void registerRefreshListener() {
    }

    protected abstract void initRightMenu();

    /**
     * Runs last in onCreate, once everything is built.
     */
    protected void onPostCreateSetup() {
    }

    public void setHeaderColor(int color) {
        headerView.setBackgroundColor(color);
    }

    public void setSpacerVisibility(boolean visible) {
        spacerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBatteryLayoutVisible(boolean visible) {
        layoutBatteryContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRateUsBannerVisibility(int visibility, boolean animation) {
        setBannerVisibility(rlBannerRateUs, visibility, animation);
    }

    public void setUpdateAppBannerVisibility(int visibility, boolean animation) {
        setBannerVisibility(rlBannerUpdateApp, visibility, animation);
    }

    private void setBannerVisibility(View banner, int visibility, boolean animation) {
        if (animation && banner.getVisibility() != visibility) {
            AlphaAnimation fade = visibility == View.VISIBLE ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);
            fade.setDuration(300);
            banner.startAnimation(fade);
        }
        banner.setVisibility(visibility);
    }

    /**
     * The right menu's rows answer their clicks; replacing the battery opens its advice screen for
     * the active device.
     */
    protected void initRightMenuItems() {
        rightMenuPopup.setOnItemClickListener(new RightMenuPopup.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {
                if (item.getId() == ACTION_ITEM_REPLACE_BATTERY) {
                    ReplaceBatteryActivity.start(BaseDashboardActivity.this, PortfolioApp.getInstance().getActiveDeviceSerial());
                }
            }
        });
    }

    /**
     * Fills the right menu for the tab and sets rightMenuState to the number of its rows. The
     * battery row is offered while a device is active.
     */
    protected void showRightMenu(DashboardTab tab, boolean hasData, Object data) {
        MFLogger.d(TAG, "showRightMenu - tab=" + tab + ", hasData=" + hasData + ", data=" + data);
        rightMenuPopup.clearItems();
        if (!TextUtils.isEmpty(PortfolioApp.getInstance().getActiveDeviceSerial())) {
            rightMenuPopup.addActionItem(createActionItem(getString(R.string.replace_battery), R.drawable.ic_replace_battery));
        }
        rightMenuState = rightMenuPopup.getItemCount();
    }

    protected abstract ActionItem createActionItem(String text, int resId);

    /**
     * A page reported a reached goal: the overlay for its kind runs once the page has finished
     * updating (UPDATE_DURATION ms).
     */
    private void onGoalReached(Intent intent) {
        int goalType = intent.getIntExtra("fragment_type", 0);
        int syncDelay = intent.getIntExtra("UPDATE_DURATION", 0);
        goalReachedDate = intent.getStringExtra("date");
        switch (goalType) {
            case GOAL_TYPE_ACTIVITY:
                showActivityGoalReachedAnimation(0, syncDelay);
                break;
            case GOAL_TYPE_SLEEP:
                showSleepGoalReachedAnimation(0, syncDelay);
                break;
            case GOAL_TYPE_GOAL_TRACKING:
                showGoalTrackingReachedAnimation(0, 0, syncDelay);
                break;
            default:
                break;
        }
    }

    protected abstract void showGoalTrackingReachedAnimation(int animationDelay, int animationDuration, int syncDelay);

    protected abstract void showSleepGoalReachedAnimation(int animationDelay, int syncDelay);

    protected abstract void showActivityGoalReachedAnimation(int animationDelay, int syncDelay);

    protected void setGoalReachedVisible(boolean visible) {
        goalReachedContainerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The overlay of this goal kind has run: the goal counts as announced for its date, the state
     * view comes back and the next reached goal's overlay starts.
     */
    protected void onGoalReachedAnimationEnd(int goalType) {
        DimensionHelper.setGoalNotified(goalType, goalReachedDate);
        findViewById(R.id.activity_state_view_dump).setVisibility(View.VISIBLE);
        goalsReached.poll();
        if (!goalsReached.isEmpty()) {
            onGoalReached(goalsReached.peek());
        }
    }

    protected void onActivityGoalReached() {
        AnalyticsHelper.getInstance(this).logEvent("ActivityGoalReached");
    }

    protected abstract int getTopInset();

    protected void enterFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void exitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected abstract void hideSystemUi();

    protected abstract void showSystemUi();

    /**
     * A finished sync brings new samples: the chart tabs are built again.
     */
    public void onDeviceSyncedSucceeded(AnalyticsEvents.SyncSucceededEvent event) {
        if (activityFragment != null) {
            activityFragment.refresh();
        }
        if (sleepFragment != null) {
            sleepFragment.refresh();
        }
    }

    public void onDeviceSyncedFailed(AnalyticsEvents.SyncFailedEvent event) {
        MFLogger.d(TAG, "onDeviceSyncedFailed - serial=" + event.getSerial());
    }

    public void onDeviceSyncing(AnalyticsEvents.SyncingEvent event) {
        MFLogger.d(TAG, "onDeviceSyncing - serial=" + event.getSerial());
    }

    /**
     * The drawer's My Devices row shows the connection state.
     */
    @Override
    public void onDeviceConnectionStateChanged(AnalyticsEvents.ConnectionStateChangedEvent event) {
        super.onDeviceConnectionStateChanged(event);
        navigationAdapter.notifyDataSetChanged();
    }

    /**
     * The drawer lists its rows itself; the navigation view's menu stays empty.
     */
    public boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawers();
        return false;
    }

    public void onDevicesLoaded(boolean success) {
        buildMenuItems();
    }

    /**
     * The link tab's feature choice, whose result goes back to that tab.
     */
    @Override
    public MappingHelper getMappingHelper() {
        return new MappingHelper(linkFragment);
    }

    private class TabsAdapter extends FragmentPagerAdapter {
        TabsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (getTabAtPosition(position)) {
                case TAB_ACTIVITY:
                    return new ActivityDashboardFragment();
                case TAB_SLEEP:
                    return new SleepDashboardFragment();
                case TAB_GOAL:
                    return new GoalDashboardFragment();
                default:
                    return LinkSlimMainFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        /**
         * Keeps the tab pages, new or restored, in their fields; the link page gets its presenter
         * before it resumes.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof ActivityDashboardFragment) {
                activityFragment = (ActivityDashboardFragment) fragment;
            } else if (fragment instanceof SleepDashboardFragment) {
                sleepFragment = (SleepDashboardFragment) fragment;
            } else if (fragment instanceof GoalDashboardFragment) {
                goalFragment = (GoalDashboardFragment) fragment;
            } else if (fragment instanceof LinkSlimMainFragment) {
                linkFragment = (LinkSlimMainFragment) fragment;
                mapActiveDevice();
            }
            return fragment;
        }
    }
}
