package com.solrerio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

/**
 * Moves between the drawer's screens.
 */
public class NavigationHelper {
    public static void openActivity(Activity activity, Class<?> activityClass, DrawerLayout drawerLayout, Bundle options) {
        openActivityWithExtras(activity, activityClass, drawerLayout, options, null);
    }

    /**
     * Closes the drawer, if there is one, and starts the screen with the extras.
     */
    public static void openActivityWithExtras(Activity activity, Class<?> activityClass, DrawerLayout drawerLayout, Bundle options, Bundle extras) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        Intent intent = new Intent(activity, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent, options);
    }

    /**
     * Leaves the screen for the one below it.
     */
    public static void navigateBack(Activity activity) {
        activity.finish();
    }
}
