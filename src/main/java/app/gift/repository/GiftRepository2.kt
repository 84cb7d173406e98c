package app.gift.repository

import app.gift.action.GiftAction
import com.melvabex.gs.repository.data.gift.GSGift
import io.reactivex.Maybe

/**
 * The gift panel's repository: the gift wall is fetched once and then served from the local
 * source; the bag, which each gift sent changes, always comes from the server.
 */
class GiftRepository2(
    private val local: GiftRepository,
    private val remote: GiftRepository
) {

    fun fetchGiftWall(action: GiftAction.GiftFirstWallAction): Maybe<GSGift.GSGiftWall> {
        return local.loadFirstGiftWall(action)
            .switchIfEmpty(remote.loadFirstGiftWall(action).flatMap { wall ->
                local.saveGiftWall(wall).andThen(Maybe.just(wall))
            })
    }

    fun fetchGiftWall(action: GiftAction.GiftBagWallAction): Maybe<GSGift.GSGiftWall> {
        return remote.loadBagGiftWall(action).flatMap { wall ->
            local.saveBagGiftWall(wall).andThen(Maybe.just(wall))
        }
    }

    fun getGiftFirstWall(action: GiftAction.GiftFirstWallAction): Maybe<GSGift.GSGiftWall> {
        return fetchGiftWall(action)
    }

    fun sendGift(action: GiftAction.SendGiftAction): Maybe<GSGift.CoinInfoData> {
        return remote.sendGift(action)
    }

    /**
     * Sends a bag gift; the server answers with the bag as it is afterwards.
     */
    fun sendBag(action: GiftAction.SendBagGiftAction): Maybe<GSGift.GSGiftWall> {
        return remote.sendBagGift(action).flatMap { wall ->
            local.saveBagGiftWall(wall).andThen(Maybe.just(wall))
        }
    }
}
