/*
 * Fields for lantaren_photo_on_click, reported in real time. It carries the clicking user's uid
 * and the clicked user's uid, each defaulting to an empty string.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
     * 我点击了他的头像HEAD
     * */
@Track(md_eid = "lantaren_photo_on_click", md_etype = LogType.Click, isRealTime = true)
public class TrackLantarenPhotoOnClick implements ProguardKeep {

    public String click_uid = ""; //我的uid
    public String clicked_uid = "";
}
