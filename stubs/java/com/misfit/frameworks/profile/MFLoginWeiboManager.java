// Stand-in for the maker's profile library: the Weibo sign-in manager (no Weibo service is rebuilt; the keys are kept, not used).
package com.misfit.frameworks.profile;

import android.content.Intent;

public class MFLoginWeiboManager {

    private static MFLoginWeiboManager instance;

    private String appKey;
    private String redirectUrl;
    private String scope;

    public static synchronized MFLoginWeiboManager getInstance() {
        if (instance == null) {
            instance = new MFLoginWeiboManager();
        }
        return instance;
    }

    public void setWeiboConfigKeys(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    /**
     * Receives every activity result of the sign-in screens.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // MFProfile answers the stand-in Weibo sign-in at once, so none is ever pending here.
    }
}
