/*
 * Fills the inherited view pager with two intro pages chosen by the device family and gives each
 * tab the same custom icon. setupTabs reads tabs 0 and 1, which exist only after setupViewPager
 * has linked the tab layout to the pager through setupWithViewPager.
 */
package com.portfolio.platform.activity;

import android.view.View;

import com.solrerio.GetStartFragment;
import com.katespade.connected.R;

public class GetStartActivity extends BaseGetStartActivity {
    private static final String TAG = GetStartActivity.class.getSimpleName();

    @Override
    protected void setupViewPager() {
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        // Each family gets two GetStartFragment pages, identified by integer arguments. SAM and
        // SAM_SLIM share page 1 and differ in the second page. RMM and any family not listed both
        // use pages 4 and 5.
        switch (this.deviceFamily) {
            case DEVICE_FAMILY_SAM:
                this.tabCount = 2;
                adapter.addFragment(new GetStartFragment(1));
                adapter.addFragment(new GetStartFragment(2));
                break;
            case DEVICE_FAMILY_SAM_SLIM:
                this.tabCount = 2;
                adapter.addFragment(new GetStartFragment(1));
                adapter.addFragment(new GetStartFragment(6));
                break;
            case DEVICE_FAMILY_RMM:
                this.tabCount = 2;
                adapter.addFragment(new GetStartFragment(4));
                adapter.addFragment(new GetStartFragment(5));
                break;
            default:
                this.tabCount = 2;
                adapter.addFragment(new GetStartFragment(4));
                adapter.addFragment(new GetStartFragment(5));
                break;
        }
        this.viewPager.setAdapter(adapter);
        // The offscreen limit equals tabCount (2), so both pages stay alive once they are created.
        this.viewPager.setOffscreenPageLimit(this.tabCount);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    @Override
    protected void setupTabs() {
        // Only the first tab view starts out selected. setCurrentItem then moves the pager to
        // currentTab, which may be the second page.
        View view = createTabView(R.drawable.ic_start_tab);
        view.setSelected(true);
        this.tabLayout.getTabAt(0).setCustomView(view);
        this.tabLayout.getTabAt(1).setCustomView(createTabView(R.drawable.ic_start_tab));
        this.viewPager.setCurrentItem(this.currentTab);
    }
}
