// Stand-in for the maker's network library: the base of a request that MFNetwork hands to the backend replacement.
package com.misfit.frameworks.network.request;

import android.content.Context;

import com.misfit.frameworks.network.manager.AccountBackend;
import com.misfit.frameworks.network.responses.MFResponse;

public abstract class MFBaseRequest {

    protected final Context context;

    protected MFBaseRequest(Context context) {
        this.context = context;
    }

    /**
     * The server's answer to this request, read from the backend replacement (which MFNetwork
     * has checked to be available).
     */
    public abstract MFResponse buildResponse(AccountBackend backend);
}
