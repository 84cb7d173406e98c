/*
 * Event payload for lantaren_gameaccount_photo_click. It is marked isRealTime = false, unlike the
 * other Lantaren click events beside it, and clicked_uid defaults to an empty string.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
     * 我点击了游戏账号头像
     * */
@Track(md_eid = "lantaren_gameaccount_photo_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLantarenGameaccountPhotoClick implements ProguardKeep {

    public String clicked_uid = "";
}
