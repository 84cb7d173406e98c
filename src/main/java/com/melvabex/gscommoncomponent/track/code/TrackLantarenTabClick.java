/*
 * A bean TrackManager.track can send for a voice-tab room card click.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * A room card of the voice tab.
 */
@Track(md_eid = "lantaren_tab_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenTabClick implements ProguardKeep {
    /**
     * Counts and uids are Strings defaulting to "", so callers convert numbers first.
     */
    public String number = "";
    public String host_uid = "";
    public String audience_amount = "";
    public String click_path = "";
}
