// Stand-in for the maker's navigation SDK (not served): error raised by the SDK calls, with the SDK error code.
package com.brilabex.sdk.api.exception;

public class LoadRouteException extends GeneralException {

    public LoadRouteException(int code, String message) {
        super(code, message);
    }
}
