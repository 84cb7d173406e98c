/*
 * String keys for long-link notification types, grouped under ImGroupTypes; quitGroupKey holds the
 * same text as quitGroup, so both name the same incoming type.
 */
package im.longlink;

public class ImMessageTypes {
    /**
     * Holds only static constants, read through the class name without creating an instance.
     */
    public static class ImGroupTypes {
        /**
         * 创建群组
         */
        public static final String createGroup = "im.n.create_group";
        /**
         * 解散群组
         */
        public static final String dismissGroup = "im.n.dismiss_group";
        /**
         * 退出(踢出)群组
         */
        public static final String quitGroup = "im.n.quit_group";
        /**
         * 退出(踢出)群组, key
         */
        public static final String quitGroupKey = "im.n.quit_group";
        /**
         * 被踢出群组
         */
        public static final String kickoutGroup = "im.n.kickout_group";
        /**
         * 游戏邀请的邀请状态变换通知
         */
        public static final String invitationStatusChange = "sg.game.invitation.status.change";
    }
}
