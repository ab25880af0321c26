/*
 * Offers two intensity choices, each with a display string resource; getNextOption toggles between
 * them and find maps a stored name to a constant, or returns null for null or empty text.
 */
package com.portfolio.platform.data;

import android.text.TextUtils;

import com.katespade.connected.R;

public enum ColorIntensity {
    LOW(R.string.notification_settings_value_low),
    HIGH(R.string.notification_settings_value_high);
    
    private int copyResId;

    public int getCopyResId() {
        return this.copyResId;
    }

    private ColorIntensity(int copyResId) {
        this.copyResId = copyResId;
    }

    public ColorIntensity getNextOption() {
        // Wraps past the end, so HIGH is followed by LOW.
        int ordinal = ordinal() + 1;
        if (ordinal >= values().length) {
            ordinal = 0;
        }
        return values()[ordinal];
    }

    public static ColorIntensity find(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return valueOf(str);
    }
}
