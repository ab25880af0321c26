// Stand-in for the maker's profile library: the WeChat sign-in manager (no WeChat service is rebuilt; the keys are kept, not used).
package com.misfit.frameworks.profile;

import android.content.Intent;

public class MFLoginWechatManager {

    private static MFLoginWechatManager instance;

    private String appId;
    private String appSecret;

    public static synchronized MFLoginWechatManager getInstance() {
        if (instance == null) {
            instance = new MFLoginWechatManager();
        }
        return instance;
    }

    public void setWechatConfigKeys(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * Receives the intent that brings the sign-in screen back to the front.
     */
    public void onNewIntent(Intent intent) {
        // MFProfile answers the stand-in WeChat sign-in at once, so none is ever pending here.
    }
}
