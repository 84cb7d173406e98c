/*
 * Describes the real-time guard_avatar_click event, carrying as text the uid of the user whose
 * avatar was tapped.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(md_eid = "guard_avatar_click", md_etype = LogType.Click, isRealTime = true)
public class TrackGuardAvatarClick implements ProguardKeep {


    //点击头像的uid
    public String useravatar_uid = "";
}
