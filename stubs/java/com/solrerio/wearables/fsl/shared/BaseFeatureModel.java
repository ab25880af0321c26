// Stand-in for the maker's wearables data library: a notification filter (app, contact group or code words) with its on/off state, colour, device and hour.
package com.solrerio.wearables.fsl.shared;

import com.j256.ormlite.field.DatabaseField;

public abstract class BaseFeatureModel extends BaseModel {

    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "enabled")
    private boolean enabled;
    /** A ColorOption name. */
    @DatabaseField(columnName = "color")
    private String color;
    /** The serial of the device the filter belongs to. */
    @DatabaseField(columnName = "deviceId")
    private String deviceId;
    /** The hour the hands point at, 1..12; -1: none. */
    @DatabaseField(columnName = "hour")
    private int hour = -1;
    @DatabaseField(columnName = "vibrationOnly")
    private boolean vibrationOnly;

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getColor() {
        return color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public boolean isVibrationOnly() {
        return vibrationOnly;
    }

    public void setVibrationOnly(boolean vibrationOnly) {
        this.vibrationOnly = vibrationOnly;
    }
}
