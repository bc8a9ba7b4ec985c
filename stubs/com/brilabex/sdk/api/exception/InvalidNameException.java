// Stand-in for the maker's navigation SDK (not served): error raised by the SDK calls, with the SDK error code.
package com.brilabex.sdk.api.exception;

public class InvalidNameException extends GeneralException {

    public InvalidNameException(int code, String message) {
        super(code, message);
    }
}
