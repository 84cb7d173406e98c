/*
 * A room-creation screen offers two game modes as image buttons and creates a room for the chosen
 * one. It first emits one check-in intent, and render reacts when the returned state carries the
 * CreateCheckIn effect and a home-page game status. The status picks the second mode's icon and
 * gates its clicks, showing a toast while it is locked. Which mode is chosen lives only in the two
 * images' isSelected flags, and the create button reads those flags to pick the matching call on
 * the routed game service.
 */
package com.melvabex.sggamecomponent.view.create

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.infra.base.android.context.GlobalContext
import app.common.ui.ToastUtils
import app.user.UserManager
import com.melvabex.gscommoncomponent.ext.rx.clicks as rxClick
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.service.SGGameService
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import app.track.TormeRelIntent
import com.melvabex.sggamecomponent.R
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class TormeRelCreateType4Fragment : MviBaseFragment<TormeRelCreateRoomViewModel, TormeRelIntent, TormeRelCreateViewState>() {

    companion object {
        fun create(): TormeRelCreateType4Fragment {
            return TormeRelCreateType4Fragment()
        }
    }

    /**
     * Resolved through ARouter on first access, which is the first tap on the create button.
     */
    private val gameService: SGGameService by lazy { ARouter.getInstance().navigation(SGGameService::class.java) }

    /**
     * Read once when the fragment is constructed; if it is null, the room calls below fall back to
     * uid -1 and an empty sid.
     */
    val userModle: PelneFenInfo? = UserManager.getInstance()?.userModel as PelneFenInfo?

    override fun intents(): Observable<MviIntent>? {
        // Emits a single intent with argument 4; the view model's answer arrives in render with
        // effect CreateCheckIn.
        return Observable.just(TormeRelIntent.CreateCheckIn(4))
    }

    override fun render(state: TormeRelCreateViewState) {
        when(state.effectState) {
            TormeRelCreateViewState.EffectState.CreateCheckIn -> {
                val gatawayRoomDetailModel = state.data.homePage
                // Without a home page or game status, the icon and click wiring for the second
                // mode stay as the layout set them.
                if(gatawayRoomDetailModel == null || gatawayRoomDetailModel.gameStatus == null) {
                    return
                }
                val gameStatusModel = state.data.homePage?.gameStatus
                // A missing secondStatus counts as 1, which is locked. For example, status 2 shows
                // the selector icon and lets taps through, while status 1 shows the lock icon and
                // each tap only raises the toast.
                val secondStatus = gameStatusModel?.secondStatus ?: 1
                if(secondStatus == 1) {
                    requireView().findViewById<ImageView>(R.id.iv_tai_kong).setImageResource(R.drawable.game_icon_create_4_lock)
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_tai_kong).setImageResource(R.drawable.selector_tai_kong_wolf)
                }
                // The filter runs before the selection swap, so a rejected tap leaves the first
                // mode selected.
                requireView().findViewById<ImageView>(R.id.iv_tai_kong).rxClick().filter(CheckInPredicate(secondStatus, this, state)).subscribe {
                    requireView().findViewById<ImageView>(R.id.iv_among_us).isSelected = false
                    requireView().findViewById<ImageView>(R.id.iv_tai_kong).isSelected = true
                }
            }
            else -> {}
        }
        
    }

    // Lets a click through only when the mode is unlocked (status other than 1).
    private class CheckInPredicate(val level: Int, val fragment: TormeRelCreateType4Fragment, val state: TormeRelCreateViewState) : Predicate<Unit> {
        /**
         * Any level other than 1 passes; level 1 makes check show the hint and drop the click.
         */
        override fun test(t: Unit): Boolean {
            return fragment.check(level != 1)
        }
    }

    // Shows the unlock hint when the mode is still locked.
    private fun check(unlocked: Boolean): Boolean {
        return if (unlocked) {
            true
        } else {
            ToastUtils.show("满20局解锁")
            false
        }
    }

    override fun layout(): Int {
        return R.layout.game_create_type_4
    }
    override fun initView() {
        val includeTitle: View = requireView().findViewById<ConstraintLayout>(R.id.include_title)
        includeTitle.findViewById<TextView>(R.id.include_tv_title).text = "创建房间"
        // The back arrow in the included title bar closes the host activity.
        includeTitle.findViewById<View>(R.id.include_iv_back).rxClick().subscribe {
            activity?.finish()
        }
    }

    override fun bindData() {
        // The first mode starts selected, so the create button works even before any tap.
        requireView().findViewById<ImageView>(R.id.iv_among_us).isSelected = true
        requireView().findViewById<ImageView>(R.id.iv_among_us).rxClick().subscribe {
            requireView().findViewById<ImageView>(R.id.iv_among_us).isSelected = true
            requireView().findViewById<ImageView>(R.id.iv_tai_kong).isSelected = false
        }

        requireView().findViewById<TextView>(R.id.tv_create).rxClick().subscribe(
            Consumer {
                // The first mode is tested first; the click handlers keep exactly one image
                // selected.
                if (requireView().findViewById<ImageView>(R.id.iv_among_us).isSelected) {
                    // Falls back to the application context when the fragment has no context.
                    gameService.createAmongUsRoom(context ?: GlobalContext.getAppContext(), userModle?.uid ?: -1, userModle?.sid ?: "")
                } else if (requireView().findViewById<ImageView>(R.id.iv_tai_kong).isSelected) {
                    gameService.createAmongUsMiddleRoom(context ?: GlobalContext.getAppContext(), userModle?.uid ?: -1, userModle?.sid ?: "")
                }
            }, ErrorIgnoreConsumer)

    }

    /**
     * Passing this as the error handler means an error ends the create-click subscription
     * silently, instead of going to RxJava's global error handler.
     */
    private object ErrorIgnoreConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) { }
    }
}
