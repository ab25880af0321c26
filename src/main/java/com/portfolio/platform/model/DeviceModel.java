package com.portfolio.platform.model;

/**
 * A device as the account backend knows it: its serial (the device id) and the id of the user who
 * owns it, null when nobody does.
 */
public class DeviceModel {
    private String deviceId;
    private String owner;

    public DeviceModel(String deviceId, String owner) {
        this.deviceId = deviceId;
        this.owner = owner;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOwner() {
        return owner;
    }
}
