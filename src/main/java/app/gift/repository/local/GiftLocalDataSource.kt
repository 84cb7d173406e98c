/*
 * Keeps the last saved gift wall and bag gift wall in memory and serves them back as Maybe
 * streams. Resources come from CommandManager's success output and are reduced to one model by
 * ModelExtractor. A wall must be saved before a load of it can emit anything.
 */
package app.gift.repository.local

import app.gift.action.GiftAction
import app.gift.repository.GiftRepository
import app.user.UserManager
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gs.repository.data.gift.GSGift.GSGiftWall
import com.melvabex.gs.repository.source.api.GSResModel
import gaia.command.CommandManager
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class GiftLocalDataSource(
    private val userSDK: UserManager
) : GiftRepository {

    // 临时背包礼物墙
    var tempBagWall: GSGiftWall? = null

    // 临时礼物墙
    var tempWall: GSGiftWall? = null

    override fun sendGift(action: GiftAction.SendGiftAction): Maybe<GSGift.CoinInfoData> {
        TODO()
    }

    override fun sendBagGift(action: GiftAction.SendBagGiftAction): Maybe<GSGiftWall> {
        TODO("not implemented")
    }

    override fun loadFirstGiftWall(action: GiftAction.GiftFirstWallAction): Maybe<GSGiftWall> {
        // The wall is read when the Maybe is subscribed, not when this is called, so a save made
        // in between is seen; a null wall completes empty without error.
        return Maybe.just(action)
            .flatMap { Maybe.fromCallable { tempWall } }
    }

    override fun loadBagGiftWall(action: GiftAction.GiftBagWallAction): Maybe<GSGiftWall> {
        // Same deferred read as the first wall, for the bag wall.
        return Maybe.just(action)
            .flatMap { Maybe.fromCallable { tempBagWall } }
    }

    override fun saveBagGiftWall(giftWall: GSGiftWall): Completable {
        // Stored at once, before the returned Completable is subscribed, replacing any earlier bag
        // wall.
        tempBagWall = giftWall
        return Completable.complete()
    }

    override fun saveGiftWall(giftWall: GSGiftWall): Completable {
        tempWall = giftWall
        return Completable.complete()
    }

    /**
     * The Single errors when ModelExtractor finds no succeeded entry with data.
     */
    override fun getRes(tag: String): Single<GSResModel> {
        return CommandManager.getInstance()
            .successOutput
            .query(tag)
            .map(ModelExtractor)
    }
}
