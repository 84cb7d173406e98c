/*
 * Maps a coin response's coin_info into GSGift.CoinInfoData.
 */
package app.gift.transform

import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gs.repository.source.api.GSGiftAPIModel
import io.reactivex.functions.Function

object CoinInfoMapper : Function<GSGiftAPIModel.CoinData, GSGift.CoinInfoData> {
    override fun apply(it: GSGiftAPIModel.CoinData): GSGift.CoinInfoData {
        val coinInfo = it.coin_info
        // A missing coin_info, uid, num or history_num throws NullPointerException from apply.
        // Only coin_kind has a default, an empty string.
        val uid = coinInfo?.uid!!
        val coinKind = coinInfo?.coin_kind ?: ""
        val num = coinInfo?.num!!
        val historyNum = coinInfo?.history_num!!

        return GSGift.CoinInfoData(uid, coinKind, num, historyNum)
    }
}
