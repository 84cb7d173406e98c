/*
 * Fields for the real-time user_list_exposure Visit event. One event carries a list of nested Info
 * entries, one per exposed user, each with uid, pos and page Strings defaulting to empty.
 */
package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

import java.util.List;

/**
 * 首页用户列表曝光(计数)
 * */
@Track(md_eid = "user_list_exposure", md_etype = LogType.Visit, isRealTime = true)
public class TrackUserListExposure implements ProguardKeep {

    public static class Info implements ProguardKeep {

        public String uid = ""; //用户id
        public String pos = ""; //用户位置 值有：top、left、right、facemiddle、facedown、separator 、all等
        public String page = "";    // 页面
    }

    /**
     * Starts as null, not an empty list, so the caller must assign a list before adding entries.
     */
    public List<Info> user_list = null; //曝光的用户列表
}
