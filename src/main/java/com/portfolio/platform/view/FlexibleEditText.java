/*
 * Forwards each of the three standard constructors to AppCompatEditText unchanged and adds no
 * behaviour, so it can be created in code or inflated from XML, with or without a style.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's edit text, the base of the styled ones.
 */
public class FlexibleEditText extends AppCompatEditText {
    public FlexibleEditText(Context context) {
        super(context);
    }

    public FlexibleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
