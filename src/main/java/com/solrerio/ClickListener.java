package com.solrerio;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click listener of the view bindings and setting rows: ButterKnife's debouncing listener,
 * whose doClick(View) runs once per click burst.
 */
public abstract class ClickListener extends DebouncingOnClickListener {
}
