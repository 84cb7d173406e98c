package app.gift.repository

import app.gift.action.GiftAction
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gs.repository.data.gift.GSGift.GSGiftWall
import com.melvabex.gs.repository.source.api.GSResModel
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Send and load calls return Maybe, so a result may be absent. Save calls signal only completion
 * and carry no value. getRes yields exactly one model or an error.
 */
interface GiftRepository {

    /**
     * 执行发送礼物
     * @param action 发送礼物行为
     */
    fun sendGift(action: GiftAction.SendGiftAction): Maybe<GSGift.CoinInfoData>

    /**
     * 执行发送礼物 bag
     *
     * @param action 发送礼物行为
     */
    fun sendBagGift(action: GiftAction.SendBagGiftAction): Maybe<GSGiftWall>

    /**
     * 获取礼物墙数据
     *
     * @param action 获取礼物墙行为
     */
    fun loadFirstGiftWall(action: GiftAction.GiftFirstWallAction): Maybe<GSGiftWall>

    /**
     * 获取背包礼物墙数据
     *
     * @param action 获取背包礼物墙行为
     */
    fun loadBagGiftWall(action: GiftAction.GiftBagWallAction): Maybe<GSGiftWall>

    /**
     * 保存背包礼物墙
     *
     * @param giftWall 礼物墙
     */
    fun saveBagGiftWall(giftWall: GSGiftWall): Completable

    /**
     * 保存礼物墙
     *
     * @param giftWall 礼物墙
     */
    fun saveGiftWall(giftWall: GSGiftWall): Completable

    /**
     * 获取资源
     *
     * @param tag 查询标签
     */
    fun getRes(tag: String): Single<GSResModel>
}
