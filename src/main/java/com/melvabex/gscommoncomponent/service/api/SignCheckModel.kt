/*
 * Response model carrying only whether a sign check reports signed.
 */
package com.melvabex.gscommoncomponent.service.api

import androidx.annotation.Keep

import com.obronix.common.network.api.BaseModel

@Keep
data class SignCheckModel(val signed: Boolean) : BaseModel()
