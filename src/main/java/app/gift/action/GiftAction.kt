/*
 * The closed set of gift actions, passed on as MviAction values: load the first or the bag gift
 * wall, send a regular or a bag gift, or make a plain gift request. Because the class is sealed, a
 * when over GiftAction can cover every case without an else branch.
 */
package app.gift.action

import com.melvabex.gs.repository.mvi.MviAction

sealed class GiftAction : MviAction {
    data class GiftFirstWallAction(val buz_type: Int = 0) : GiftAction()
    data class GiftBagWallAction(val tab: String = "bag_gift") : GiftAction()
    data class SendGiftAction(
        val gift_id: Long,            // 礼物id
        val sender: Long,             // 送礼用户uid
        val recipient: Long,          // 收礼用户uid
        val im_type: Long,            // im消息类型
        val group_id: Long,
        val gift_wall_id: Long,       // 礼物墙id
        val live_id: String,          // 送礼直播id
        val room_id: String           // 送礼房间id
    ) : GiftAction()

    /**
     * Unlike SendGiftAction, it also carries the bag item's props_id and goods_id, plus num, the
     * count to send.
     */
    data class SendBagGiftAction(
        val gift_id: Long,            // 礼物id
        val sender: Long,             // 送礼用户uid
        val recipient: Long,          // 收礼用户uid
        val im_type: Long,            // im消息类型
        val group_id: Long,
        val gift_wall_id: Long,       // 礼物墙id
        val props_id: Long,           // 道具id
        val goods_id: String,
        val num: Int,                 // 赠送数量
        val live_id: String,          // 送礼直播id
        val room_id: String           // 送礼房间id
    ) : GiftAction()


    /** The games tab's gift entry. */
    object GiftRequest : GiftAction()
}
