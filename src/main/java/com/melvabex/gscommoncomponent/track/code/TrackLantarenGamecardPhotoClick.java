/*
 * Event payload for lantaren_gamecard_photo_click, flagged for real-time sending. Its one
 * clicked_uid field starts as an empty string until the caller assigns it.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
     * 我点击了撸他名片
     * */
@Track(md_eid = "lantaren_gamecard_photo_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenGamecardPhotoClick implements ProguardKeep {

    public String clicked_uid = "";
}
