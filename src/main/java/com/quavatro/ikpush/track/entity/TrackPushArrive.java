package com.quavatro.ikpush.track.entity;

/**
 * Report of a push message that arrived (event push_arrive).
 */
public class TrackPushArrive {
    public String action;
    public String msgtime;
    public String source;
    public String task_id;
    public String timestamp;
    public String type;
    public String notify_enabled;
    public String busi_type;
}
