/*
 * Describes the ID_check_exposure visit event, not real-time, carrying as text how the ID check
 * was opened.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "ID_check_exposure", md_etype = LogType.Visit, isRealTime = false)
public class TrackIdCheckExposure implements ProguardKeep {

    /**
     * 打开方式
     */
    public String source = "";

}
