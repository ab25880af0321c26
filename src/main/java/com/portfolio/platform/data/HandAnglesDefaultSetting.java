/*
 * Supplies built-in hand-angle settings for three watch models, chosen by the prefix of a serial
 * number. getHandAnglesBySerialNumber looks up the model's DefaultSettings constant and copies its
 * four settings, in order one to four, into a new HandAngles through the setters, so the product
 * code and the JSON column are filled too. The color arguments are resolved through
 * DimensionHelper once, when the DefaultSettings enum is first initialized.
 */
package com.portfolio.platform.data;

import com.solrerio.DimensionHelper;
import com.katespade.connected.R;
import com.misfit.frameworks.common.log.MFLogger;

import java.util.ArrayList;
import java.util.List;

public class HandAnglesDefaultSetting {
    private static final int HAND_IS_NOT_SUPPORTED = -1;
    private static final String TAG = HandAnglesDefaultSetting.class.getSimpleName();
    /**
     * One shared instance built with the no-argument constructor; every caller of
     * getVibrationDefault gets this same object, so a change made through one caller is seen by
     * all of them.
     */
    private static final HandAnglesSetting vibrationDefault = new HandAnglesSetting();

    public static HandAnglesSetting getVibrationDefault() {
        return vibrationDefault;
    }

    public static HandAngles getHandAnglesBySerialNumber(String serialNumber) {
        MFLogger.d(TAG, "getHandAnglesBySerialNumber - serialNumber = " + serialNumber);
        // A null serial fails here; a serial that matches a type but is shorter than five
        // characters, such as "L0S0", passes this lookup and then throws in setSerialNumber's
        // substring.
        DefaultSettings item = DefaultSettings.getItem(serialNumber);
        List<HandAnglesSetting> arrayList = new ArrayList<>();
        // The list holds the enum constant's own HandAnglesSetting objects, so changing an entry
        // through the returned HandAngles changes the default for later calls.
        arrayList.add(item.getSettingOne());
        arrayList.add(item.getSettingTwo());
        arrayList.add(item.getSettingThree());
        arrayList.add(item.getSettingFour());
        HandAngles handAngles = new HandAngles();
        handAngles.setSerialNumber(serialNumber);
        handAngles.setHandAnglesSettingList(arrayList);
        return handAngles;
    }

    public enum DefaultSettings {
        /**
         * SKAGEN_SE1 passes -1 as the first two arguments of each setting and a third that falls
         * by 45 from 338 to 203, while SKAGEN_JORN and SKAGEN_HALD pass equal first and second
         * values and -1 as the third.
         */
        SKAGEN_SE1("W0S0", new HandAnglesSetting(HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, 338, DimensionHelper.getColor(R.color.white)), new HandAnglesSetting(HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, 293, DimensionHelper.getColor(R.color.grey)), new HandAnglesSetting(HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, 248, DimensionHelper.getColor(R.color.darkGrey)), new HandAnglesSetting(HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, 203, DimensionHelper.getColor(R.color.deepSeaBlue))),
        SKAGEN_JORN("L0S0", new HandAnglesSetting(290, 290, HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, DimensionHelper.getColor(R.color.white)), new HandAnglesSetting(278, 278, HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, DimensionHelper.getColor(R.color.osloGray)), new HandAnglesSetting(266, 266, HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, DimensionHelper.getColor(R.color.oxley)), new HandAnglesSetting(254, 254, HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, DimensionHelper.getColor(R.color.black))),
        SKAGEN_HALD("L0S1", new HandAnglesSetting(352, 352, HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, DimensionHelper.getColor(R.color.black)), new HandAnglesSetting(337, 337, HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, DimensionHelper.getColor(R.color.cobalt)), new HandAnglesSetting(322, 322, HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, DimensionHelper.getColor(R.color.aluminium)), new HandAnglesSetting(306, 306, HandAnglesDefaultSetting.HAND_IS_NOT_SUPPORTED, DimensionHelper.getColor(R.color.halfBaked)));
        
        /**
         * Serial-number prefix that getItem matches; the three types are distinct and none is a
         * prefix of another, so declaration order never decides between them.
         */
        private String type;
        HandAnglesSetting settingFour;
        HandAnglesSetting settingThree;
        HandAnglesSetting settingTwo;
        HandAnglesSetting settingOne;

        public String getType() {
            return this.type;
        }

        public HandAnglesSetting getSettingOne() {
            return this.settingOne;
        }

        public HandAnglesSetting getSettingTwo() {
            return this.settingTwo;
        }

        public HandAnglesSetting getSettingThree() {
            return this.settingThree;
        }

        public HandAnglesSetting getSettingFour() {
            return this.settingFour;
        }

        private DefaultSettings(String type, HandAnglesSetting settingOne, HandAnglesSetting settingTwo, HandAnglesSetting settingThree, HandAnglesSetting settingFour) {
            this.type = type;
            this.settingOne = settingOne;
            this.settingTwo = settingTwo;
            this.settingThree = settingThree;
            this.settingFour = settingFour;
        }

        /**
         * The first constant, in declaration order, whose type prefixes the serial number wins. A
         * null serial throws NullPointerException; no match yields SKAGEN_SE1 rather than null.
         */
        public static DefaultSettings getItem(String serialNumber) {
            for (DefaultSettings defaultSettings : values()) {
                // startsWith is case-sensitive, so a lowercase serial matches no type and falls
                // back to the default.
                if (serialNumber.startsWith(defaultSettings.getType())) {
                    return defaultSettings;
                }
            }
            return SKAGEN_SE1;
        }
    }
}
