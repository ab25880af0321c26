package com.portfolio.platform.ui.dashboard;

import android.content.Intent;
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

import com.katespade.connected.R;
import com.portfolio.platform.view.VerticalViewPager;
import com.solrerio.PreferencesManager;

/**
 * A dashboard tab of four chart pages stacked vertically: day, day detail, week and month. The
 * page shown is stored under the tab's key and announced with the tab's local broadcast.
 */
public abstract class DashboardChartsFragment extends Fragment {
    public static final int PAGE_COUNT = 4;

    private VerticalViewPager pager;
    private PagesAdapter pagesAdapter;
    private long refreshPostponedUntil;
    private final Handler handler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    protected abstract Fragment createPage(int index);

    protected abstract String getPageIndexKey();

    protected abstract String getPageChangedAction();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_charts, container, false);
        pager = (VerticalViewPager) view.findViewById(R.id.vp_charts);
        pagesAdapter = new PagesAdapter(getChildFragmentManager());
        pager.setAdapter(pagesAdapter);
        pager.setCurrentItem(PreferencesManager.getInstance().getInt(getPageIndexKey(), 0));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PreferencesManager.getSharedPreferences().edit().putInt(getPageIndexKey(), position).apply();
                Intent intent = new Intent(getPageChangedAction());
                intent.putExtra("pageIndex", position);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(refreshTask);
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
