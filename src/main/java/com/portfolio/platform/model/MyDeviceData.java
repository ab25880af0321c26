package com.portfolio.platform.model;

/**
 * One row of the My Devices list: a device's serial with its live connection state and battery
 * level. Rows sort by serial.
 */
public class MyDeviceData implements Comparable<MyDeviceData> {
    private String serialNumber;
    private boolean connected;
    private int batteryPercentage;

    public MyDeviceData(String serialNumber, boolean connected, int batteryPercentage) {
        this.serialNumber = serialNumber;
        this.connected = connected;
        this.batteryPercentage = batteryPercentage;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(int batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    @Override
    public int compareTo(MyDeviceData other) {
        return serialNumber.compareTo(other.serialNumber);
    }
}
