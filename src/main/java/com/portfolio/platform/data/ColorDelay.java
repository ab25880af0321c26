/*
 * Offers three delay values, each paired with a display string resource; getNextOption cycles
 * through them in declaration order and find maps a stored name back to a constant.
 */
package com.portfolio.platform.data;

import android.text.TextUtils;

import com.katespade.connected.R;

public enum ColorDelay {
    SHORT(1200, R.string.notification_settings_value_short),
    MEDIUM(2400, R.string.notification_settings_value_medium),
    LONG(3600, R.string.notification_settings_value_long);
    
    private int copyResId;
    private int delayInMillis;

    public int getDelayInMillis() {
        return this.delayInMillis;
    }

    public int getCopyResId() {
        return this.copyResId;
    }

    private ColorDelay(int delayInMillis, int copyResId) {
        this.delayInMillis = delayInMillis;
        this.copyResId = copyResId;
    }

    public ColorDelay getNextOption() {
        // Wraps after the last constant, so LONG is followed by SHORT.
        int ordinal = ordinal() + 1;
        if (ordinal >= values().length) {
            ordinal = 0;
        }
        return values()[ordinal];
    }

    public static ColorDelay find(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Null or empty text gives null; text naming no constant makes valueOf throw
        // IllegalArgumentException.
        return valueOf(str);
    }
}
