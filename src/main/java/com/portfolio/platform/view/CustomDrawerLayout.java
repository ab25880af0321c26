/*
 * Forwards each of the three standard constructors to DrawerLayout unchanged and adds no
 * behaviour, so the layout can be created in code or inflated from XML, with or without a style.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The dashboard's drawer layout.
 */
public class CustomDrawerLayout extends DrawerLayout {
    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
