/*
 * Keeps the dated pages in pageFragments, which the inner adapter reads by position, and grows
 * that list once the pager settles at either end. onCreateView preloads only when the list is
 * empty, attaches the adapter and a page change listener, then jumps to the newest page. The
 * listener passes scroll offsets to the subclass, reports each selection with the previous index,
 * and calls loadMorePages when the pager goes idle after a selection. Subclasses supply the page
 * fragments and the date steps through the abstract hooks, and onPageSelected keeps
 * currentPageIndex up to date for the next selection.
 */
package com.portfolio.platform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katespade.connected.R;
import com.portfolio.platform.view.LazyLoadingViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A pager of dated pages, oldest first, that grows as the user reaches either end. It starts with
 * up to preloadPageCount pages ending at maxDate (today when unset) and shows the newest; at the
 * first page it asks getPageDate(first, -1), at the last getPageDate(last, 1), and adds a page
 * unless the answer is null or, going forward, lies after maxDate or today.
 */
public abstract class LazyLoadingViewPagerFragment extends Fragment {

    public interface OnDateChangedListener {
        void onPageDateChanged(Date date, Bundle bundle);
    }

    protected OnDateChangedListener pageListener;
    /**
     * The index in this list is the pager position. The adapter reads it, and instantiateItem may
     * put a restored fragment in place of the one at the same index.
     */
    protected final List<Fragment> pageFragments = new ArrayList<>();
    protected LazyLoadingViewPager viewPager;
    protected int currentPageIndex;
    protected Date maxDate;
    /**
     * True only while preloadPages runs, so hooks called from there can tell the first fill from
     * later growth.
     */
    protected boolean isPreloading;
    protected int preloadPageCount = 3;
    /**
     * Keyed by fragment identity, so each page keeps one id however far its position moves.
     */
    private final Map<Fragment, Long> pageIds = new IdentityHashMap<>();
    private long nextPageId;
    private PagesAdapter adapter;
    /**
     * Set when a page is selected and cleared at idle, so a drag that springs back to the same
     * page loads nothing.
     */
    private boolean scrolled;

    protected abstract Fragment createPageFragment(Date date);

    protected abstract void onPageScrolled(long position, int offsetPixels);

    protected abstract Date getFirstDate();

    protected abstract Date getLastPageDate();

    protected abstract Date getPageDate(Date date, int delta);

    protected boolean canScrollBack() {
        return true;
    }

    /**
     * currentPageIndex is read as lastPosition on the next selection, so an override must call
     * this to keep it current.
     */
    public void onPageSelected(int position, int lastPosition) {
        currentPageIndex = position;
    }

    public void onPageScrollStateChanged(int state, boolean scrolled) {
        if (state == ViewPager.SCROLL_STATE_IDLE && scrolled) {
            loadMorePages();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lazy_loading_view_pager, container, false);
        viewPager = (LazyLoadingViewPager) view.findViewById(R.id.view_pager);
        if (pageFragments.isEmpty()) {
            preloadPages();
        }
        adapter = new PagesAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LazyLoadingViewPagerFragment.this.onPageScrolled(position, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Read before onPageSelected overwrites currentPageIndex.
                int lastPosition = currentPageIndex;
                scrolled = true;
                LazyLoadingViewPagerFragment.this.onPageSelected(position, lastPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LazyLoadingViewPagerFragment.this.onPageScrollStateChanged(state, scrolled);
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrolled = false;
                }
            }
        });
        if (!pageFragments.isEmpty()) {
            int last = pageFragments.size() - 1;
            viewPager.setCurrentItem(last, false);
            // A lastPosition of -1 marks that no page was shown before.
            onPageSelected(last, -1);
        }
        return view;
    }

    private void preloadPages() {
        isPreloading = true;
        Date newest = maxDate != null ? maxDate : new Date();
        // With the default count of 3, offsets 0, -1 and -2 each insert at the front, so the list
        // ends oldest first with getPageDate(newest, 0) last. A null date stops the loop early and
        // leaves fewer pages.
        for (int offset = 0; offset > -preloadPageCount; offset--) {
            Date pageDate = getPageDate(newest, offset);
            if (pageDate == null) {
                break;
            }
            pageFragments.add(0, createPageFragment(pageDate));
        }
        isPreloading = false;
    }

    private void loadMorePages() {
        if (pageFragments.isEmpty()) {
            return;
        }
        int position = viewPager.getCurrentPosition();
        // Checked first, so with a single page (position 0 is also the last) only the backward
        // step runs unless canScrollBack returns false.
        if (position == 0 && canScrollBack()) {
            Date previous = getPageDate(getFirstDate(), -1);
            if (previous != null) {
                pageFragments.add(0, createPageFragment(previous));
                adapter.notifyDataSetChanged();
                // The insertion shifts every page up by one. Moving to index 1 keeps the same page
                // on screen and keeps currentPageIndex in step.
                viewPager.setCurrentItem(1, false);
                currentPageIndex = 1;
            }
        } else if (position == pageFragments.size() - 1) {
            Date next = getPageDate(getLastPageDate(), 1);
            Date limit = maxDate != null ? maxDate : new Date();
            // A date equal to the limit is still added. Only a later one is refused.
            if (next != null && !next.after(limit)) {
                pageFragments.add(createPageFragment(next));
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class PagesAdapter extends FragmentPagerAdapter {
        PagesAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        /**
         * Pages keep their id when earlier pages are added in front of them.
         */
        @Override
        public long getItemId(int position) {
            Fragment page = pageFragments.get(position);
            Long id = pageIds.get(page);
            if (id == null) {
                // Ids come from a counter, so a page added in front gets a new id while existing
                // pages keep theirs. FragmentPagerAdapter tags and finds its fragments by this id.
                id = nextPageId++;
                pageIds.put(page, id);
            }
            return id;
        }

        /**
         * Keeps the page the pager really shows: one restored with this fragment's state takes the
         * place, and the id, of the new one made for its position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment page = (Fragment) super.instantiateItem(container, position);
            // getItemId still sees the fresh fragment at this position, so its id passes to the
            // returned page before the list entry is replaced.
            pageIds.put(page, getItemId(position));
            pageFragments.set(position, page);
            return page;
        }

        @Override
        public int getItemPosition(Object object) {
            int index = pageFragments.indexOf(object);
            // POSITION_NONE makes the pager drop a page that is no longer listed. A current index
            // lets it move a kept page after a front insertion.
            return index < 0 ? PagerAdapter.POSITION_NONE : index;
        }
    }
}
