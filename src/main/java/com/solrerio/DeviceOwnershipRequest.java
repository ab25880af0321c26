package com.solrerio;

import android.content.Context;

import com.misfit.frameworks.network.manager.AccountBackend;
import com.misfit.frameworks.network.request.MFBaseRequest;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.response.device.MFGetWatchResponse;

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

    /**
     * 404 for a device never linked, 403 with internal code 4030 for another user's, else the
     * device with its owner, the signed-in user.
     */
    @Override
    public MFResponse buildResponse(AccountBackend backend) {
        String owner = backend.getDeviceOwner(serial);
        MFUser user = MFProfile.getInstance().getCurrentUser();
        if (owner == null) {
            return new MFResponse(404, 0);
        }
        if (user == null || !owner.equals(user.getUserId())) {
            return new MFResponse(403, 4030);
        }
        return new MFGetWatchResponse(200, new DeviceModel(serial, owner));
    }
}
