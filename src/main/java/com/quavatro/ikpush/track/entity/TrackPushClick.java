package com.quavatro.ikpush.track.entity;

/**
 * Report of a tapped push notification (event push_click).
 */
public class TrackPushClick {
    public String msgtime;
    public String target;
    public String task_id;
    public String type;
    public String busi_type;
    public String is_notify;
    public String notify_channel;
    public String brand;
    public String model;
    public String incremental;
}
