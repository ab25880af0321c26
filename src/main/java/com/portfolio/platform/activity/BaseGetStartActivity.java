/*
 * Builds the get-started screen. onCreate clears the get-started flag, reads the device family
 * from the active device serial, finds the pager and tab strip and wires Done. It then calls
 * setupViewPager and setupTabs, in that order, for the subclass to fill. FragmentAdapter holds the
 * pages in insertion order, and createTabView makes the icon view for a tab. Done opens the
 * default dashboard and finishes this screen.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;
import com.misfit.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.BaseActivity;
import com.solrerio.LinkSlimHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * "Get started" pages for the active device's family; Done opens the dashboard. Showing them
 * clears the get-started flag that pairing from My Devices sets.
 */
public abstract class BaseGetStartActivity extends BaseActivity {
    protected MFDeviceFamily deviceFamily;
    protected int tabCount;
    protected int currentTab;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;

    /**
     * Opens the concrete GetStartActivity, not this abstract class.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GetStartActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_start);
        // Shown now: My Devices no longer opens it on each return.
        LinkSlimHelper.setNeedsGetStarted(this, false);
        // Read before setupViewPager and setupTabs run, so subclasses can choose pages by device
        // family.
        deviceFamily = DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish after the launch keeps Back on the dashboard from returning to
                // these pages.
                DashboardActivity.launchDefault(BaseGetStartActivity.this);
                finish();
            }
        });
        // Order matters: setupTabs expects the pager and tabCount that setupViewPager fills.
        setupViewPager();
        setupTabs();
    }

    /**
     * Fills viewPager and tabCount.
     */
    protected abstract void setupViewPager();

    /**
     * Puts a tab view on each tab; runs after setupViewPager.
     */
    protected abstract void setupTabs();

    protected View createTabView(int drawableId) {
        // Inflated with no parent, so the layout params of the item's root are not applied. The
        // caller places the returned view on a tab.
        View tab = LayoutInflater.from(this).inflate(R.layout.view_getstart_tab_item, null);
        ImageView tabIV = (ImageView) tab.findViewById(R.id.tab_title);
        tabIV.setImageResource(drawableId);
        return tab;
    }

    /**
     * The pages in the order they are added.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            // notifyDataSetChanged lets an attached pager see the new count at once. Positions
            // follow the order of these calls, and getItem on a position never added throws.
            fragments.add(fragment);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
