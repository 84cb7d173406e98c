package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * The privacy terms dialog was shown.
 */
@Track(md_eid = "yinsi_exposure", md_etype = LogType.Visit, isRealTime = false)
public class TrackYinsiExposure implements ProguardKeep {
}
