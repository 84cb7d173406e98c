/*
 * Holds string keys for live-room data interfaces and the set of live-type names used to tag a
 * room.
 */
package com.obronix.common.livesdkcomponent.live.constant;

public class LiveRoomConstant {
    //直播间数据接口辅助
    public static final String LIVE_ROOM_AUDIENCE_TP = "cr.c.rac"; //直播间观众
    public static final String LIVE_GET_ROOM_INFO_TP = "c.flri";  //获取房间信息
    public static final String TP_LIVE_STATUS = "live.c.status"; //直播状态

    public static final String TP_SWITCH_PUSH_URL = "live.c.afnpa"; //切换推流地址

    public static final String TP_SWITCH_FETCH_URL = "live.c.fnsa"; //切换拉流地址

    public static final String TP_PUSH_BEHAVIOR_STATUS = "live.n.asr"; //推流行为状态

    public static class LiveType{
        //直播类型
        public static final String DATING = "dating";
        public static final String NORMAL = "normal";
        /**
         * TYPE_SG and JA_AUDIO hold the same value, so a comparison against either one matches the
         * same live type.
         */
        public static final String TYPE_SG = "ja-audio";
        public static final String JA_AUDIO = "ja-audio";
        public static final String JA_VIDEO = "ja-video";
    }
}
