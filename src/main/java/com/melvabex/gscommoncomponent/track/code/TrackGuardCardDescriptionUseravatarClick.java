/*
 * Describes the real-time guard_card_description_useravatar_click event; its single string field
 * holds the tapped avatar's uid, empty until set.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "guard_card_description_useravatar_click", md_etype = LogType.Click, isRealTime = true)
public class TrackGuardCardDescriptionUseravatarClick implements ProguardKeep {


    //uid
    public String useravatar_uid = "";
}
