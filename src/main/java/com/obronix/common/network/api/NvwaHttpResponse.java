package com.obronix.common.network.api;

/**
 * The outcome of one request of the common SDK: success, code, message and the parsed entity.
 */
public class NvwaHttpResponse<T> {

    private final boolean success;
    private final int errorCode;
    private final String errorMessage;
    private final T resultEntity;

    public NvwaHttpResponse(RspNvwaDefault<T> rsp) {
        success = rsp.isSuccess();
        errorCode = rsp.getErrorCode();
        errorMessage = rsp.getErrorMessage();
        resultEntity = rsp.getResultEntity();
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getResultEntity() {
        return resultEntity;
    }
}
