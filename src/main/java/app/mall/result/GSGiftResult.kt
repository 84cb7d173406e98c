/*
 * Represents the results of sending a gift and of loading the first gift wall as MviResult values,
 * each a success with its data, a failure with its error, or in flight.
 */
package app.mall.result

import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gs.repository.mvi.MviResult

sealed class GSGiftResult : MviResult {

    sealed class SendGiftDataResult : GSGiftResult() {
        data class Success(val data: GSGift.CoinInfoData) : SendGiftDataResult()
        data class Failure(val error: Throwable) : SendGiftDataResult()
        object InFlight : SendGiftDataResult()
    }
    sealed class GiftFirstWallResult : GSGiftResult() {
        data class Success(val data: GSGift.GSGiftWall) : GiftFirstWallResult()
        data class Failure(val error: Throwable) : GiftFirstWallResult()
        object InFlight : GiftFirstWallResult()
    }
}
