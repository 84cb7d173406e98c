/*
 * Runs a create-room screen where the user enters a room name, toggles a flag and taps create. The
 * create click rejects an empty name and calls gameService.checkGame with game type 2. Only if the
 * service calls fire() does the fragment push a CreateRoom intent with the name, switch, 2 and
 * position onto intentPublisher. The resulting view states come back through render, which shows
 * or dismisses the loading dialog. On CreateGameRoom, render maps position to a room type and
 * passes the returned room to gameService.create2TypeRoom.
 */
package com.melvabex.sggamecomponent.view.create

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.dialog3.LoadingDialog
import app.device.KeyboardUtils
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.ui.effect.addClickScale
import app.user.click.ViewClicks
import com.melvabex.gscommoncomponent.service.SGGameService
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.service.SGGameServiceCallBack
import app.common.util.DialogUtils
import app.track.TormeRelIntent
import com.melvabex.sggamecomponent.R
import app.ui.widget.ChineseLengthFilter
import io.reactivex.Observable
import org.koin.java.KoinJavaComponent

class TormeRelCreateType2Fragment : MviBaseFragment<TormeRelCreateRoomViewModel, TormeRelIntent, TormeRelCreateViewState>() {

    /**
     * Looked up through ARouter on first use, then reused by the create check and by render.
     */
    private val gameService by lazy {
        ARouter.getInstance().navigation(SGGameService::class.java)
    }
    private val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)

    /**
     * Built on first use; the same instance is shown and dismissed for every loading state.
     */
    private val dialog by lazy {
        LoadingDialog(context)
    }
    /**
     * Sent with CreateRoom and mapped to a type in render. Nothing here reassigns it, so render
     * passes 6.
     */
    private var position = 2  // 1 -> type 4, 2 -> type 6, 3 -> type 8
    /**
     * Holds 0 or 1, flipped by the switch icon, and sent with CreateRoom when fire() runs.
     */
    var switch = 0

    companion object {
        fun create(): TormeRelCreateType2Fragment {
            return TormeRelCreateType2Fragment()
        }
    }

    override fun layout(): Int {
        return R.layout.game_create_type_2
    }

    override fun initView() {
        val titleView = requireView().findViewById<ConstraintLayout>(R.id.include_title).findViewById<TextView>(R.id.include_tv_title)
        titleView.setText("创建房间")
        ViewClicks.clicks(requireView().findViewById<ConstraintLayout>(R.id.include_title).findViewById<View>(R.id.include_iv_back)).subscribe {
            activity?.finish()
        }

        // Puts the caret after any prefilled text before the field takes focus.
        requireView().findViewById<EditText>(R.id.et_room_name).setSelection(requireView().findViewById<EditText>(R.id.et_room_name).text.toString().length)
        requireView().findViewById<EditText>(R.id.et_room_name).requestFocus()
    }

    override fun onPause() {
        super.onPause()
        activity?.let { KeyboardUtils.hideKeyboard(it) }
    }

    override fun bindData() {
        requireView().findViewById<ImageView>(R.id.iv_game_2_6).addClickScale()
        ViewClicks.clicks(requireView().findViewById<ImageView>(R.id.iv_game_2_6))
                .subscribe {
                    // Only swaps the icon to its selected drawable; position is left as it was.
                    requireView().findViewById<ImageView>(R.id.iv_game_2_6).setImageResource(R.drawable.game_icon_create_2_6_sed)
                }

        requireView().findViewById<ImageView>(R.id.iv_game_switch).setOnClickListener {
            // The icon is kept in step with the flag, off for 0 and on for 1.
            if (switch == 1) {
                switch = 0
                requireView().findViewById<ImageView>(R.id.iv_game_switch).setImageResource(R.drawable.game_icon_create_2_switch_off)
            } else {
                switch = 1
                requireView().findViewById<ImageView>(R.id.iv_game_switch).setImageResource(R.drawable.game_icon_create_2_switch_on)
            }

        }

        // Input is limited by ChineseLengthFilter with a limit of 14 and its own message.
        requireView().findViewById<EditText>(R.id.et_room_name).filters = arrayOf(ChineseLengthFilter(14, "房间名称过长"))
        ViewClicks.clicks(requireView().findViewById<View>(R.id.tv_create)).subscribe {
            // The check uses the raw length, so a name made only of spaces passes.
            val length = requireView().findViewById<EditText>(R.id.et_room_name).text.length
            if (length == 0) {
                ToastUtils.show("房间名不能为空")
                return@subscribe
            }
            activity?.let { activity ->
                gameService.checkGame(activity, 2, object : SGGameServiceCallBack {
                    override fun fire() {
                        val subject = intentPublisher
                        // The name is read when the callback runs, so edits made while the check
                        // is pending are sent.
                        val name = activity.findViewById<EditText>(R.id.et_room_name).text.toString()
                        subject.onNext(TormeRelIntent.CreateRoom(name, switch, 2, position))
                    }
                })
            }
        }

        ViewClicks.clicks(requireView().findViewById<View>(R.id.cons_item)).subscribe {
            activity?.let { KeyboardUtils.hideKeyboard(it) }
        }
    }

    override fun intents(): Observable<MviIntent>? {
        // Emits Init once when the view model subscribes.
        return Observable.just(TormeRelIntent.Init)
    }

    override fun render(state: TormeRelCreateViewState) {
        when (state.effectState) {
            TormeRelCreateViewState.EffectState.ShowLoading -> {
                // Not cancelable, so the user cannot dismiss it while the room is being created.
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在创建...")
                dialog.show()
            }
            TormeRelCreateViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show(state.data.errorMessage)
            }
            TormeRelCreateViewState.EffectState.CreateGameRoom -> {
                DialogUtils.dismissDialog(activity, dialog)
                var type = 0

                // For example, position 2 gives type 6. Any value other than 1, 2 or 3 leaves type
                // at 0.
                when (position) {
                    1 -> type = 4
                    2 -> type = 6
                    3 -> type = 8
                }
                context?.let { context ->
                    state.data.gameRoom?.let {
                        gameService.create2TypeRoom(context, it.roomId, it.uid, it.sid, it.roomName, it.gameType, it.gameModel, type)
                    }
                }

            }
            else -> {}
        }
    }
}
