package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * A click on the avatar of a member below the seats.
 */
@Track(md_eid = "lantaren_photo_under_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenPhotoUnderClick implements ProguardKeep {
    public String clicked_uid = "";
}
