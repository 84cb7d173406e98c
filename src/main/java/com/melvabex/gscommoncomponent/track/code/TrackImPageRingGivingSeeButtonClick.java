/*
 * Describes the real-time im_page_ring_giving_see_button_click event, logging the giver's and
 * receiver's uids and the ring type, all three as strings starting empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "im_page_ring_giving_see_button_click", md_etype = LogType.Click, isRealTime = true)
public class TrackImPageRingGivingSeeButtonClick implements ProguardKeep {

    //赠送戒指的uid
    public String send_uid = "";
    //接收戒指的uid
    public String receive_uid = "";
    //戒指的种类，普通or铂金
    public String ring_type = "";
}
