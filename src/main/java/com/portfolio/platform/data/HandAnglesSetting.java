/*
 * A Parcelable value made of four ints. writeToParcel writes hour, minute, sub-eye and colour in
 * that order. CREATOR reads them back in the same order into the four-argument constructor.
 */
package com.portfolio.platform.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hand position preset: the angles of the hour, minute and sub-eye hands (-1 for a hand the
 * preset does not use) and the colour that shows it.
 */
public class HandAnglesSetting implements Parcelable {
    public static final Creator<HandAnglesSetting> CREATOR = new Creator<HandAnglesSetting>() {
        @Override
        public HandAnglesSetting createFromParcel(Parcel in) {
            // Java evaluates arguments from left to right, so the four reads match the
            // constructor's parameters in write order. Reordering either side would swap values.
            return new HandAnglesSetting(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public HandAnglesSetting[] newArray(int size) {
            return new HandAnglesSetting[size];
        }
    };

    private int hourAngle;
    private int minuteAngle;
    private int subEyeAngle;
    private int color;

    /**
     * The no-argument constructor leaves all four fields at 0, not -1.
     */
    public HandAnglesSetting() {
    }

    public HandAnglesSetting(int hourAngle, int minuteAngle, int subEyeAngle, int color) {
        this.hourAngle = hourAngle;
        this.minuteAngle = minuteAngle;
        this.subEyeAngle = subEyeAngle;
        this.color = color;
    }

    public int getHourAngle() {
        return hourAngle;
    }

    public int getMinuteAngle() {
        return minuteAngle;
    }

    public int getSubEyeAngle() {
        return subEyeAngle;
    }

    public int getColor() {
        return color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hourAngle);
        dest.writeInt(minuteAngle);
        dest.writeInt(subEyeAngle);
        dest.writeInt(color);
    }
}
