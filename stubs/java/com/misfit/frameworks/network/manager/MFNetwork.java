// Stand-in for the maker's network library: runs requests against the in-app account and data backend replacement.
package com.misfit.frameworks.network.manager;

import android.content.Context;

import com.misfit.frameworks.network.request.MFBaseRequest;
import com.misfit.frameworks.network.responses.MFResponse;

public class MFNetwork {

    private static MFNetwork instance;

    private final Context context;

    public interface MFServerResultCallback {
        void onSuccess(MFResponse response);

        void onFail(int errorCode, MFResponse response);
    }

    private MFNetwork(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MFNetwork getInstance(Context context) {
        if (instance == null) {
            instance = new MFNetwork(context);
        }
        return instance;
    }

    public void execute(MFBaseRequest request, MFServerResultCallback callback) {
        // TODO(accounts): answer the request from the backend replacement on the main thread
        // (onFail always with a non-null response).
    }
}
