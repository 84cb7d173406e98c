package app.im.longconnection;

/**
 * IM下行数据解释时判断action使用
 */
public class ImPushActions {
    /**
     * 新的通信消息
     */
    public static final String NEW_MSG = "im.n.new_msg";
    /**
     * 群创建
     */
    public static final String CREATE_GROUP = "im.n.create_group";
    /**
     * 解散群
     */
    public static final String DISMISS_GROUP = "im.n.dismiss_group";
    /**
     * 退群
     */
    public static final String QUIT_GROUP = "im.n.quit_group";
    /**
     * 踢出群
     */
    public static final String KICKOUT_GROUP = "im.n.kickout_group";
    /**
     * 加群
     */
    public static final String JOIN_GROUP = "im.n.join_group";
}
