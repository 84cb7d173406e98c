package com.heytap.msp.push.callback;

/**
 * Stand-in for the OPPO (Heytap) push SDK (host SDK, not served): results of the SDK's calls.
 */
public interface ICallBackResultService {
    void onRegister(int code, String registrationId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String result);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);
}
