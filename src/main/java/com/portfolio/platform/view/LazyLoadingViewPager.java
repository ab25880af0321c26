package com.portfolio.platform.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of LazyLoadingViewPagerFragment.
 */
public class LazyLoadingViewPager extends ViewPager {

    public LazyLoadingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    /**
     * Lays the page at the position out again, after its content changed size.
     */
    public void refreshPage(int position) {
        if (position == getCurrentItem()) {
            requestLayout();
            invalidate();
        }
    }
}
