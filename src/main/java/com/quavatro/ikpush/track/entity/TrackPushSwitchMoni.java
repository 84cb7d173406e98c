package com.quavatro.ikpush.track.entity;

/**
 * Report of whether the app's notifications are switched on (event push_switch_moni).
 */
public class TrackPushSwitchMoni {
    public String status;
}
