/*
 * Sends the signed-in user's profile through MFProfile.updateCurrentUser and only logs the
 * outcome; nothing is returned or retried, and with nobody signed in no request is made.
 */
package com.portfolio.platform.service;

import android.content.Context;

import com.misfit.frameworks.common.log.MFLogger;
import com.misfit.frameworks.network.responses.MFResponse;
import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;

/**
 * Sends the current user's profile to the account backend.
 */
public class UserInfoService {
    private static final String TAG = UserInfoService.class.getSimpleName();

    public static void saveUserInfo(Context context) {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        MFProfile.getInstance().updateCurrentUser(user, new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                MFLogger.d(TAG, "saveUserInfo - saved");
            }

            @Override
            public void onFail(MFResponse response, int code) {
                // Only the code is logged; the response object is not read.
                MFLogger.e(TAG, "saveUserInfo - failed, code=" + code);
            }
        });
    }
}
