/*
 * Turns gift actions into gift API requests and the API's replies into GSGift models. Each call
 * runs API reply, then data(), which unwraps the reply envelope into a value, an error or nothing,
 * then a mapper. A refused or empty reply therefore never reaches a mapper. The two save methods
 * complete at once and getRes fails, so this source only talks to the server.
 */
package app.gift.transform

import app.gift.action.GiftAction
import app.gift.repository.GiftRepository
import app.user.UserManager
import com.google.gson.Gson
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gs.repository.source.api.GSGiftAPIModel
import com.melvabex.gs.repository.source.api.GSResModel
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.obronix.common.baselibcomponent.http.NvwaError
import game.social.api.GiftApi
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The gift API's side of GiftRepository: sends gifts and loads the walls from the server.
 */
class GiftRemoteDataSource(
    private val userSdk: UserManager,
    private val giftApi: GiftApi,
    private val gson: Gson
) : GiftRepository {

    /**
     * The request takes the action's fields in the order its constructor declares them, so a field
     * added to the action must also be passed here.
     */
    override fun sendGift(action: GiftAction.SendGiftAction): Maybe<GSGift.CoinInfoData> {
        val request = GSGiftAPIModel.GSGift(action.gift_id, action.sender, action.recipient, action.im_type,
            action.group_id, action.gift_wall_id, action.live_id, action.room_id)
        // A refused reply ends here as an error, and a reply without data as an empty Maybe, so
        // CoinInfoMapper runs only on present data.
        return giftApi.sendGift(request).flatMap { data(it) }.map(CoinInfoMapper)
    }

    override fun sendBagGift(action: GiftAction.SendBagGiftAction): Maybe<GSGift.GSGiftWall> {
        val request = GSGiftAPIModel.GSBagGift(action.gift_id, action.sender, action.recipient, action.im_type,
            action.group_id, action.gift_wall_id, action.props_id, action.goods_id, action.num,
            action.live_id, action.room_id)
        // The reply to a bag send goes through BagMapper, the same as loadBagGiftWall below, so
        // the caller gets the bag's wall after the send.
        return giftApi.sendBagGift(request).flatMap { data(it) }.map(BagMapper)
    }

    override fun loadFirstGiftWall(action: GiftAction.GiftFirstWallAction): Maybe<GSGift.GSGiftWall> {
        // The first screen is requested per action.buz_type, and DefaultWallMapper builds the wall
        // from it.
        return giftApi.getGiftWallFirstScreen(action.buz_type).flatMap { data(it) }.map(DefaultWallMapper)
    }

    override fun loadBagGiftWall(action: GiftAction.GiftBagWallAction): Maybe<GSGift.GSGiftWall> {
        // The bag is requested per action.tab.
        return giftApi.getBagItems(action.tab).flatMap { data(it) }.map(BagMapper)
    }

    /** The server keeps no copy of a wall: nothing to save. */
    override fun saveBagGiftWall(giftWall: GSGift.GSGiftWall): Completable = Completable.complete()

    /**
     * This completes at once and writes nothing, like saveBagGiftWall.
     */
    override fun saveGiftWall(giftWall: GSGift.GSGiftWall): Completable = Completable.complete()

    /** Resources come from the resource commands, not from the server (see GiftLocalDataSource). */
    override fun getRes(tag: String): Single<GSResModel> {
        // The error reaches the subscriber on subscription and is not thrown when getRes is
        // called.
        return Single.error(UnsupportedOperationException("getRes: local only"))
    }

    /**
     * The reply's data; a refused call becomes a GSRuntimeException with the server's code and
     * message.
     */
    private fun <T> data(response: GSBaseResponse<T>): Maybe<T> {
        // The success flag is checked before the data, so a refused reply fails even when it
        // carries data.
        if (!response.isSuccess) {
            // The server's dm_error and error_msg go into the NvwaError, and the message also
            // becomes the exception's own message.
            return Maybe.error(GSRuntimeException(response.error_msg, NvwaError(response.dm_error, response.error_msg)))
        }
        // Null data gives an empty Maybe, not an error, so the whole chain completes without a
        // value.
        return response.data?.let { Maybe.just(it) } ?: Maybe.empty()
    }
}
