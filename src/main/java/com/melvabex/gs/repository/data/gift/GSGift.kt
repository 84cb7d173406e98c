package com.melvabex.gs.repository.data.gift

import com.melvabex.common.recycler.model.BaseRecyclerModel

/**
 * The gift panel's models, mapped from the server's replies (see app.gift.transform).
 */
class GSGift {

    /**
     * One gift of a wall or of the bag: [charm] is what the receiver gains, [price] what it costs;
     * bag gifts carry [props_id], [goods_id], [num] and their expiry text and colour; the expand
     * fields describe the banner shown over the selected gift ([expandInfoType] 1 image, 2 text).
     */
    data class Gift(
        val id: Long,
        val img: String,
        val charm: Int,
        val name: String,
        val price: Int,
        val wall_id: Long,
        val props_id: Long,
        val num: Int,
        val dated_desc: String?,
        val goods_id: String,
        val cover: String,
        val leftLabelImg: String,
        val gift_type: Int,
        val dated_col: String?,
        val expandInfoType: Int,
        val expandText: String,
        val expandImg: String,
        val expandSchema: String,
        val res: GiftResModel
    )

    data class GSGiftWall(
        val list: List<Gift>
    )

    /**
     * The sender's coins after a gift was sent.
     */
    data class CoinInfoData(
        val uid: Long,
        val coin_kind: String,
        val num: Long,
        val history_num: Long
    )

    /**
     * A gift's animation resource: [res_url] is the zip to download, [res_md5] its checksum, [version] the resource version.
     */
    data class GiftResModel(
        var tag: String = "",
        var id: Int = 0,
        var name: String = "",
        var type: Int = 0,
        var chat_url: String = "",
        var gift_url_2x: String = "",
        var gift_url_3x: String = "",
        var msg_url_2x: String = "",
        var msg_url_3x: String = "",
        var res_url: String = "",
        var res_md5: String = "",
        var path: String = "",
        var animation_time: Int = 0,
        var compress: Int = 0,
        var preload: Int = 0,
        var version: String = ""
    )

    /**
     * A receiver in the gift panel's user list.
     */
    class GSGifUser : BaseRecyclerModel
}
