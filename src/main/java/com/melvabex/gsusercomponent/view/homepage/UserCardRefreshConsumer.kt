/*
 * On trigger, gets the presenter bound to the activity and asks it to refresh the user card for
 * the user id in info.
 */
package com.melvabex.gsusercomponent.view.homepage

import com.melvabex.gs.repository.data.user.PelneFen
import io.reactivex.rxjava3.functions.Consumer

class UserCardRefreshConsumer(
    private val info: PelneFen.Info,
    private val homeData: PelneFen.HomeData,
    private val activity: GSHomePageActivity
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        GSHomePageActivity.presenterOf(activity).refreshUserCard(activity, info.userId)
    }
}
