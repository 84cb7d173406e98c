package com.wellara.conn.adapter.track.entity;

/**
 * Track event link_ca_conn_rtt: round trip of a link heartbeat and where the user is.
 */
public class TrackLinkCaConnRtt {
    public String rtt;
    public String coutry;
    public String provience;
    public String city;
}
