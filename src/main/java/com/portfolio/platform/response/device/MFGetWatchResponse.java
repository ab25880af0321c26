package com.portfolio.platform.response.device;

import com.misfit.frameworks.network.responses.MFResponse;
import com.portfolio.platform.model.DeviceModel;

/**
 * The backend's answer to a device ownership request: the device with its owner.
 */
public class MFGetWatchResponse extends MFResponse {
    private final DeviceModel deviceInformation;

    public MFGetWatchResponse(int httpReturnCode, DeviceModel deviceInformation) {
        super(httpReturnCode, 0);
        this.deviceInformation = deviceInformation;
    }

    public DeviceModel getDeviceInformation() {
        return deviceInformation;
    }
}
