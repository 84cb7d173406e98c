/*
 * Defines the certification intents; the only one carries a name and an identity string.
 */
package com.melvabex.gs.certification

import com.melvabex.gs.repository.mvi.MviIntent

/**
 * 认证意图
 */
sealed class GSCertificationIntent : MviIntent {

    data class CertificationUserIdentityIntent(val name: String, val identity: String) : GSCertificationIntent()


}
