/*
 * Describes the real-time giftsend_description_useravatar_click event, whose one string field
 * carries the uid of the avatar's user and starts empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "giftsend_description_useravatar_click", md_etype = LogType.Click, isRealTime = true)
public class TrackGiftsendDescriptionUseravatarClick implements ProguardKeep {


    //点击的用户uid
    public String useravatar_uid = "";
}
