/*
 * Handles a click on a couple member's avatar: each emission opens that user's homepage through
 * the activity's view model, then reports the click for tracking.
 */
package com.melvabex.gsusercomponent.view.homepage.couple

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gsusercomponent.view.PelneFenViewState

import app.tracking.TrackReporter

import io.reactivex.rxjava3.functions.Consumer

class GSCoupleExposureConsumer<T>constructor(
    private val user: PelneFen.Couple,
    private val activity: GSCoupleActivity,
    private val state: PelneFenViewState
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        activity.viewModelClass().openUserHomepage(user.uid)
        // The second uid comes from the current view state's couple and is null when that user has
        // none.
        TrackReporter.reportCpProfilePictureClick(user.uid, state.user.couple?.uid)
    }

}
