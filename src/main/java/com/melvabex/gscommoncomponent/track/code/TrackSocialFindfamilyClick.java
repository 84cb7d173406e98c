/*
 * Describes the real-time click event social_findfamily_click. It has no fields, so the annotation
 * alone defines the event.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true,
        md_eid = "social_findfamily_click",
        md_etype = LogType.Click)
public class TrackSocialFindfamilyClick implements ProguardKeep {
}
