package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Xiaomi push SDK (host SDK, not served): result codes of a command.
 */
public class ErrorCode {
    public static final long SUCCESS = 0L;
    public static final long ERROR_SERVICE_UNAVAILABLE = 22022L;
}
