package com.obronix.common.baselibcomponent.http;

/**
 * An error of the common SDK: the server's or the SDK's code and its message.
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
        return "NvwaError{" + errorCode + ", " + errorMessage + "}";
    }
}
