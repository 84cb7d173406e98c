/*
 * Wraps a list of GSMall entries so the whole list itself counts as one GSMall.
 */
package app.gift.model

import com.melvabex.gs.repository.data.mall.GSMall

data class GSMallWishWellData(val list: List<GSMall>) : GSMall()
