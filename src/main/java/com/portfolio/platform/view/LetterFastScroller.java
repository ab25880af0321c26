package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The A–Z strip beside the contact list.
 */
public class LetterFastScroller extends MyLetterListView {
    public LetterFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
