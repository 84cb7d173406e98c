/*
 * Provides a room-search screen: text typed into the input field is turned into search intents on
 * intentPublisher, and the view model's states come back through render, which shows an error,
 * refocuses the field or fills a result card. IDs of eight or more characters are sent after a
 * pause in typing, and shorter ones only from the keyboard action, so each length has exactly one
 * trigger. Tapping the result card opens the room through the jump service.
 */
package com.melvabex.gsvoiceroomcomponent.view.search

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gsbasecomponent.network.NetworkStateManager
import com.melvabex.gscommoncomponent.ext.rx.clicks
import com.melvabex.gscommoncomponent.ext.rx.editorActions
import com.melvabex.gscommoncomponent.ext.rx.textChanges
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gsvoiceroomcomponent.GSVoiceIntent
import com.melvabex.gsvoiceroomcomponent.R

import app.device.KeyboardUtils
import app.common.ui.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.voice_activity_search.*

import org.koin.java.KoinJavaComponent

@Route(path = "/voice/search_room")
class GSVoiceSearchRoomActivity : MviBaseActivity<GSVoiceSearchRoomViewModel, GSVoiceIntent, GSVoiceSearchViewState>() {

    companion object {
        /**
         * Resolved lazily from Koin on first access and shared by every instance, since it lives
         * in the companion object.
         */
        val jumpService: SGJumpService by KoinJavaComponent.inject<SGJumpService>(SGJumpService::class.java)
    }

    /**
     * Room ID that cancels one search: when the entered text parses to this value, either search
     * path resets it to 0 and returns without publishing.
     */
    private var isGoRoomID = 0L

    override fun layout(): Int {
        return R.layout.voice_activity_search
    }

    override fun onPause() {
        super.onPause()
        et_content.clearFocus()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun intents(): Observable<MviIntent>? {
        return null
    }

    override fun initView() {
        // The debounce waits until 700 ms pass with no change, so typing "12345678" quickly yields
        // one search, while skipInitialValue ignores the text present at subscription. RxJava's
        // timed debounce emits on its computation scheduler, so observeOn brings the result back
        // to the main thread before views are touched.
        et_content.textChanges()
                .skipInitialValue()
                .debounce(700, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val string = it.toString()
                    // Every settled change hides the previous result card before the length check
                    // decides whether to search again.
                    content_container.visibility = View.GONE
                    // Room IDs of eight or more characters are searched automatically
                    if (string.isEmpty() || string.length < 8) {
                        return@subscribe
                    }
                    if (et_content.text.isEmpty()) {
                        return@subscribe
                    }
                    if (isGoRoomID == et_content.text.toString().toLong()) {
                        isGoRoomID = 0L
                        return@subscribe
                    }
                    intentPublisher.onNext(GSVoiceIntent.RoomSearchIntent(et_content.text.toString()))
                }
        et_content.editorActions().subscribe {
            // The keyboard action searches room IDs of up to seven characters
            if (et_content.text.isNullOrBlank()) {
                ToastUtils.showToast("请输入房间号")
                return@subscribe
            }
            if (et_content.text.length > 7) {
                return@subscribe
            }
            if (isGoRoomID == et_content.text.toString().toLong()) {
                isGoRoomID = 0L
                return@subscribe
            }
            intentPublisher.onNext(GSVoiceIntent.RoomSearchIntent(et_content.text.toString()))
        }

        // This second subscription has no debounce or skip, so the clear icon follows the text on
        // every change, including the initial value.
        et_content.textChanges().subscribe {
            if (it.isBlank()) {
                iv_cancel.visibility = View.GONE
            } else {
                iv_cancel.visibility = View.VISIBLE
            }
        }
        tv_cancel.clicks().subscribe {
            finish()
        }
        iv_cancel.clicks().subscribe {
            et_content.setText("")
        }
    }

    override fun onResume() {
        super.onResume()
        KeyboardUtils.showKeyboard(et_content)
    }

    override fun render(state: GSVoiceSearchViewState) {
        // An error clears the input. When the network state value is 1, a fixed toast is shown and
        // the keyboard stays closed; otherwise the state's message is shown and the keyboard
        // reopens.
        if (state.isError) {
            et_content.setText("")
            if (NetworkStateManager.networkStateLiveData?.value == 1) {
                ToastUtils.showToast("网络开小差~")
                return
            }
            ToastUtils.showToast(state.errorMessage)
            KeyboardUtils.showKeyboard(et_content)
            return
        }
        // A loading state leaves the screen unchanged.
        if (state.isLoading) {
            return
        }
        if (state.isFocusRequest) {
            et_content.isFocusable = true
            et_content.isFocusableInTouchMode = true
            KeyboardUtils.showKeyboard(et_content)
            return
        }

        state.roomInfo?.let { room ->
            content_container.visibility = View.VISIBLE
            sdv_head.load(room.avatar)
            tv_name.text = room.nickname

            content_container.clicks().subscribe {
                // Missing fields fall back to defaults before the jump: the ID to 0L, the password
                // to an empty string and the pattern to 0.
                val roomId = room.roomId ?: 0L
                val roomPsw = room.password ?: ""
                val roomPat = room.room_pattern ?: 0
                jumpService.openLantaRen(this, roomId, roomPsw, roomPat)
            }
        }
    }

    override fun bindData() {

    }
}
