/*
 * Fields for profile_message_click, marked isRealTime = false, unlike the other profile click
 * events beside it. Both String fields default to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

//关注和消息(计数)(md_eid=profile_message_click)
@Track(md_eid = "profile_message_click", md_etype = LogType.Click, isRealTime = false)
public class TrackProfileMessageClick implements ProguardKeep {

    public String profile_message_click_user_uid = ""; //关注和消息的用户uid(计数)
    public String click_path = ""; //关注和消息的入口(计数)
}
