/*
 * Offers three sides with title string resources; getNextColorSideOption steps through them in
 * declaration order and getTitle resolves the title through a Context.
 */
package com.portfolio.platform.data;

import android.content.Context;
import android.text.TextUtils;

import com.katespade.connected.R;

public enum ColorSideOption {
    BOTH(R.string.device_haptic_option_both),
    LEFT(R.string.device_haptic_option_left),
    RIGHT(R.string.device_haptic_option_right);
    
    private int titleResId;

    private ColorSideOption(int titleResId) {
        this.titleResId = titleResId;
    }

    public static final ColorSideOption find(String str) {
        // Null or empty text gives null; an unknown name makes valueOf throw
        // IllegalArgumentException.
        return TextUtils.isEmpty(str) ? null : valueOf(str);
    }

    public ColorSideOption getNextColorSideOption() {
        ColorSideOption[] values = values();
        int ordinal = ordinal() + 1;
        // Wraps past the end, so RIGHT is followed by BOTH.
        if (ordinal >= values.length) {
            ordinal = 0;
        }
        return values()[ordinal];
    }

    public int getTitleResId() {
        return this.titleResId;
    }

    public String getTitle(Context context) {
        return context.getString(this.titleResId);
    }
}
