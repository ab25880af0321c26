/*
 * Holds a notification filter's hour and vibration flag and carries them between Android
 * components as a Parcelable. The parcel constructor reads the int and then the byte in the order
 * writeToParcel writes them, so the two methods must change together.
 */
package com.portfolio.platform.provider;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The hour a notification filter points the hands at, or none (empty), and whether the watch only
 * vibrates for it.
 */
public class HourNotification implements Parcelable {
    /**
     * The no-argument constructor's sentinel; isEmpty tests only for this value, so any other
     * hour, 0 included, counts as set.
     */
    private static final int NO_HOUR = -1;

    private int hour;
    private boolean vibrationOnly;

    public HourNotification() {
        this(NO_HOUR, false);
    }

    public HourNotification(int hour, boolean vibrationOnly) {
        this.hour = hour;
        this.vibrationOnly = vibrationOnly;
    }

    protected HourNotification(Parcel in) {
        hour = in.readInt();
        vibrationOnly = in.readByte() != 0;
    }

    public boolean isEmpty() {
        return hour == NO_HOUR;
    }

    public int getHour() {
        return hour;
    }

    public boolean isVibrationOnly() {
        return vibrationOnly;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hour);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader takes any
        // nonzero byte as true.
        dest.writeByte((byte) (vibrationOnly ? 1 : 0));
    }

    public static final Creator<HourNotification> CREATOR = new Creator<HourNotification>() {
        @Override
        public HourNotification createFromParcel(Parcel in) {
            return new HourNotification(in);
        }

        @Override
        public HourNotification[] newArray(int size) {
            return new HourNotification[size];
        }
    };
}
