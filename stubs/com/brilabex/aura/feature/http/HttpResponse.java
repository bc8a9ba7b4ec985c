// Stand-in for the maker's navigation engine HTTP feature (not served): a response to an engine request.
package com.brilabex.aura.feature.http;

public class HttpResponse {

    private final int mId;
    private final int mCode;
    private final byte[] mBody;

    public HttpResponse(int id, int code, byte[] body) {
        mId = id;
        mCode = code;
        mBody = body;
    }

    public int getId() {
        return mId;
    }

    public int getCode() {
        return mCode;
    }

    public byte[] getBody() {
        return mBody;
    }
}
