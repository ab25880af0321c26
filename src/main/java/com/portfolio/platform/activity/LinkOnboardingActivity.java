/*
 * Shows a short, swipeable onboarding before device linking, then opens LinkActivity with the
 * current user's id and the active device serial. onCreate marks the onboarding as shown in
 * preferences, reads the start page from the intent, binds the views, attaches the listeners and
 * finally builds the pager and tabs. currentTab is shared by the swipe listener, the right button
 * and updateButtons. On the last page (tabCount - 1) the tab strip is swapped for the submit
 * button, and either button there starts linking and closes this screen.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.BaseActivity;
import com.solrerio.LinkOnboardingFragment;
import com.solrerio.PreferencesManager;
import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.misfit.frameworks.profile.MFProfile;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.link.LinkActivity;

import java.util.ArrayList;
import java.util.List;

public class LinkOnboardingActivity extends BaseActivity {
    private Button submitButton;
    protected int currentTab;
    protected MFDeviceFamily deviceFamily;
    private ImageView leftButton;
    private TextView rightButton;
    /**
     * Starts at 3, but setupViewPager resets it to the number of pages actually added (2). The
     * listeners compare currentTab against tabCount - 1, so this value must match the adapter's
     * page count.
     */
    protected int tabCount = 3;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    /**
     * The adapter keeps its pages in a list in the order they were added, and a position indexes
     * that list directly.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        /**
         * Nothing here notifies the pager of changes, so every page must be added before the
         * adapter is set on the pager.
         */
        public void addFragment(Fragment fragment) {
            this.fragments.add(fragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar color is set on each resume, so it is restored after another screen has
        // changed it.
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_onboarding_notifications));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_onboarding);
        // The flag is stored as soon as the screen is created, before the user finishes or skips
        // the onboarding.
        PreferencesManager.getInstance().setBoolean("NOTIFICATION_ONBOARDING_DID_SHOW", true);
        this.deviceFamily = DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial());
        // currentTab stays 0 when there is no intent or no "currentTab" extra.
        if (getIntent() != null) {
            this.currentTab = getIntent().getIntExtra("currentTab", 0);
        }
        // Order matters here. The listeners need the bound views, and initialize needs the pager
        // and tab layout that bindViews looks up.
        bindViews();
        setListeners();
        initialize();
    }

    protected void bindViews() {
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.leftButton = (ImageView) findViewById(R.id.bt_left);
        this.rightButton = (TextView) findViewById(R.id.bt_right);
        this.submitButton = (Button) findViewById(R.id.bt_submit);
    }

    private void setListeners() {
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOnboardingActivity.this.finish();
            }
        });
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page this button links right away. On any earlier page it jumps to
                // the last page instead.
                if (LinkOnboardingActivity.this.currentTab == LinkOnboardingActivity.this.tabCount - 1) {
                    LinkActivity.start(LinkOnboardingActivity.this, MFProfile.getInstance().getCurrentUser().getUserId(), PortfolioApp.getInstance().getActiveDeviceSerial());
                    LinkOnboardingActivity.this.finish();
                    return;
                }
                // skip straight to the last page
                LinkOnboardingActivity.this.currentTab = LinkOnboardingActivity.this.tabCount - 1;
                // The same visibility changes follow from updateButtons when onPageSelected fires
                // for the page change below.
                LinkOnboardingActivity.this.submitButton.setVisibility(View.VISIBLE);
                LinkOnboardingActivity.this.tabLayout.setVisibility(View.GONE);
                LinkOnboardingActivity.this.viewPager.setCurrentItem(LinkOnboardingActivity.this.currentTab);
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOnboardingActivity.this.finishWithLink();
            }
        });
        // The first listener keeps the tab indicator in step with swipes. The second records the
        // page and toggles the buttons.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LinkOnboardingActivity.this.currentTab = position;
                LinkOnboardingActivity.this.updateButtons(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * This follows the same path as the right button on the last page. finish removes this screen,
     * so Back from the link screen does not return here.
     */
    private void finishWithLink() {
        LinkActivity.start(this, MFProfile.getInstance().getCurrentUser().getUserId(), PortfolioApp.getInstance().getActiveDeviceSerial());
        finish();
    }

    protected void initialize() {
        setupViewPager();
        setupTabs();
    }

    protected void updateButtons(int position) {
        // With tabCount 2, position 1 shows submit and hides the tabs, and position 0 does the
        // reverse.
        if (position == this.tabCount - 1) {
            this.submitButton.setVisibility(View.VISIBLE);
            this.tabLayout.setVisibility(View.GONE);
            return;
        }
        this.submitButton.setVisibility(View.GONE);
        this.tabLayout.setVisibility(View.VISIBLE);
    }

    protected void setupViewPager() {
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        // tabCount must equal the number of pages added below, because the last-page checks depend
        // on it.
        this.tabCount = 2;
        adapter.addFragment(new LinkOnboardingFragment(1));
        adapter.addFragment(new LinkOnboardingFragment(2));
        this.viewPager.setAdapter(adapter);
        // The limit equals the page count, so both pages stay in memory.
        this.viewPager.setOffscreenPageLimit(this.tabCount);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    protected void setupTabs() {
        // Tabs 0 and 1 exist only after setupWithViewPager has run in setupViewPager. Only the
        // first tab view starts out selected, and setCurrentItem moves the pager to the requested
        // start page.
        this.tabLayout.getTabAt(0).setCustomView(createTabView(R.drawable.ic_start_tab, true));
        this.tabLayout.getTabAt(1).setCustomView(createTabView(R.drawable.ic_start_tab, false));
        this.viewPager.setCurrentItem(this.currentTab);
    }

    protected View createTabView(int drawableId, boolean isSelected) {
        // The tab view is inflated without a parent because the tab layout attaches it through
        // setCustomView.
        View customTabView = LayoutInflater.from(this).inflate(R.layout.view_getstart_tab_item, null);
        ((ImageView) customTabView.findViewById(R.id.tab_title)).setImageResource(drawableId);
        customTabView.setSelected(isSelected);
        return customTabView;
    }
}
