package com.wellara.conn.adapter.track.entity;

/**
 * Track event link_ca_backup: one read over the HTTP backup channel.
 */
public class TrackLinkCaBackup {
    public String cost;
    public String code;
    public String conn_state;
    public String msg_count;
}
