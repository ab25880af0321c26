/*
 * Offers three haptic intensity levels, each pairing a numeric value with a display string
 * resource; getNextOption cycles through them in declaration order and find maps a stored name to
 * a constant.
 */
package com.portfolio.platform.data;

import android.text.TextUtils;

import com.katespade.connected.R;

public enum HapticIntensity {
    LOW(140, R.string.notification_settings_value_low),
    MEDIUM(190, R.string.notification_settings_value_medium),
    HIGH(255, R.string.notification_settings_value_high);
    
    private int copyResId;
    private int value;

    public int getValue() {
        return this.value;
    }

    public int getCopyResId() {
        return this.copyResId;
    }

    private HapticIntensity(int value, int copyResId) {
        this.value = value;
        this.copyResId = copyResId;
    }

    public HapticIntensity getNextOption() {
        int ordinal = ordinal() + 1;
        // Wraps past the end, so HIGH is followed by LOW.
        if (ordinal >= values().length) {
            ordinal = 0;
        }
        return values()[ordinal];
    }

    public static HapticIntensity find(String str) {
        if (TextUtils.isEmpty(str)) {
            // Null or empty text gives null; an unknown name makes valueOf throw
            // IllegalArgumentException.
            return null;
        }
        return valueOf(str);
    }
}
