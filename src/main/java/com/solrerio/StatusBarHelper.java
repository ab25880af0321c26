package com.solrerio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;

/**
 * Lets a drawer screen draw its own status bar.
 */
public class StatusBarHelper {
    /**
     * Makes the window's status bar see-through and has the drawer paint it in the colour, so that
     * an open drawer runs under the status bar.
     */
    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        drawerLayout.setStatusBarBackgroundColor(color);
    }
}
