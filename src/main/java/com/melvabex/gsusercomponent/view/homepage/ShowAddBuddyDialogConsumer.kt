/*
 * Opens a chat with the shown user when homeData marks them as a friend. Otherwise it shows the
 * add-buddy dialog through showAllowingStateLoss, under the tag GSHomeIMAddBuddyDialog.
 */
package com.melvabex.gsusercomponent.view.homepage

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gscommoncomponent.dialog.GSHomeIMAddBuddyDialog
import io.reactivex.rxjava3.functions.Consumer

class ShowAddBuddyDialogConsumer(
    private val homeData: PelneFen.HomePageInfo,
    private val activity: GSHomePageActivity
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        if (homeData.isFriend) {
            activity.openChat()
        } else {
            GSHomeIMAddBuddyDialog().showAllowingStateLoss(activity.supportFragmentManager, "GSHomeIMAddBuddyDialog")
        }
    }
}
