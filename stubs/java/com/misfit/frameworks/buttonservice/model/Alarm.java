// Stand-in for the maker's button-service library: an alarm kept on a watch.
package com.misfit.frameworks.buttonservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Alarm implements Parcelable {

    /** Identity of the alarm on its device. */
    private String uri;
    private String alarmTitle;
    /** Minutes since midnight. */
    private int alarmMinute;
    /** Days 1 (Sunday) to 7 (Saturday). */
    private int[] days = new int[0];
    private boolean active;
    private boolean synced;
    private boolean repeat;

    public Alarm() {
    }

    protected Alarm(Parcel in) {
        uri = in.readString();
        alarmTitle = in.readString();
        alarmMinute = in.readInt();
        days = in.createIntArray();
        active = in.readByte() != 0;
        synced = in.readByte() != 0;
        repeat = in.readByte() != 0;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAlarmTitle() {
        return alarmTitle;
    }

    public void setAlarmTitle(String alarmTitle) {
        this.alarmTitle = alarmTitle;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public int[] getDays() {
        return days;
    }

    public void setDays(int[] days) {
        this.days = days;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(alarmTitle);
        dest.writeInt(alarmMinute);
        dest.writeIntArray(days);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (synced ? 1 : 0));
        dest.writeByte((byte) (repeat ? 1 : 0));
    }

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };
}
