/*
 * Forwards each of the three standard constructors to AppCompatTextView unchanged and adds no
 * behaviour, so it can be created in code or inflated from XML, with or without a style.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text view, the base of the styled ones.
 */
public class FlexibleTextView extends AppCompatTextView {
    public FlexibleTextView(Context context) {
        super(context);
    }

    public FlexibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
