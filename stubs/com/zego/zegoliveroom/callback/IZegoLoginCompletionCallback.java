// Stand-in for the ZEGO RTC SDK (host SDK): not served by any registry; only the members the app calls, written from its callers.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/** The end of a room login (state 0: in) with the streams already in the room. */
public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int stateCode, ZegoStreamInfo[] zegoStreamInfos);
}
