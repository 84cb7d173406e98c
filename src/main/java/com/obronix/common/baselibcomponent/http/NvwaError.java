package com.obronix.common.baselibcomponent.http;

/**
 * A failed server or network call: the server's error code and its message.
 */
public class NvwaError {

    public int errorCode;
    public String errorMessage;

    public NvwaError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return errorCode;
    }

    public String getMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "NvwaError{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
