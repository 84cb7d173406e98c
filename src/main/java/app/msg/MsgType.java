package app.msg;

/**
 * 定义app用到的所有消息类型
 */
public class MsgType {

    /**
     * 公屏消息
     */
    public static final String CR_PUB = "cr.pub";

    /**
     * 	系统消息
     */
    public static final String CR_SYS = "cr.sys";

    /**
     * 拉历史消息
     */
    public static final String CR_PUBS = "cr.pubs";

    /**
     * 收到礼物消息
     */
    public static final String SOCIALGAME_GIFT_MSG = "socialgame.live.gift_msg";

    /**
     * 公屏广播类消息
     */
    public static final String NVWA_UC_HB = "nvwa.uc.n.hb";

    /**
     * 道具消息
     */
    public static final String SOCIALGAME_PROPS_TO_INTERACT = "socialgame.live.props_to_interact";

    /**
     * 游戏开始
     */
    public static final String SG_GAME_TEAM_START_GAME = "sg.live.game_team.start_game";

    /**
     * 车队更新
     */
    public static final String SG_GAME_TEAM_EVENT = "sg.live.game_team_event";

    /**
     * 车队关闭
     */
    public static final String SG_GAME_TEAM_CLOSE_EVENT = "sg.live.game_team_close_event";

    /**
     * 车队战绩
     */
    public static final String SG_GAME_TEAM_GAME_EVENT = "sg.live.game_team.game_event";
}
