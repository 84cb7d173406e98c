/*
 * String constants for the two room list fetch requests; both are compile-time literals.
 */
package app.im.room;

public class RoomListKeys {
    /**
     * 房间管理员列表
     */
    public static final String ADMIN_LIST_GET = "IM_CENTER_ROOM_ADMINISTRATOR_LIST_GET";


    /**
     * 房间封禁列表
     */
    public static final String FORBID_LIST_GET = "IM_CENTER_ROOM_FORBID_LIST_GET_V2";
}
