/*
 * On Lollipop and later, reads colorPrimaryDark from the activity's theme and sets it as the
 * window's status bar colour; on earlier versions nothing changes.
 */
package com.solrerio;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;

/**
 * Applies the app theme's status bar colour to a screen.
 */
public class ThemeHelper {
    public static void applyTheme(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray attributes = activity.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.colorPrimaryDark});
            // If the theme lacks the attribute, the current status bar colour is the default, so
            // the colour stays as it is.
            int color = attributes.getColor(0, activity.getWindow().getStatusBarColor());
            // The TypedArray is recycled once read, before the window is touched.
            attributes.recycle();
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
