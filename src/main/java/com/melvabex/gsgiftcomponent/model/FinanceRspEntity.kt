/*
 * Gson-mapped response holding a total score count read from scores_total.
 */
package com.melvabex.gsgiftcomponent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FinanceRspEntity(@SerializedName("scores_total") val totalScores: Long)
