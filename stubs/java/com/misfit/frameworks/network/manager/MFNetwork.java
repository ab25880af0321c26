// Stand-in for the maker's network library: runs requests against the in-app account and data backend replacement.
package com.misfit.frameworks.network.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MFNetwork(context);
        }
        return instance;
    }

    /**
     * Answers on the main thread: onSuccess for a 2xx response, else onFail with the response
     * (503 while the backend is unavailable).
     */
    public void execute(MFBaseRequest request, final MFServerResultCallback callback) {
        AccountBackend backend = AccountBackend.getInstance(context);
        final MFResponse response = backend.isUnavailable() ? new MFResponse(503, 0) : request.buildResponse(backend);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int code = response.getHttpReturnCode();
                if (code >= 200 && code < 300) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(code, response);
                }
            }
        });
    }
}
