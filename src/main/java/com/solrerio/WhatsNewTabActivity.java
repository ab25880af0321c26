/*
 * Builds a pager of "what's new" fragments from WhatsNewPages for the static versionName, then
 * sets tabs and buttons by page count. onCreate runs initViews, initListeners and initialize in
 * that order, because listeners need the views. initialize fills the adapter, which sets pageCount
 * before the tab icons and button visibility are decided. Selecting a page records its position
 * and swaps skip for close on the last page. Subclasses can override filterFragments,
 * onSubmitClicked and close to change which pages appear and what the buttons do.
 */
package com.solrerio;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.WhatsNewActivity;
import com.portfolio.platform.activity.setting.SettingSupportDeviceFeaturesActivity;
import com.portfolio.platform.enums.FossilBrand;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the "what's new" pages for the version stored by start(). One page shows submit and close
 * without tabs. Several pages show tabs and skip.
 */
public class WhatsNewTabActivity extends BaseActivity {

    /**
     * Static, so start() can set it before the activity exists. setupViewPager reads it. Every
     * instance shares the last value set.
     */
    private static String versionName;
    protected int pageCount = 0;
    protected TabLayout tabLayout;
    protected Button submitButton;
    protected ImageView closeButton;
    protected TextView skipButton;
    protected ViewPager viewPager;
    protected int selectedPosition;
    private TabFragmentAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FossilBrand brand = PortfolioApp.getInstance().getBrand();
        if (brand == FossilBrand.KATESPADE || brand == FossilBrand.CHAPS) {
            setTranslucentStatusBar(false);
        } else {
            setTranslucentStatusBar(true);
        }
        setContentView(R.layout.activity_whats_new);
        initViews();
        initListeners();
        initialize();
    }

    protected void initialize() {
        // setupViewPager must run first because it sets pageCount, which setupTabIcons and the
        // visibility branch below both read.
        setupViewPager();
        setupTabIcons();
        if (pageCount == 1) {
            submitButton.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        submitButton = (Button) findViewById(R.id.btn_submit);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        skipButton = (TextView) findViewById(R.id.tv_skip);
    }

    protected void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });
        // Moves the tab indicator along with swipes. The second listener below handles the
        // activity's own state.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MFLogger.d(TAG, "onPageSelected() called with: position = [" + position + "]");
                // setupTabIcons passes selectedPosition to setCurrentItem; the field starts at 0,
                // so the first page is the default.
                selectedPosition = position;
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    protected void onSubmitClicked() {
        SettingSupportDeviceFeaturesActivity.launchFromMyDevices(this, true);
        finish();
    }

    protected void close() {
        finish();
    }

    public static void start(Context context, String versionName) {
        WhatsNewTabActivity.versionName = versionName;
        List<Fragment> fragList = WhatsNewPages.getWhatsNewFragments(WhatsNewTabActivity.versionName);
        // Nothing is launched when the version has no pages. The same list is built again in
        // setupViewPager when the activity starts.
        if (fragList.size() != 0) {
            context.startActivity(new Intent(context, WhatsNewActivity.class));
        }
    }

    protected void updateTabs(int position) {
        // Submit is hidden on every page selection, whatever the page count.
        submitButton.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        // Example with pageCount 3: position 2 shows close and hides skip, while positions 0 and 1
        // show skip.
        if (position == pageCount - 1) {
            closeButton.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    protected void setupTabIcons() {
        View tabOne = createTabView(R.drawable.ic_start_tab);
        tabOne.setSelected(true);
        // With no pages, it returns before touching any tab; tabOne is then created but never
        // used.
        if (pageCount == 0) {
            return;
        }
        // Relies on tabLayout.setupWithViewPager having made one tab per adapter page, so indexes
        // 0 to pageCount - 1 exist. Only the first tab is marked selected.
        tabLayout.getTabAt(0).setCustomView(tabOne);
        for (int i = 1; i < pageCount; i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(R.drawable.ic_start_tab));
        }
        viewPager.setCurrentItem(selectedPosition);
    }

    protected View createTabView(int drawableId) {
        // With a null parent, the layout's root LayoutParams are not applied, so the tab lays this
        // view out itself.
        View tab = LayoutInflater.from(this).inflate(R.layout.view_getstart_tab_item, null);
        ImageView tabIV = (ImageView) tab.findViewById(R.id.tab_title);
        tabIV.setImageResource(drawableId);
        return tab;
    }

    /**
     * Hook that returns the list unchanged here. An override may drop pages, and an empty result
     * makes setupViewPager finish the activity.
     */
    protected List<Fragment> filterFragments(List<Fragment> fragments) {
        return fragments;
    }

    protected void setupViewPager() {
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        List<Fragment> fragments = WhatsNewPages.getWhatsNewFragments(versionName);
        List<Fragment> filteredFragments = filterFragments(fragments);
        if (filteredFragments.size() > 0) {
            pagerAdapter.addFragments(filteredFragments);
        } else {
            // finish() does not end this method: the adapter stays empty, pageCount becomes 0, and
            // the pager and tabs are still wired up.
            finish();
        }
        pageCount = pagerAdapter.getCount();
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page's fragment alive instead of recreating
        // it when it scrolls out of range.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
    }

    public class TabFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Pages are kept in display order, and getItem indexes straight into this list.
         */
        ArrayList<Fragment> fragments = new ArrayList<>();

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragments(List<Fragment> fragments) {
            this.fragments.addAll(fragments);
            // Lets an attached pager see the added pages. In setupViewPager this runs before
            // setAdapter, so the count is already final.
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
