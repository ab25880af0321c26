/*
 * Forwards each of the three standard constructors to AppCompatButton unchanged and adds no
 * behaviour, so it can be created in code or inflated from XML, with or without a style.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button, the base of the styled ones.
 */
public class FlexibleButton extends AppCompatButton {
    public FlexibleButton(Context context) {
        super(context);
    }

    public FlexibleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
