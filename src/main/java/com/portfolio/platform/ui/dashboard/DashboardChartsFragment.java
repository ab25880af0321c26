package com.portfolio.platform.ui.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.SyncState;
import com.portfolio.platform.fragment.LazyLoadingViewPagerFragment;
import com.portfolio.platform.view.VerticalViewPager;
import com.solrerio.PreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dashboard tab of four chart pages stacked vertically: day, day detail, week and month. The
 * page shown is stored under the tab's key and announced with the tab's local broadcast. A header
 * line shows the figures the pages hand on: today's against the goal, a selected hour, day or span,
 * or the shown month's.
 */
public abstract class DashboardChartsFragment extends Fragment implements LazyLoadingViewPagerFragment.OnDateChangedListener {
    public static final int PAGE_COUNT = 4;

    private VerticalViewPager pager;
    private TextView headerView;
    /**
     * The month line last shown, brought back when a day held on the month page is released.
     */
    private String monthHeader;
    private boolean syncedWhileAway;
    private PagesAdapter pagesAdapter;
    private long refreshPostponedUntil;
    private final Handler handler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    /**
     * Announces the page shown once the pages built for it are attached, as a swipe to it would.
     */
    private final Runnable announceTask = new Runnable() {
        @Override
        public void run() {
            if (pager != null) {
                announcePage(pager.getCurrentItem());
            }
        }
    };
    private final BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Calendar day = Calendar.getInstance();
            day.set(intent.getIntExtra("year", 0), intent.getIntExtra("month", 0), intent.getIntExtra("day", 1), intent.getIntExtra("hour", 0), 0, 0);
            if (intent.hasExtra("monthpercentgoalmet")) {
                onPageDateChanged(day.getTime(), intent.getExtras());
            } else if (intent.getBooleanExtra("is_general_mode", true)) {
                if (monthHeader != null && pager.getCurrentItem() == PAGE_COUNT - 1) {
                    showHeader(monthHeader);
                } else {
                    showToday();
                }
            } else {
                showHeader(getDetailText(day.getTime(), intent.getExtras()));
            }
        }
    };
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isResumed() && intent.getSerializableExtra("SYNC_STATUS") == SyncState.SYNCING_SUCCESS) {
                syncedWhileAway = true;
            }
        }
    };

    protected abstract Fragment createPage(int index);

    protected abstract String getPageIndexKey();

    protected abstract String getPageChangedAction();

    /**
     * The local action of the pages' graph mode broadcasts.
     */
    protected abstract String getModeAction();

    /**
     * The extra of the month pager's figures that holds the month's average.
     */
    protected abstract String getMonthAverageKey();

    /**
     * The tab's figure of the day: its steps, or the minutes asleep in the night ending that day.
     */
    protected abstract int getDayValue(Date day);

    protected abstract int getDayGoal(Date day);

    /**
     * The figure in words, such as "7500 steps".
     */
    protected abstract String formatValue(int value);

    /**
     * A day in detail mode; the activity tab also shows a selected hour with its figures.
     */
    protected String getDetailText(Date date, Bundle figures) {
        return getString(R.string.chart_header_day, new SimpleDateFormat("MMM d", Locale.getDefault()).format(date), formatValue(getDayValue(date)));
    }

    protected void showToday() {
        Date today = new Date();
        showHeader(getString(R.string.chart_header_today, formatValue(getDayValue(today)), getDayGoal(today)));
    }

    protected void showHeader(String text) {
        headerView.setText(text);
    }

    /**
     * The month pager's figures, shown while the month page is.
     */
    @Override
    public void onPageDateChanged(Date date, Bundle figures) {
        if (pager != null && pager.getCurrentItem() == PAGE_COUNT - 1) {
            monthHeader = getString(R.string.chart_header_month, new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date),
                    Math.round(figures.getFloat("monthpercentgoalmet")), figures.getInt("monthbeststreak"), formatValue(figures.getInt(getMonthAverageKey())));
            showHeader(monthHeader);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_charts, container, false);
        pager = (VerticalViewPager) view.findViewById(R.id.vp_charts);
        headerView = (TextView) view.findViewById(R.id.tv_chart_header);
        showToday();
        pagesAdapter = new PagesAdapter(getChildFragmentManager());
        pager.setAdapter(pagesAdapter);
        pager.setCurrentItem(PreferencesManager.getInstance().getInt(getPageIndexKey(), 0));
        pager.post(announceTask);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PreferencesManager.getSharedPreferences().edit().putInt(getPageIndexKey(), position).apply();
                announcePage(position);
                showToday();
            }
        });
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(modeReceiver, new IntentFilter(getModeAction()));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(syncReceiver, new IntentFilter("action.sync.state"));
        return view;
    }

    private void announcePage(int position) {
        Intent intent = new Intent(getPageChangedAction());
        intent.putExtra("pageIndex", position);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Pages built before a sync that ran while the dashboard was away are built again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (syncedWhileAway) {
            syncedWhileAway = false;
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(refreshTask);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(modeReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncReceiver);
        pager = null;
        super.onDestroyView();
    }

    public boolean hasData() {
        return pager != null;
    }

    /**
     * The index of the page shown, -1 before the pages are built.
     */
    public Object getData() {
        return pager == null ? -1 : pager.getCurrentItem();
    }

    /**
     * Builds the pages again, once any postponement is over.
     */
    public void refresh() {
        if (pager == null) {
            return;
        }
        long wait = refreshPostponedUntil - SystemClock.uptimeMillis();
        handler.removeCallbacks(refreshTask);
        if (wait > 0) {
            handler.postDelayed(refreshTask, wait);
        } else {
            pagesAdapter.notifyDataSetChanged();
            showToday();
            pager.post(announceTask);
        }
    }

    /**
     * Holds back the next refresh for this many milliseconds.
     */
    public void postponeRefresh(int milliseconds) {
        refreshPostponedUntil = SystemClock.uptimeMillis() + milliseconds;
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {
        PagesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return createPage(position);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
