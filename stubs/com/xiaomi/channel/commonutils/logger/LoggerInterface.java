package com.xiaomi.channel.commonutils.logger;

/**
 * Stand-in for the Xiaomi push SDK (host SDK, not served): the log sink the SDK writes to.
 */
public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
