/*
 * Runs a five-page notifications onboarding and reports how it ended to the fragment that started
 * it. onCreate records in preferences that the onboarding was shown. It then wires the pager to
 * the tab strip with one custom tab view per page and hooks the three buttons. Each page change
 * goes through updateButtons, which shows the submit button only on the last page and hides the
 * tabs there. The left button and submit both end through finishWithResult, so the caller gets
 * RESULT_CANCELED or RESULT_OK with the finish. The right button only moves the pager.
 */
package com.portfolio.platform.activity.notifications;

import android.app.Activity;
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
import com.solrerio.BaseActivity;
import com.solrerio.NotificationOnboardingFragment;
import com.solrerio.PreferencesManager;

/**
 * Five pages on notifications. Submit on the last page answers RESULT_OK, the left button
 * RESULT_CANCELED; the right button skips to the last page.
 */
public class NotificationsOnboardingActivity extends BaseActivity {
    /**
     * PAGE_COUNT sets the adapter's page count, the offscreen limit, the number of tabs given a
     * custom view and the last-page test, so all four change together.
     */
    private static final int PAGE_COUNT = 5;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Button submitButton;

    /**
     * The fragment starts the activity, so the result comes back to that fragment's
     * onActivityResult under requestCode.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), NotificationsOnboardingActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_onboarding);
        // The flag is set as soon as the screen is created, before any page is seen or any button
        // tapped, so leaving by the back key still counts as shown.
        PreferencesManager.getInstance().setBoolean("NOTIFICATION_ONBOARDING_DID_SHOW", true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        ImageView leftButton = (ImageView) findViewById(R.id.bt_left);
        TextView rightButton = (TextView) findViewById(R.id.bt_right);
        submitButton = (Button) findViewById(R.id.bt_submit);

        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        // A limit of five keeps every page's fragment attached, so swiping back and forth never
        // rebuilds a page.
        viewPager.setOffscreenPageLimit(PAGE_COUNT);
        // setupWithViewPager makes one tab per adapter page. The loop below depends on this,
        // because getTabAt(i) returns null for an index with no tab.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < PAGE_COUNT; i++) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.view_getstart_tab_item, null);
            ((ImageView) tabView.findViewById(R.id.tab_title)).setImageResource(R.drawable.ic_start_tab);
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons(position);
            }
        });
        // The listener fires only when the page changes, so the state of the first page is set
        // here by hand.
        updateButtons(0);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(Activity.RESULT_CANCELED);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button jumps to index 4, where updateButtons shows submit. It does not
                // finish the screen.
                viewPager.setCurrentItem(PAGE_COUNT - 1);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(Activity.RESULT_OK);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(getResources().getColor(R.color.status_color_activity_onboarding_notifications));
    }

    private void updateButtons(int position) {
        // With PAGE_COUNT 5, position 4 is the last page, giving a visible submit and hidden tabs.
        // Positions 0 to 3 give the reverse.
        boolean lastPage = position == PAGE_COUNT - 1;
        submitButton.setVisibility(lastPage ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(lastPage ? View.GONE : View.VISIBLE);
    }

    private void finishWithResult(int resultCode) {
        // The result is set before finish so that it is the one delivered to the caller.
        setResult(resultCode);
        finish();
    }

    private static class PageAdapter extends FragmentPagerAdapter {
        PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are numbered from 1, so position 0 creates page 1 and position 4 creates page
            // 5.
            return new NotificationOnboardingFragment(position + 1);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
