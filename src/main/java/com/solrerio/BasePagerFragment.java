/*
 * A fragment that stores the page position it was built with; the no-argument constructor leaves
 * position at 0.
 */
package com.solrerio;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

/**
 * A page that knows its number.
 */
public class BasePagerFragment extends Fragment {
    protected int position;

    public BasePagerFragment() {
    }

    @SuppressLint({"ValidFragment"})
    public BasePagerFragment(int position) {
        this.position = position;
    }
}
