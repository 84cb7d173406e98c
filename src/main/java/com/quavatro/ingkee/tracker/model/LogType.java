package com.quavatro.ingkee.tracker.model;

/**
 * Event types of the reports.
 */
public final class LogType {
    public static final String Action = "action";
    public static final String Basic = "basic";
    public static final String Click = "click";
    public static final String Visit = "visit";

    private LogType() {
    }
}
