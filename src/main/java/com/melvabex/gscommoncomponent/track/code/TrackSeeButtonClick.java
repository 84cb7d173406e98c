/*
 * Event payload for see_button_click, sent in real time. It pairs the sender and receiver uids
 * used by the ring events with a scheme link string, all defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//空中电话
@Track(md_eid = "see_button_click", md_etype = LogType.Click, isRealTime = true)
public class TrackSeeButtonClick implements ProguardKeep {

    public String send_uid = ""; //发起方(计数) id
    public String receive_uid = ""; //接收方(计数)  id
    public String scheme = ""; //轮播位跳转链接(计数)
}
