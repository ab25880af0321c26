package com.solrerio;

import android.content.Context;

import com.misfit.frameworks.network.request.MFBaseRequest;

/**
 * Asks the account backend who owns the device with this serial.
 */
public class DeviceOwnershipRequest extends MFBaseRequest {
    private final String serial;

    public DeviceOwnershipRequest(Context context, String serial) {
        super(context);
        this.serial = serial;
    }

    public String getSerial() {
        return serial;
    }
}
