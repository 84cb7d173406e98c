/*
 * Event payload for ring_send_button_click, sent in real time. It has the same three fields as
 * push_button_click, each a String defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//空中push电话
@Track(md_eid = "ring_send_button_click", md_etype = LogType.Click, isRealTime = true)
public class TrackRingSendButtonClick implements ProguardKeep {

    public String send_uid = ""; //发起方(计数) id
    public String receive_uid = ""; //接收方(计数)  id
    public String ring_type = ""; //choquar铃声类型(计数) 值有ordinary，so_do_it等
}
