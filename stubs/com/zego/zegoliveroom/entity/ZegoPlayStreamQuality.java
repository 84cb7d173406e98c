// Stand-in for the ZEGO RTC SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.zego.zegoliveroom.entity;

/** Passed to callbacks the app leaves empty. */
public class ZegoPlayStreamQuality {
}
