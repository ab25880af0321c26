package com.solrerio;

import android.content.res.Resources;

/**
 * Unit conversions that need no Context (the system display metrics).
 */
public class ViewUtils {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
