/*
 * Holds the command names for long-connection requests as string constants: image upload, group
 * operations, message sending and message lists, and conversation lists, read state, deletion and
 * unread count. Every value except IMAGE_UPLOAD starts with IMCENTER_MESSAGE_V2_.
 */
package app.im.longconnection;

/**
 * 长连接的command，集中管理
 */
public class ImCommands {
    /**
     * 图片上传
     */
    public static final String IMAGE_UPLOAD = "IMAGE_UPLOAD_IM";

    /**
     * The six group commands from here to GROUP_DISMISS differ from one another only in the part
     * after the shared prefix.
     */
    public static final String CREATE_GROUP = "IMCENTER_MESSAGE_V2_CREATE_GROUP";

    public static final String JOIN_GROUP = "IMCENTER_MESSAGE_V2_JOIN_GROUP";

    public static final String QUIT_GROUP = "IMCENTER_MESSAGE_V2_QUIT_GROUP";

    public static final String KICKOUT_GROUP = "IMCENTER_MESSAGE_V2_KICKOUT_GROUP";

    public static final String GROUP_MEMBERS = "IMCENTER_MESSAGE_V2_GROUP_MEMBERS";

    public static final String GROUP_DISMISS = "IMCENTER_MESSAGE_V2_GROUP_DISMISS";

    /**
     * 消息发送
     */
    public static final String SEND = "IMCENTER_MESSAGE_V2_SEND";

    public static final String FIRST_SCREEN = "IMCENTER_MESSAGE_V2_FIRST_SCREEN";

    /**
     * 请求会话的历史消息列表
     */
    public static final String HISTORY_LIST = "IMCENTER_MESSAGE_V2_HISTORY_LIST";

    /**
     * 请求新消息 列表
     */
    public static final String NEW_LIST = "IMCENTER_MESSAGE_V2_NEW_LIST";

    public static final String NEW_CONVERSATION = "IMCENTER_MESSAGE_V2_NEW_CONVERSATION";

    /**
     * 拉取会话列表
     */
    public static final String HISTORY_CONVERSATION = "IMCENTER_MESSAGE_V2_HISTORY_CONVERSATION";
    /**
     * 请求最近首屏会话列表
     */
    public static final String FIRST_SCREEN_CONVERSATION = "IMCENTER_MESSAGE_V2_FIRST_SCREEN_CONVERSATION";

    /**
     * 会话已读
     */
    public static final String CONVERSATION_READ = "IMCENTER_MESSAGE_V2_CONVERSATION_READ";

    public static final String CONVERSATION_DEL = "IMCENTER_MESSAGE_V2_CONVERSATION_DEL";

    public static final String UNREAD_COUNT = "IMCENTER_MESSAGE_V2_UNREAD_COUNT";

    public static final String CONVERSATION_WITH_TARGETS = "IMCENTER_MESSAGE_V2_CONVERSATION_WITH_TARGETS";

}
