package com.melvabex.gscommoncomponent.track.code;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * 点击「游戏邀请」
 */
@Track(md_eid = "invite_game_click", md_etype = LogType.Click, isRealTime = true)
public class TrackInviteGameClick implements ProguardKeep {

    /**
     * 游戏邀请ID
     */
    public String invitation_id = "";

    /**
     * 游戏邀请ID
     */
    public String invite_id = "";

    /**
     * 被邀请用户ID
     */
    public String invited_uid = "";

    /**
     * 邀请时间（UTC时间戳/秒）
     */
    public String invite_time = "";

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
     * 邀请状态
     */
    public String invite_state = "";

    /**
     * 其他
     */
    public String other = "";

    /**
     * 被邀请用户状态
     */
    public String invited_user_state = "";

    /**
     * 与被邀请人关系
     */
    public String relationship = "";

}
