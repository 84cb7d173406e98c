/*
 * Sealed MVI intents for web work: loading a URL or JSON, a local check, and a recharge whose base
 * type adds callback fields.
 */
package com.melvabex.web

import androidx.annotation.Keep
import com.melvabex.gs.repository.mvi.MviIntent

sealed class SGWebIntent : MviIntent {

  data class LoadUrlIntent(
    val url   : String,
    val loadType: Int
  ) : SGWebIntent()

  data class LoadWebDataIntent(
    val json  : String
  ) : SGWebIntent()

  /**
   * Being a BaseWebExeIntent, it carries mutable callback fields that start empty.
   */
  data class WebGoldReChargeIntent(
    val level_id: Int,
    val manner  : String,
    val is_gift_bag: Boolean? = false,
    val activity_id: Long? = 0,
    val gift_bag_id: Long? = 0
  ) : BaseWebExeIntent()

  object CheckLocalWebIntent : SGWebIntent()

  @Keep
  open class BaseWebExeIntent(
    var succeedCallback: String? = "",
    var failedCallback : String? = ""
  ) : SGWebIntent()

}
