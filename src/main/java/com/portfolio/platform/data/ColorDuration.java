/*
 * Offers three on-duration values, each paired with a display string resource; getNextOption
 * cycles through them in declaration order and find maps a stored name back to a constant.
 */
package com.portfolio.platform.data;

import android.text.TextUtils;

import com.katespade.connected.R;

public enum ColorDuration {
    SHORT(320, R.string.notification_settings_value_short),
    MEDIUM(655, R.string.notification_settings_value_medium),
    LONG(950, R.string.notification_settings_value_long);
    
    private int copyResId;
    private int durationOn;

    public int getDurationOn() {
        return this.durationOn;
    }

    public int getCopyResId() {
        return this.copyResId;
    }

    private ColorDuration(int durationOn, int copyResId) {
        this.durationOn = durationOn;
        this.copyResId = copyResId;
    }

    public ColorDuration getNextOption() {
        // Wraps after the last constant, so LONG is followed by SHORT.
        int ordinal = ordinal() + 1;
        if (ordinal >= values().length) {
            ordinal = 0;
        }
        return values()[ordinal];
    }

    public static ColorDuration find(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Null or empty text gives null; text naming no constant makes valueOf throw
        // IllegalArgumentException.
        return valueOf(str);
    }
}
