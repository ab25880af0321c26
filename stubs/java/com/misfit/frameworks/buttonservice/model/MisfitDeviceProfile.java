// Stand-in for the maker's button-service library: what a connected device tells about itself.
package com.misfit.frameworks.buttonservice.model;

public class MisfitDeviceProfile {

    private String deviceSerial;
    private String deviceModel;
    private String firmwareVersion;

    public MisfitDeviceProfile(String deviceSerial, String deviceModel, String firmwareVersion) {
        this.deviceSerial = deviceSerial;
        this.deviceModel = deviceModel;
        this.firmwareVersion = firmwareVersion;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
