/*
 * Holds the gift API's request bodies and reply shapes as nested data classes of one holder class.
 * A wall reply carries a default Wall of GiftDetail entries, each with icons, an animation
 * Resource and ExtraData. A bag reply carries BagItems that wrap a GiftDetail with a count and
 * expiry text, and CoinData wraps the user's coin balance.
 */
package com.melvabex.gs.repository.source.api

/**
 * Requests and replies of the gift API (game.social.api.GiftApi).
 */
class GSGiftAPIModel {

    /** Sends a gift of the wall. */
    data class GSGift(
        val gift_id: Long,
        val sender: Long,
        val recipient: Long,
        val im_type: Long,
        val group_id: Long,
        val gift_wall_id: Long,
        val live_id: String,
        val room_id: String
    )

    /** Sends [num] of a bag item. */
    data class GSBagGift(
        val gift_id: Long,
        val sender: Long,
        val recipient: Long,
        val im_type: Long,
        val group_id: Long,
        val gift_wall_id: Long,
        val props_id: Long,
        val goods_id: String,
        val num: Int,
        val live_id: String,
        val room_id: String
    )

    /**
     * One icon of a gift, which holds only a 3x URL.
     */
    data class Icon(val url_3x: String?)

    data class ExtraData(
        val type: Int?,
        val pic: String?,
        val text: String?,
        val schema: String?
    )

    /**
     * Media of a gift: picture URLs in 2x and 3x sizes for the chat, gift and message views, plus
     * a resource file URL with its hash.
     */
    data class Resource(
        val id: Int,
        val name: String?,
        val type: Int,
        val chat_url: String?,
        val gift_url_2x: String?,
        val gift_url_3x: String?,
        val msg_url_2x: String?,
        val msg_url_3x: String?,
        val res_url: String?,
        val res_md5: String?,
        val animation_time: Int,
        val compress: Int,
        val preload: Int
    )

    /**
     * icons is a list, so a gift can carry more than one Icon.
     */
    data class GiftDetail(
        val id: Long,
        val name: String?,
        val icons: List<Icon>?,
        val resource: Resource?,
        val receiver_exp: Int,
        val currency_num: Int,
        val gift_type: Int,
        val extraData: ExtraData?
    )

    data class Wall(
        val id: Long,
        val gifts: List<GiftDetail>?
    )

    data class WallResponse(val default_wall: Wall?)

    /**
     * num is how many the bag holds; its props_id and goods_id match the fields that GSBagGift
     * sends.
     */
    data class BagItem(
        val detail: GiftDetail?,
        val props_id: Long,
        val goods_id: String?,
        val num: Int,
        val dated_col: String?,
        val dated_desc: String?,
        val extraData: ExtraData?
    )

    data class BagResponse(val items: List<BagItem>?)

    /**
     * Every field is nullable, so a reply that lacks any of them still parses.
     */
    data class CoinInfo(
        val uid: Long?,
        val coin_kind: String?,
        val num: Long?,
        val history_num: Long?
    )

    data class CoinData(val coin_info: CoinInfo?)
}
