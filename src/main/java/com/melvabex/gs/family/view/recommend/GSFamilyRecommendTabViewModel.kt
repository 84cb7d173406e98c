/*
 * Drives the recommended-families tab. It turns a first-load intent into an init action, and plain
 * loads and load-mores into paged home-data requests of 20 families each. The companion's shared
 * reducer stores the loaded list, whether more pages exist, the page key and the init data in vs.
 * Each result also sets an EffectState telling the view what happened. Results not named in the
 * reducer leave the state unchanged.
 */
package com.melvabex.gs.family.view.recommend

import com.app.gs.repository.middleware.action.GSFamilyAction
import com.melvabex.gs.repository.middleware.result.GSFamilyResult
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.GSFamilyViewState.EffectState
import app.family.model.GSFamily
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import family.config.GSFamilyIntent
import io.reactivex.functions.BiFunction

class GSFamilyRecommendTabViewModel : MviBaseViewModel<GSFamilyViewState>() {

    /**
     * Page p asks for offset p * 20 with nextKey p + 1, so page 3 gives offset 60 and nextKey 4. A
     * plain load always starts at offset 0 with nextKey 1.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? = when (intent) {
        is GSFamilyIntent.LoadRecommendFirstIntent -> GSFamilyAction.InitRecommendAction
        is GSFamilyIntent.LoadRecommendIntent -> GSFamilyAction.LoadFamilyHomeDataAction(
            nextKey = 1,
            offset = 0,
            initialKey = intent.initialKey,
            limit = 20
        )
        is GSFamilyIntent.LoadMoreRecommendIntent -> GSFamilyAction.LoadFamilyHomeDataAction(
            nextKey = intent.page + 1,
            offset = intent.page * 20,
            initialKey = intent.initialKey,
            limit = 20
        )
        else -> {
            // Other intents produce no action.
            null
        }
    }

    override fun reducer(): BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        return reducer
    }

    override fun reducerDefault(): GSFamilyViewState {
        return GSFamilyViewState.empty
    }

    companion object {

        /**
         * Every handled branch leaves through return@BiFunction. Only unmatched results reach the
         * trailing state.
         */
        private val reducer = BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> { state, result ->
            when (result) {

                is GSFamilyResult.LoadFamilyHomeDataResult.Success -> {
                    // Unlike the member list, nothing is removed here. The last family is both
                    // shown and used to carry the has-more flag. The cast throws if it is not a
                    // GSFamily.RecommendFamily.
                    val recommendFamilyList = result.data
                    //最后一项为是否有下一页的判断标志
                    val isHasNextRecommend = if (recommendFamilyList.size < 1) {
                        false
                    } else {
                        (recommendFamilyList[recommendFamilyList.size - 1] as GSFamily.RecommendFamily).isNext
                    }

                    // page stores the nextKey that the request itself sent, not a value from the
                    // response. After a load-more of page 3 it holds 4.
                    return@BiFunction state.copy(
                        EffectState.NONE,
                        state.vs.run {
                            copy(
                                list = recommendFamilyList,
                                hasMore = isHasNextRecommend,
                                page = result.action.nextKey
                            )
                        })
                }
                is GSFamilyResult.InitRecommendResult -> {
                    // Init data goes into recommendData with the Initial effect. The list, hasMore
                    // and page keep their earlier values.
                    return@BiFunction when (result) {
                        is GSFamilyResult.InitRecommendResult.Success -> state.copy(
                            EffectState.Initial,
                            state.vs.run {
                                copy(
                                    recommendData = result.data
                                )
                            })
                    }
                }
                is GSFamilyResult.LoadFamilyHomeDataResult.Loading -> return@BiFunction state.copy(EffectState.Loading)
                is GSFamilyResult.LoadFamilyHomeDataResult.Failure -> {
                    // The failure's message is kept in vs, and the list already shown stays in
                    // place.
                    return@BiFunction state.copy(
                        EffectState.LoadingError,
                        state.vs.run {
                            copy(
                                errorMessage = result.error.message
                            )
                        }
                    )
                }
            }
            // Fallback for results of types this tab does not handle.
            state
        }
    }

}
