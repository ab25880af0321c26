// Stand-in for the maker's network library: an answer of the account and data backend (replaced in-app).
package com.misfit.frameworks.network.responses;

public class MFResponse {

    private int httpReturnCode;
    private int internalErrorCode;

    public MFResponse() {
    }

    public MFResponse(int httpReturnCode, int internalErrorCode) {
        this.httpReturnCode = httpReturnCode;
        this.internalErrorCode = internalErrorCode;
    }

    public int getHttpReturnCode() {
        return httpReturnCode;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }

    @Override
    public String toString() {
        return "MFResponse{httpReturnCode=" + httpReturnCode + ", internalErrorCode=" + internalErrorCode + "}";
    }
}
