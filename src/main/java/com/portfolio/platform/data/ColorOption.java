/*
 * Lists the color choices for notifications, each carrying an app color resource, a title string
 * resource, a notification flag, a numeric color id, a device family and a vibration-only flag.
 * getNotificationOptions and getColorOptions filter the constants in declaration order, and
 * getNextNotificationOption cycles through the notification list. The setters change fields on the
 * enum constants themselves, so every caller in the process sees the change and the filters return
 * different lists after it.
 */
package com.portfolio.platform.data;

import android.text.TextUtils;

import com.katespade.connected.R;
import com.misfit.frameworks.buttonservice.enums.MFDeviceFamily;

import java.util.ArrayList;
import java.util.List;

public enum ColorOption {
    /**
     * idColor is -1 here and 0 to 10 on the other constants; NOCOLOR and VIBRATION share color and
     * title resources and differ in family and id.
     */
    NOCOLOR(R.color.notification_no_color, R.string.color_no, true, -1, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    PURPLE(R.color.notification_purple, R.string.color_purple, true, 3, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    BLUE(R.color.notification_blue, R.string.color_blue, true, 0, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    GREEN(R.color.notification_green, R.string.color_green, true, 4, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    YELLOW(R.color.notification_yellow, R.string.color_yellow, true, 1, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    ORANGE(R.color.notification_orange, R.string.color_orange, true, 2, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    PINK(R.color.notification_pink, R.string.color_pink, true, 5, MFDeviceFamily.DEVICE_FAMILY_RMM, false),
    SKAGENWHITE(R.color.notification_choosecolor_white, R.string.color_white, true, 6, MFDeviceFamily.DEVICE_FAMILY_SAM, false),
    SKAGENGREY(R.color.notification_choosecolor_grey, R.string.color_grey, true, 7, MFDeviceFamily.DEVICE_FAMILY_SAM, false),
    SKAGENDARKGREY(R.color.notification_choosecolor_dark_grey, R.string.color_dark_grey, true, 8, MFDeviceFamily.DEVICE_FAMILY_SAM, false),
    SKAGENDEEPSEABLUE(R.color.notification_choosecolor_deep_sea_blue, R.string.color_deep_sea_blue, true, 9, MFDeviceFamily.DEVICE_FAMILY_SAM, false),
    VIBRATION(R.color.notification_no_color, R.string.color_no, true, 10, MFDeviceFamily.DEVICE_FAMILY_SAM, false);
    
    private int appColorResId;
    private int colorTitleResId;
    private int idColor;
    private boolean isNotificationOption;
    private MFDeviceFamily mMFDeviceFamily;
    private boolean mIsVibrationOnly;

    public int getAppColorResId() {
        return this.appColorResId;
    }

    public int getColorTitleResId() {
        return this.colorTitleResId;
    }

    private ColorOption(int appColorResId, int colorTitleResId, boolean isNotificationOption, int idColor, MFDeviceFamily deviceFamily, boolean isVibrationOnly) {
        this.appColorResId = appColorResId;
        this.colorTitleResId = colorTitleResId;
        this.isNotificationOption = isNotificationOption;
        this.idColor = idColor;
        this.mMFDeviceFamily = deviceFamily;
        this.mIsVibrationOnly = isVibrationOnly;
    }

    public boolean isNotificationOption() {
        return this.isNotificationOption;
    }

    public void setAppColorResId(int appColorResId) {
        this.appColorResId = appColorResId;
    }

    public void setColorTitleResId(int colorTitleResId) {
        this.colorTitleResId = colorTitleResId;
    }

    public void setIsNotificationOption(boolean isNotificationOption) {
        this.isNotificationOption = isNotificationOption;
    }

    public static ColorOption find(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return valueOf(str);
    }

    public static List<ColorOption> getNotificationOptions() {
        // Built fresh on each call, so callers may change the returned list without affecting the
        // enum.
        List<ColorOption> arrayList = new ArrayList<>();
        for (ColorOption colorOption : values()) {
            if (colorOption.isNotificationOption) {
                arrayList.add(colorOption);
            }
        }
        return arrayList;
    }

    public ColorOption getNextNotificationOption() {
        List<ColorOption> notificationOptions = getNotificationOptions();
        // A constant whose flag was cleared has index -1, which becomes 0, so it moves to the
        // first option; VIBRATION, the last, wraps to NOCOLOR. If every flag has been cleared the
        // list is empty and get(0) throws.
        int ordinal = notificationOptions.indexOf(this) + 1;
        if (ordinal >= notificationOptions.size()) {
            ordinal = 0;
        }
        return notificationOptions.get(ordinal);
    }

    public int getIdColor() {
        return this.idColor;
    }

    public void setIdColor(int idColor) {
        this.idColor = idColor;
    }

    public static List<ColorOption> getColorOptions(MFDeviceFamily deviceFamily) {
        List<ColorOption> arrayList = new ArrayList<>();
        for (ColorOption colorOption : values()) {
            // Families are compared by reference; e.g. DEVICE_FAMILY_SAM yields SKAGENWHITE
            // through VIBRATION, since each is declared with the vibration-only flag false.
            if (colorOption.mMFDeviceFamily == deviceFamily && !colorOption.mIsVibrationOnly) {
                arrayList.add(colorOption);
            }
        }
        return arrayList;
    }
}
