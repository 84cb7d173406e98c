package com.huawei.hms.push;

/**
 * Stand-in for Huawei HMS push (host SDK, not served): a data message.
 */
public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
