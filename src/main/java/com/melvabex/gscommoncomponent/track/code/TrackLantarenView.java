package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * A voice room was shown; view_path is the page path that led there.
 */
@Track(md_eid = "lantaren_view", md_etype = LogType.Visit, isRealTime = true)
public class TrackLantarenView implements ProguardKeep {
    public String view_path = "";
}
