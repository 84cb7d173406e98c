package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 点击「游戏被邀请」
 */
@Track(md_eid = "invited_game_click", md_etype = LogType.Click, isRealTime = true)
public class TrackInvitedGameClick implements ProguardKeep {

    /**
     * 游戏邀请ID
     */
    public String invitation_id = "";

    /**
     * 邀请ID
     */
    public String invite_id = "";

    /**
     * 邀请用户ID(房主)
     */
    public String invited_uid = "";

    /**
     * 响应时间（UTC时间戳/秒）
     */
    public String respond_time = "";

    /**
     * 邀请场景
     */
    public String invite_scene = "";

    /**
     * 房间ID
     */
    public String room_id = "";

    /**
     * 游戏ID
     */
    public String game_id = "";

    /**
     * 游戏类型
     */
    public String game_category = "";

    /**
     * 响应状态（进入团队成功，进入团队失败，未进入团队（过期））
     */
    public String respond_state = "";

}
