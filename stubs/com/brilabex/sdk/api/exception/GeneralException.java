// Stand-in for the maker's navigation SDK (not served): base error of every SDK call, carrying the SDK error code.
package com.brilabex.sdk.api.exception;

public class GeneralException extends Exception {

    private final int mCode;

    public GeneralException(int code, String message) {
        super(message + " (" + code + ")");
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
