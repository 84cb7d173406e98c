/*
 * Describes the gift_tab_click click event, sent without the real-time flag; the type string names
 * the tab that was tapped.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "gift_tab_click", md_etype = LogType.Click, isRealTime = false)
public class TrackGiftTabClick implements ProguardKeep {

    //用来标记点击了哪个tab
    public String type = "";
}
