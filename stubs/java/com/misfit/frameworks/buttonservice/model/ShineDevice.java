// Stand-in for the maker's button-service library: a device found by a scan.
package com.misfit.frameworks.buttonservice.model;

import com.misfit.frameworks.common.enums.DeviceOwnership;

public class ShineDevice {

    private String serial;
    private String macAddress;
    private String name;
    private int rssi;
    private DeviceOwnership deviceOwnership = DeviceOwnership.DeviceOwnershipUnknown;

    public ShineDevice(String serial, String macAddress, String name, int rssi) {
        this.serial = serial;
        this.macAddress = macAddress;
        this.name = name;
        this.rssi = rssi;
    }

    public String getSerial() {
        return serial;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setDeviceOwnership(DeviceOwnership deviceOwnership) {
        this.deviceOwnership = deviceOwnership;
    }
}
