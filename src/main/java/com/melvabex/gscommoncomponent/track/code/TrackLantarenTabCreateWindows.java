package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * The voice tab's create dialog was closed: choose is create or cancel.
 */
@Track(md_eid = "lantaren_tab_create_windows", md_etype = LogType.Action, isRealTime = true)
public class TrackLantarenTabCreateWindows implements ProguardKeep {
    public String choose = "";
    public String create_time = "";
}
