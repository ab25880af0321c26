// Stand-in for the maker's button-service library: one button mapping (gesture -> action) written to a device.
package com.misfit.frameworks.buttonservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.misfit.frameworks.common.enums.Gesture;

public class Mapping implements Parcelable {

    private int action;
    private String extraInfo;
    private String deviceId;
    private Gesture gesture;

    public Mapping() {
    }

    protected Mapping(Parcel in) {
        action = in.readInt();
        extraInfo = in.readString();
        deviceId = in.readString();
        gesture = (Gesture) in.readSerializable();
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Gesture getGesture() {
        return gesture;
    }

    public void setGesture(Gesture gesture) {
        this.gesture = gesture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(extraInfo);
        dest.writeString(deviceId);
        dest.writeSerializable(gesture);
    }

    public static final Creator<Mapping> CREATOR = new Creator<Mapping>() {
        @Override
        public Mapping createFromParcel(Parcel in) {
            return new Mapping(in);
        }

        @Override
        public Mapping[] newArray(int size) {
            return new Mapping[size];
        }
    };
}
