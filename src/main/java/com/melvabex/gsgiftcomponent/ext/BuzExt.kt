/*
 * Opens a user homepage through the Koin-injected jump service, picking the source tag, user ID
 * and family ID by the chat's conversation type (1 or 2), under a fixed request code.
 */
package com.melvabex.gsgiftcomponent.ext

import android.app.Activity
import app.util.ext.choose
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.service.SGJumpService
import org.koin.java.KoinJavaComponent

const val requestCodeHomePage = 11100

/**
 * Resolved lazily from Koin on first access, so an SGJumpService binding must be loaded before
 * jumpHomePage runs.
 */
val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)


fun jumpHomePage(activity: Activity, data: ChatComeParams, familyld: Long) {
    jumpService.openHomepageFrom(
        activity,
        "from_im".choose("from_im_group") { data.conversationType == 1 },
        data.targetId,
        data.targetId.choose(0L) { data.conversationType == 1 },
        familyld.choose(0L) { data.conversationType == 2 },
        requestCodeHomePage
    )
}
