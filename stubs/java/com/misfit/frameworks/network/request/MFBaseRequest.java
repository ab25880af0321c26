// Stand-in for the maker's network library: the base of a request that MFNetwork hands to the backend replacement.
package com.misfit.frameworks.network.request;

import android.content.Context;

public abstract class MFBaseRequest {

    protected final Context context;

    protected MFBaseRequest(Context context) {
        this.context = context;
    }
}
