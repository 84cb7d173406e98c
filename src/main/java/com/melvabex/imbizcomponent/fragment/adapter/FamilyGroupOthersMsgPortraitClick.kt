/*
 * Passes a tapped text-message profile to the portrait listener on the binder's adapter. When no
 * listener is set, nothing happens.
 */
package com.melvabex.imbizcomponent.fragment.adapter

import com.melvabex.gscommoncomponent.user.entity.GSProfile

class FamilyGroupOthersMsgPortraitClick(private val creator: FamilyGroupOthersMsgBinder<*, *>) : (GSProfile) -> Unit {
    override fun invoke(userModel: GSProfile) {
        creator.adapter.getPortraitClickListener()?.invoke(userModel)
    }
}
