/*
 * Shows a GSWLTipDialog built from the tip in the activity's current view state, which is read at
 * click time rather than taken from the homeData passed in.
 */
package com.melvabex.gsusercomponent.view.homepage

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gscommoncomponent.dialog.GSWLTipDialog
import com.melvabex.gsusercomponent.view.PelneFenViewState
import io.reactivex.rxjava3.functions.Consumer

class WlTipDialogConsumer(
    private val homeData: PelneFen.HomeData,
    private val activity: GSHomePageActivity
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // A null homeData, info or wlTip anywhere along the chain skips the dialog without any
        // message.
        if ((activity.viewState as PelneFenViewState).user.homeData != null) {
            (activity.viewState as PelneFenViewState).user.homeData?.info?.wlTip?.let {
                GSWLTipDialog.factory
                    .create(it.tip)
                    .show(activity.supportFragmentManager, "GSWLTipDialog")
            }
        }
    }
}
