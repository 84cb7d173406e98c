/*
 * A room-creation screen on an MVI base: intents() emits Init and CreateCheckIn(3) up front, and
 * render() reacts to each EffectState the view model returns. Taps on the two game tiles set
 * selection and redraw them, the switch toggles switchState, and tv_create asks
 * gameService.checkGame to approve before pushing a CreateGame intent. When a CreateGameRoom state
 * arrives, the room data is handed to gameService.create2TypeRoom. The lock state in
 * viewState.data.gameHomePage.gameStatus.secondStatus gates the second tile both on click and when
 * drawing.
 */
package com.melvabex.sggamecomponent.view.create

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.dialog3.LoadingDialog
import app.device.KeyboardUtils
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.ui.effect.addClickScale
import com.melvabex.gscommoncomponent.ext.rx.clicks
import com.melvabex.gscommoncomponent.service.SGGameService
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.service.SGGameServiceCallBack
import app.common.util.DialogUtils
import app.track.TormeRelIntent
import com.melvabex.sggamecomponent.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.game_create_type_3.*
import org.koin.java.KoinJavaComponent

/**
 * 创建房间
 */
class TormeRelCreateType3Fragment : MviBaseFragment<TormeRelCreateRoomViewModel, TormeRelIntent, TormeRelCreateViewState>() {

    private val jumpService by KoinJavaComponent.inject(SGJumpService::class.java)
    private val gameService by lazy { ARouter.getInstance().navigation(SGGameService::class.java) }
    /**
     * Built on first use, so the context is read then, not at construction; render shows it and
     * dismisses it on error or success.
     */
    private val dialog by lazy { LoadingDialog(context) }
    /**
     * Maps to the gameMode sent on room creation in render; 2 gives 6.
     */
    private var position = 2
    /**
     * 0 or 1, toggled by iv_game_switch and sent as the second CreateGame argument.
     */
    private var switchState = 0
    /**
     * 1 means the first tile is picked, 2 the second; both switchImg and CreateGame read it.
     */
    private var selection = 1

    override fun layout(): Int = R.layout.game_create_type_3

    override fun bindData() {
        iv_game_3_6.addClickScale()
        iv_game_3_6.clicks().subscribe {
            selection = 1
            switchImg(viewState)
        }

        iv_game_3_9.addClickScale()
        iv_game_3_9.clicks().filter {
            // A missing status counts as 1, so the tile stays locked unless the server says 0; a
            // locked tap shows a toast and the filter drops it.
            val secondStatus = viewState.data.gameHomePage?.gameStatus?.secondStatus ?: 1
            if (secondStatus == 0) {
                return@filter true
            } else {
                ToastUtils.show("完成10局探案大师后，即可进入")
                return@filter false
            }
        }.subscribe {
            selection = 2
            switchImg(viewState)
        }

        iv_game_switch.setOnClickListener {
            if (switchState == 1) {
                switchState = 0
                iv_game_switch.setImageResource(R.drawable.game_icon_create_2_switch_off)
            } else {
                switchState = 1
                iv_game_switch.setImageResource(R.drawable.game_icon_create_2_switch_on)
            }
        }

        tv_create.clicks().subscribe {
            activity?.let {
                // The CreateGame intent is sent only if checkGame calls fire(); with no activity
                // nothing happens.
                gameService.checkGame(it, 3, object : SGGameServiceCallBack {
                    override fun fire() {
                        intentPublisher.onNext(TormeRelIntent.CreateGame("", switchState, 3, selection))
                    }

                }
                )
            }
        }

        cons_item.clicks().subscribe {
            activity?.let { KeyboardUtils.hideKeyboard(it) }
        }
    }

    override fun initView() {
        include_title.findViewById<TextView>(R.id.include_tv_title).text = "创建房间"
        include_title.findViewById<View>(R.id.include_iv_back).clicks().subscribe {
            activity?.finish()
        }
    }

    /**
     * 根据当前选择和解锁状态切换图片
     */
    private fun switchImg(state: TormeRelCreateViewState) {
        when (selection) {
            1 -> {
                iv_game_3_6.setImageResource(R.drawable.game_icon_create_3_1_sed)
                iv_game_3_9.setImageResource(R.drawable.game_icon_create_3_2)
            }
            2 -> {
                iv_game_3_6.setImageResource(R.drawable.game_icon_create_3_1)
                iv_game_3_9.setImageResource(R.drawable.game_icon_create_3_2_sed)
            }
        }
        // Runs after the selection images, so a locked second tile (status 1 or missing) gets its
        // closed image even when selected. Status 0 keeps the selection image.
        when (state.data.gameHomePage?.gameStatus?.secondStatus ?: 1) {
            0 -> {
            }
            1 -> {
                iv_game_3_9.setImageResource(R.drawable.game_icon_create_3_2_close)
            }
        }
    }

    override fun render(state: TormeRelCreateViewState) {
        when (state.effectState) {
            TormeRelCreateViewState.EffectState.ShowLoading -> {
                // Not cancelable, so the dialog stays up until an error or CreateGameRoom state
                // dismisses it.
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在创建...")
                dialog.show()
            }
            TormeRelCreateViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show(state.data.message)
            }
            TormeRelCreateViewState.EffectState.CreateCheckIn -> {
                // Images are redrawn only once the check-in result holds a gameStatus.
                state.data.gameHomePage?.gameStatus?.let {
                    switchImg(state)
                }
            }
            TormeRelCreateViewState.EffectState.CreateGameRoom -> {
                DialogUtils.dismissDialog(activity, dialog)
                // position 1, 2 and 3 map to 4, 6 and 8; 0 and any other value give 0.
                var gameMode: Int = when (position) {
                    1 -> {
                        4
                    }
                    2 -> {
                        6
                    }
                    3 -> {
                        8
                    }
                    0 -> {
                        0
                    }
                    else -> {
                        0
                    }
                }

                context?.let {
                    // If the response has no createGameRoom, no room is opened, though the dialog
                    // was already dismissed.
                    state.data.createGameRoom?.run {
                        gameService.create2TypeRoom(it, roomId, uid, sid, roomName, gameType, gameModel, gameMode)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun intents(): Observable<MviIntent>? {
        // Both intents go out when the stream is subscribed, so the unlock status loads without
        // user action.
        return Observable.merge(
            Observable.just(TormeRelIntent.Init),
            Observable.just(TormeRelIntent.CreateCheckIn(3))
        )
    }

    override fun onPause() {
        super.onPause()
        // Hides any open keyboard when the screen leaves the foreground.
        activity?.let { KeyboardUtils.hideKeyboard(it) }
    }

    companion object {
        fun create(): TormeRelCreateType3Fragment {
            return TormeRelCreateType3Fragment()
        }
    }
}
