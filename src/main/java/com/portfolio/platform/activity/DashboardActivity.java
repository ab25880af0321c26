/*
 * Dashboard screen built on BaseDashboardActivity. It colors the header, root layout and status
 * bar for the selected tab, and fills the navigation drawer according to the active device's
 * family. It keeps the rate-us and update-app banners visible only on the activity tab, hiding
 * them when the user leaves it and restoring them on return. Goal-reached events run a delayed
 * fade-in, hold and fade-out overlay that ends in onGoalReachedAnimationEnd. Full-screen state
 * lives in a static flag that enterFullScreen and exitFullScreen write and onResume reapplies, and
 * most other members override base-class hooks.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerio.NavigationListAdapter;
import com.solrerio.AnalyticsEvents;
import com.solrerio.ResourceHelper;
import com.solrerio.ActionItem;
import com.solrerio.RightMenuPopup;
import com.solrerio.StatusBarHelper;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.misfit.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.setting.SettingSupportDeviceFeaturesActivity;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.manager.LoadDeviceManager;
import com.portfolio.platform.model.CustomListItemModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class DashboardActivity extends BaseDashboardActivity implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener, MFProfile.OnProfileChange, LoadDeviceManager.LoadDeviceCallback {

    /**
     * This field is static, so every DashboardActivity instance shares the full-screen choice, and
     * it outlives an activity being recreated in the same process. Only enterFullScreen and
     * exitFullScreen write it, and onResume reads it to restore the mode.
     */
    private static Boolean immersiveMode = false;

    /**
     * True when the rate-us banner was hidden only because the user left the activity tab, so
     * onTabSelected can bring it back on return. Any hide that passes through
     * setRateUsBannerVisibility resets it to false.
     */
    private boolean rateUsBannerHidden = false;
    /**
     * Same role as rateUsBannerHidden, for the update-app banner.
     */
    private boolean updateAppBannerHidden = false;
    /**
     * Overlay shown by the goal-reached animations; it is looked up in onCreate, so the field is
     * null before that.
     */
    private View goalReachedContainer;
    /**
     * State view that each goal-reached animation hides when it starts.
     */
    private View activityStateView;

    /**
     * Opens the dashboard on TAB_UNKNOWN through launchWithTab, so it also clears the existing
     * task.
     */
    public static void launchDefault(Context context) {
        launchWithTab(context, DashboardTab.TAB_UNKNOWN);
    }

    /**
     * Starts the dashboard with no flags and no currentTab extra. Unlike the other launchers, it
     * is pushed onto the caller's task without clearing it.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, DashboardActivity.class);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK together with CLEAR_TASK finishes every activity in the task, leaving the dashboard
     * as its only screen. The tab travels as its enum ordinal, so reordering DashboardTab changes
     * which tab a given number selects.
     */
    public static void launchWithTab(Context context, DashboardTab dashboardTab) {
        Intent intent = new Intent(context, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("currentTab", dashboardTab.ordinal());
        context.startActivity(intent);
    }

    /**
     * Clears the task like launchWithTab, but sends -1 as currentTab, a value no enum ordinal can
     * take, alongside the splash flag.
     */
    public static void launchFromSplash(Context context, boolean launchFromSplash) {
        Intent intent = new Intent(context, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key_start_from_splash_screen", launchFromSplash);
        intent.putExtra("currentTab", -1);
        context.startActivity(intent);
    }

    /**
     * The two lookups must follow super.onCreate, which has to have set the content view for
     * findViewById to find them. The inherited navigationAdapter and drawerLayout must also be set
     * by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goalReachedContainer = findViewById(R.id.ln_goal_reached_container);
        activityStateView = findViewById(R.id.activity_state_view_dump);
        navigationAdapter.setDrawerLayout(drawerLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * System UI is first shown unconditionally and then hidden again by enterFullScreen if the
     * static flag says so, so the bars end up matching immersiveMode after each resume.
     * applyTabTheme also runs on each resume, so colors and title follow whichever tab is
     * selected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarHelper.setColorForDrawerLayout(this, drawerLayout, 0);
        showSystemUi();
        applyTabTheme();

        if (immersiveMode) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
    }

    /**
     * Maps the selected tab position to a DashboardTab and sets five things from it: root
     * background, title text, header color, status bar color and right menu icon. The three data
     * tabs use the more icon, while TAB_CUSTOM_LINK shows a help icon because its right button
     * opens the device features screen (see initRightMenu). Any other tab, such as TAB_UNKNOWN,
     * matches no case and leaves the previous theme in place.
     */
    private void applyTabTheme() {
        DashboardTab selectedTab = getTabAtPosition(tabLayout.getSelectedTabPosition());
        switch (selectedTab) {
            case TAB_ACTIVITY: {
                rlRootLayout.setBackgroundResource(R.color.color_status_activity);
                tvTitle.setText(ResourceHelper.getString(this, R.string.activity));
                setHeaderColor(getResources().getColor(R.color.color_status_activity));
                statusBarView.setBackgroundColor(getResources().getColor(R.color.color_status_activity));
                ((ImageView) findViewById(R.id.bt_right_menu)).setImageResource(R.drawable.ksnavmenumore);
                break;
            }
            case TAB_SLEEP: {
                rlRootLayout.setBackgroundResource(R.color.color_status_sleep);
                tvTitle.setText(ResourceHelper.getString(this, R.string.sleep));
                setHeaderColor(getResources().getColor(R.color.color_status_sleep));
                statusBarView.setBackgroundColor(getResources().getColor(R.color.color_status_sleep));
                ((ImageView) findViewById(R.id.bt_right_menu)).setImageResource(R.drawable.ksnavmenumore);
                break;
            }
            case TAB_GOAL: {
                rlRootLayout.setBackgroundResource(R.color.color_status_goal);
                tvTitle.setText(ResourceHelper.getString(this, R.string.goals));
                setHeaderColor(getResources().getColor(R.color.color_status_goal));
                statusBarView.setBackgroundColor(getResources().getColor(R.color.color_status_goal));
                ((ImageView) findViewById(R.id.bt_right_menu)).setImageResource(R.drawable.ksnavmenumore);
                break;
            }
            case TAB_CUSTOM_LINK: {
                rlRootLayout.setBackgroundResource(R.color.color_status_link);
                tvTitle.setText(ResourceHelper.getString(this, R.string.customized_device));
                setHeaderColor(getResources().getColor(R.color.color_status_link));
                statusBarView.setBackgroundColor(getResources().getColor(R.color.color_status_link));
                ((ImageView) findViewById(R.id.bt_right_menu)).setImageResource(R.drawable.icon_help);
                break;
            }
        }
    }

    /**
     * After the base setup, gives each tab in tabs a custom icon view at its own position. A tab
     * with no matching case gets no custom view here.
     */
    @Override
    protected void populateTabIcons() {
        super.populateTabIcons();
        // The sleep tab view is built before the loop and marked selected, so it starts
        // highlighted, while the loop assigns the other views with no selection state.
        View tabSleep = createTabView(R.drawable.ic_sleep_tab, DashboardTab.TAB_SLEEP);
        tabSleep.setSelected(true);
        for (DashboardTab dashboardTab : tabs) {
            int position = getTabPosition(dashboardTab);
            switch (dashboardTab) {
                case TAB_ACTIVITY: {
                    tabLayout.getTabAt(position)
                            .setCustomView(createTabView(R.drawable.ic_activity_tab, DashboardTab.TAB_ACTIVITY));
                    break;
                }
                case TAB_SLEEP: {
                    tabLayout.getTabAt(position)
                            .setCustomView(tabSleep);
                    break;
                }
                case TAB_GOAL: {
                    tabLayout.getTabAt(position)
                            .setCustomView(createTabView(R.drawable.ic_goal_tab, DashboardTab.TAB_GOAL));
                    break;
                }
                case TAB_CUSTOM_LINK: {
                    tabLayout.getTabAt(position)
                            .setCustomView(createTabView(R.drawable.ic_link_tab, DashboardTab.TAB_CUSTOM_LINK));
                    break;
                }
            }
        }
    }

    /**
     * Requests to show the banner pass only on the activity tab, while hide requests always pass
     * and reset rateUsBannerHidden. For example, a VISIBLE request on the sleep tab is dropped
     * entirely and leaves the flag unchanged.
     */
    @Override
    public void setRateUsBannerVisibility(int visibility, boolean animation) {
        if (currentTab == DashboardTab.TAB_ACTIVITY || visibility != View.VISIBLE) {
            super.setRateUsBannerVisibility(visibility, animation);
            if (visibility != View.VISIBLE) {
                rateUsBannerHidden = false;
            }
        }
    }

    /**
     * Same gate as setRateUsBannerVisibility, applied to the update-app banner and its flag.
     */
    @Override
    public void setUpdateAppBannerVisibility(int visibility, boolean animation) {
        if (currentTab == DashboardTab.TAB_ACTIVITY || visibility != View.VISIBLE) {
            super.setUpdateAppBannerVisibility(visibility, animation);
            if (visibility != View.VISIBLE) {
                updateAppBannerHidden = false;
            }
        }
    }

    /**
     * The banner checks read currentTab after super.onTabSelected has run. Leaving the activity
     * tab with the rate-us banner shown hides it with an animation and records that. Coming back
     * to the activity tab with the flag set shows the banner again, and the flag stays true until
     * the next hide clears it.
     */
    @Override
    protected void onTabSelected(TabLayout.Tab tab) {
        applyTabTheme();
        super.onTabSelected(tab);
        if (rlBannerRateUs.isShown() && currentTab != DashboardTab.TAB_ACTIVITY) {
            setRateUsBannerVisibility(View.GONE, true);
            // Set after the hide call, because setRateUsBannerVisibility resets the flag to false
            // on any hide; setting it first would lose the mark.
            rateUsBannerHidden = true;
        } else if (rateUsBannerHidden && currentTab == DashboardTab.TAB_ACTIVITY) {
            setRateUsBannerVisibility(View.VISIBLE, true);
        }
        if (rlBannerUpdateApp.isShown() && currentTab != DashboardTab.TAB_ACTIVITY) {
            setUpdateAppBannerVisibility(View.GONE, true);
            // Set after the hide for the same reason as rateUsBannerHidden.
            updateAppBannerHidden = true;
        } else if (updateAppBannerHidden && currentTab == DashboardTab.TAB_ACTIVITY) {
            setUpdateAppBannerVisibility(View.VISIBLE, true);
        }
    }

    /**
     * Inflates one tab item with no parent and sets its icon. Only the TAB_CUSTOM_LINK view gets a
     * click listener, which moves the pager to that tab's position as computed when the view is
     * made. A later change of tab order would leave it pointing at the old position.
     */
    protected View createTabView(int drawableId, final DashboardTab dashboardTab) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_dashboard_tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_title);
        imageView.setImageResource(drawableId);
        if (dashboardTab == DashboardTab.TAB_CUSTOM_LINK) {
            final int position = getTabPosition(dashboardTab);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        return view;
    }

    /**
     * Builds the drawer menu from the active device: it always starts with login and my devices
     * and always ends with settings. With no devices or an empty serial, the middle holds just
     * countdown; otherwise the device family decides it. For example, DEVICE_FAMILY_SAM_SLIM gives
     * login, my devices, notifications, timezones, countdown and settings, six items, while an
     * unlisted family adds nothing and yields three.
     */
    @Override
    protected void buildMenuItems() {
        String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
        List<CustomListItemModel> menuItems = new ArrayList<>();
        // The family is computed before the empty checks and is used only in the else branch,
        // where the serial is known to be non-empty.
        MFDeviceFamily deviceFamily = DeviceIdentityUtils.getDeviceFamily(serial);

        //login
        menuItems.add(new CustomListItemModel(getString(R.string.user_login), "", "", CustomListItemModel.FeatureNavigation.USER_PROFILE));
        //my device
        menuItems.add(new CustomListItemModel(ResourceHelper.getString(this, R.string.my_devices), "", "", CustomListItemModel.FeatureNavigation.MY_DEVICES));

        if (DeviceHelper.getInstance().getDeviceList().size() == 0 || TextUtils.isEmpty(serial)) {
            menuItems.add(new CustomListItemModel(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.countdown_ksny),
                    ResourceHelper.getString(PortfolioApp.getInstance(), R.string.countdown_ksny_sub), "", CustomListItemModel.FeatureNavigation.COUNTDOWN));
        } else {
            switch (deviceFamily) {
                // SAM lists countdown before timezones, while SAM_SLIM lists timezones before
                // countdown.
                case DEVICE_FAMILY_SAM:
                    menuItems.add(new CustomListItemModel(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.notifications_ksny),
                            ResourceHelper.getString(PortfolioApp.getInstance(), R.string.notifications_ksny_description), "", CustomListItemModel.FeatureNavigation.NOTIFICATIONS));
                    menuItems.add(new CustomListItemModel(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.countdown_ksny),
                            ResourceHelper.getString(PortfolioApp.getInstance(), R.string.countdown_ksny_sub), "", CustomListItemModel.FeatureNavigation.COUNTDOWN));
                    menuItems.add(new CustomListItemModel(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.timezones),
                            "", "", CustomListItemModel.FeatureNavigation.SECOND_TIMEZONE));
                    menuItems.add(new CustomListItemModel(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.alarms_ksny),
                            ResourceHelper.getString(PortfolioApp.getInstance(), R.string.alarm_ksny_description), "", CustomListItemModel.FeatureNavigation.ALARM));
                    break;
                case DEVICE_FAMILY_SAM_SLIM:
                    menuItems.add(new CustomListItemModel(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.notifications_ksny),
                            ResourceHelper.getString(PortfolioApp.getInstance(), R.string.notifications_ksny_description), "", CustomListItemModel.FeatureNavigation.NOTIFICATIONS));
                    menuItems.add(new CustomListItemModel(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.timezones),
                            "", "", CustomListItemModel.FeatureNavigation.SECOND_TIMEZONE));
                    menuItems.add(new CustomListItemModel(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.countdown_ksny),
                            ResourceHelper.getString(PortfolioApp.getInstance(), R.string.countdown_ksny_sub), "", CustomListItemModel.FeatureNavigation.COUNTDOWN));
                    break;
                case DEVICE_FAMILY_RMM:
                    menuItems.add(new CustomListItemModel(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.countdown_ksny),
                            ResourceHelper.getString(PortfolioApp.getInstance(), R.string.countdown_ksny_sub), "", CustomListItemModel.FeatureNavigation.COUNTDOWN));
                    break;
                default:
                    break;
            }
        }
        //setting
        menuItems.add(new CustomListItemModel(ResourceHelper.getString(PortfolioApp.getInstance(), R.string.settings), "", "", CustomListItemModel.FeatureNavigation.SETTINGS));

        // The adapter gets the item count as its height factor before the items themselves, for
        // example 6 for a SAM_SLIM device.
        navigationAdapter.setItemHeightFactor(menuItems.size());
        navigationAdapter.setItems(menuItems);
    }

    @Override @Subscribe
    public void onDeviceSyncedSucceeded(AnalyticsEvents.SyncSucceededEvent event) {
        super.onDeviceSyncedSucceeded(event);
    }

    @Override @Subscribe
    public void onDeviceSyncedFailed(AnalyticsEvents.SyncFailedEvent event) {
        super.onDeviceSyncedFailed(event);
    }

    @Override @Subscribe
    public void onDeviceSyncing(AnalyticsEvents.SyncingEvent event) {
        super.onDeviceSyncing(event);
    }

    @Override @Subscribe
    public void onDeviceConnectionStateChanged(final AnalyticsEvents.ConnectionStateChangedEvent event) {
        super.onDeviceConnectionStateChanged(event);
    }

    /**
     * Hides the state view and sets the title, then waits syncDelay ms before showing the overlay.
     * It tints both dividers with the goal color, fades in over 1000 ms, holds for syncDelay / 2
     * ms and fades out over 500 ms. Last, it hides the container and reports
     * GOAL_TYPE_GOAL_TRACKING. With syncDelay 4000, the fade-in starts at about 4000 ms, the
     * fade-out at about 7000 ms, and the callback fires near 7500 ms.
     */
    @Override
    protected void showGoalTrackingReachedAnimation(int animationDelay, int animationDuration, final int syncDelay) {
        // GONE here frees the state view's layout space, whereas the sleep and activity variants
        // use INVISIBLE and keep it.
        activityStateView.setVisibility(View.GONE);
        tvGoalReachedTitle.setText(ResourceHelper.getString(this, R.string.goal_tracking_reached));
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, normally the main thread, where the runnables then touch views.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          setGoalReachedVisible(true);
                                          findViewById(R.id.div_bottom_goal_reached_container).setBackgroundColor(getResources().getColor(R.color.color_status_goal));
                                          findViewById(R.id.div_top_goal_reached_container).setBackgroundColor(getResources().getColor(R.color.color_status_goal));
                                          AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                                          fadeIn.setDuration(1000);
                                          fadeIn.setAnimationListener(new Animation.AnimationListener() {
                                              @Override
                                              public void onAnimationStart(Animation animation) {
                                              }

                                              @Override
                                              public void onAnimationEnd(Animation animation) {
                                                  // Made VISIBLE once the fade-in ends, so the overlay
                                                  // stays shown during the hold before the fade-out.
                                                  goalReachedContainer.setVisibility(View.VISIBLE);
                                                  // The hold is syncDelay / 2 with integer division,
                                                  // so an odd syncDelay such as 3001 holds for 1500
                                                  // ms.
                                                  new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                                                          fadeOut.setDuration(500);
                                                          fadeOut.setAnimationListener(new Animation.AnimationListener() {
                                                              @Override
                                                              public void onAnimationStart(Animation animation) {
                                                              }

                                                              @Override
                                                              public void onAnimationEnd(Animation animation) {
                                                                  goalReachedContainer.setVisibility(View.GONE);
                                                                  // Reported only after the fade-out finishes and the
                                                                  // container is GONE; the override below then turns
                                                                  // the goal-reached state off.
                                                                  onGoalReachedAnimationEnd(GOAL_TYPE_GOAL_TRACKING);
                                                              }

                                                              @Override
                                                              public void onAnimationRepeat(Animation animation) {
                                                              }
                                                          });
                                                          goalReachedContainer.startAnimation(fadeOut);
                                                      }
                                                  }, syncDelay / 2);
                                              }

                                              @Override
                                              public void onAnimationRepeat(Animation animation) {
                                              }
                                          });
                                          // fillAfter keeps the container at full opacity after
                                          // the fade-in instead of snapping back to its alpha
                                          // before the animation.
                                          fadeIn.setFillAfter(true);
                                          goalReachedContainer.startAnimation(fadeIn);
                                      }
                                  }
                , syncDelay);
    }

    /**
     * Same timing as the goal-tracking variant, with the sleep color and GOAL_TYPE_SLEEP, plus a
     * delay on the sleep fragment's refresh.
     */
    @Override
    protected void showSleepGoalReachedAnimation(final int animationDelay, final int syncDelay) {
        activityStateView.setVisibility(View.INVISIBLE);
        tvGoalReachedTitle.setText(ResourceHelper.getString(this, R.string.sleep_goal_reached));
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          // syncDelay / 2 + 1000 equals the 1000 ms fade-in plus
                                          // the hold, so the refresh is put off until about when
                                          // the 500 ms fade-out begins. With syncDelay 4000 that
                                          // is 3000 ms.
                                          sleepFragment.postponeRefresh(syncDelay / 2 + 1000);
                                          setGoalReachedVisible(true);
                                          findViewById(R.id.div_bottom_goal_reached_container).setBackgroundColor(getResources().getColor(R.color.color_status_sleep));
                                          findViewById(R.id.div_top_goal_reached_container).setBackgroundColor(getResources().getColor(R.color.color_status_sleep));
                                          AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                                          fadeIn.setDuration(1000);
                                          fadeIn.setAnimationListener(new Animation.AnimationListener() {
                                              @Override
                                              public void onAnimationStart(Animation animation) {
                                              }

                                              @Override
                                              public void onAnimationEnd(Animation animation) {
                                                  goalReachedContainer.setVisibility(View.VISIBLE);
                                                  new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                                                          fadeOut.setDuration(500);
                                                          fadeOut.setAnimationListener(new Animation.AnimationListener() {
                                                              @Override
                                                              public void onAnimationStart(Animation animation) {
                                                              }

                                                              @Override
                                                              public void onAnimationEnd(Animation animation) {
                                                                  goalReachedContainer.setVisibility(View.GONE);
                                                                  onGoalReachedAnimationEnd(GOAL_TYPE_SLEEP);
                                                              }

                                                              @Override
                                                              public void onAnimationRepeat(Animation animation) {
                                                              }
                                                          });
                                                          goalReachedContainer.startAnimation(fadeOut);
                                                      }
                                                  }, syncDelay / 2);
                                              }

                                              @Override
                                              public void onAnimationRepeat(Animation animation) {
                                              }
                                          });
                                          fadeIn.setFillAfter(true);
                                          goalReachedContainer.startAnimation(fadeIn);
                                      }
                                  }
                , syncDelay);
    }

    /**
     * Same timing as the other two variants, in the activity color. When the fade-out ends, it
     * calls onActivityGoalReached before onGoalReachedAnimationEnd with GOAL_TYPE_ACTIVITY.
     */
    @Override
    protected void showActivityGoalReachedAnimation(int animationDelay, final int syncDelay) {
        activityStateView.setVisibility(View.INVISIBLE);
        tvGoalReachedTitle.setText(ResourceHelper.getString(this, R.string.activity_goal_reached));
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          setGoalReachedVisible(true);
                                          findViewById(R.id.div_bottom_goal_reached_container).setBackgroundColor(getResources().getColor(R.color.color_status_activity));
                                          findViewById(R.id.div_top_goal_reached_container).setBackgroundColor(getResources().getColor(R.color.color_status_activity));
                                          AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                                          fadeIn.setDuration(1000);
                                          fadeIn.setAnimationListener(new Animation.AnimationListener() {
                                              @Override
                                              public void onAnimationStart(Animation animation) {
                                              }

                                              @Override
                                              public void onAnimationEnd(Animation animation) {
                                                  goalReachedContainer.setVisibility(View.VISIBLE);
                                                  new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                                                          fadeOut.setDuration(500);
                                                          fadeOut.setAnimationListener(new Animation.AnimationListener() {
                                                              @Override
                                                              public void onAnimationStart(Animation animation) {
                                                              }

                                                              @Override
                                                              public void onAnimationEnd(Animation animation) {
                                                                  goalReachedContainer.setVisibility(View.GONE);
                                                                  // Called before onGoalReachedAnimationEnd, so it
                                                                  // runs before setGoalReachedVisible(false) in the
                                                                  // override below.
                                                                  onActivityGoalReached();
                                                                  onGoalReachedAnimationEnd(GOAL_TYPE_ACTIVITY);
                                                              }

                                                              @Override
                                                              public void onAnimationRepeat(Animation animation) {
                                                              }
                                                          });
                                                          goalReachedContainer.startAnimation(fadeOut);
                                                      }
                                                  }, syncDelay / 2);
                                              }

                                              @Override
                                              public void onAnimationRepeat(Animation animation) {
                                              }
                                          });
                                          fadeIn.setFillAfter(true);
                                          goalReachedContainer.startAnimation(fadeIn);
                                      }
                                  }
                , syncDelay);
    }

    /**
     * Insets and the tab theme are applied only after the base setup has run.
     */
    @Override
    protected void onPostCreateSetup() {
        super.onPostCreateSetup();
        applyWindowInsets();
        applyTabTheme();
    }

    /**
     * The popup is built with a vertical layout, and the click handler depends on the current tab.
     * The three data tabs pass their fragment's hasData and getData to showRightMenu, while
     * TAB_CUSTOM_LINK opens the device features screen directly. The popup opens only when
     * rightMenuState is nonzero, and the battery layout is closed first so the two are not shown
     * at once.
     */
    @Override
    protected void initRightMenu() {
        rightMenuPopup = new RightMenuPopup(this, LinearLayout.VERTICAL);
        btnRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab == DashboardTab.TAB_ACTIVITY) {
                    showRightMenu(currentTab, activityFragment.hasData(), activityFragment.getData());
                } else if (currentTab == DashboardTab.TAB_SLEEP) {
                    showRightMenu(currentTab, sleepFragment.hasData(), sleepFragment.getData());
                } else if (currentTab == DashboardTab.TAB_GOAL) {
                    showRightMenu(currentTab, goalFragment.hasData(), goalFragment.getData());
                } else if (currentTab == DashboardTab.TAB_CUSTOM_LINK) {
                    SettingSupportDeviceFeaturesActivity.launchFromSettings(DashboardActivity.this);
                }
                if (rightMenuState != 0) {
                    if (layoutBatteryContainer.isShown()) {
                        setBatteryLayoutVisible(false);
                    }
                    rightMenuPopup.showAt(view);
                }
            }
        });
        // Items are filled in after the listener is attached, using the popup created above.
        initRightMenuItems();
    }

    /**
     * Runs only above KITKAT, that is API 20 and later. setPadding replaces all four paddings, so
     * any side padding the root layout had is set to 0, and the top gets getTopInset, which is 0
     * here.
     */
    private void applyWindowInsets() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.nav_view).setFitsSystemWindows(true);
            findViewById(R.id.rootLayout).setPadding(0, getTopInset(), 0, 0);
        }
    }

    /**
     * Returns 0, so applyWindowInsets leaves the root layout with no top padding.
     */
    @Override
    protected int getTopInset() {
        return 0;
    }

    /**
     * Hides the system UI before the base call and records the mode last, so the next onResume
     * re-enters full screen.
     */
    @Override
    protected void enterFullScreen() {
        hideSystemUi();
        super.enterFullScreen();
        immersiveMode = true;
    }

    /**
     * Mirror of enterFullScreen; clearing the flag makes the next onResume call exitFullScreen.
     */
    @Override
    protected void exitFullScreen() {
        showSystemUi();
        super.exitFullScreen();
        immersiveMode = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * After the base handling, turns off the goal-reached state that each animation turned on with
     * setGoalReachedVisible(true).
     */
    @Override
    protected void onGoalReachedAnimationEnd(int goalType) {
        super.onGoalReachedAnimationEnd(goalType);
        setGoalReachedVisible(false);
    }

    /**
     * Drawer callback: selecting the home item leaves full screen, which also clears
     * immersiveMode; other items do nothing here.
     */
    private NavigationListAdapter.NavigationCallback refreshListener = new NavigationListAdapter.NavigationCallback() {

        @Override
        public void onItemClicked(Boolean isHome) {
            if (isHome) {
                exitFullScreen();
            }
        }
    };

    /**
     * Installs the callback above on the navigation adapter after the base registration.
     */
    @Override
    protected void registerRefreshListener() {
        super.registerRefreshListener();
        navigationAdapter.setListener(refreshListener);
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so this hides only the status bar and
     * drops any other system UI flags set earlier.
     */
    @Override
    protected void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag, including the fullscreen
     * one set by hideSystemUi.
     */
    @Override
    protected void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * spacer2 follows the base spacer; false uses GONE, so it takes no layout space.
     */
    @Override
    public void setSpacerVisibility(boolean visibility) {
        super.setSpacerVisibility(visibility);
        findViewById(R.id.spacer2).setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Every item made here carries the ACTION_ITEM_REPLACE_BATTERY id, the replace-battery
     * background and R.color.white, whatever text and icon are passed in.
     */
    @Override
    protected ActionItem createActionItem(String text, int resId) {
        return new ActionItem(ACTION_ITEM_REPLACE_BATTERY, text, getResources().getDrawable(resId),
                "0", true, R.drawable.bg_action_item_replace_battery, R.color.white);
    }
}
