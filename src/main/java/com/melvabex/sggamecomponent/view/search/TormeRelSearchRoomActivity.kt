/*
 * Searches for a game room by the code typed into et_content and opens the room it finds. The
 * field's text is debounced and, once at least six characters long, sent as a Search intent
 * through intentPublisher. The view model's TormeRelSearchViewState comes back through render,
 * which is the only place a room is opened. Opening a room records its id in isGoRoomID, and the
 * next debounced search matching that id is dropped instead of sent again. The keyboard is shown
 * on resume and hidden on pause.
 */
package com.melvabex.sggamecomponent.view.search

import android.net.Uri
import android.view.View
import app.device.KeyboardUtils
import app.common.ui.ToastUtils
import app.user.afterTextChangeEvents
import app.user.clicks
import com.melvabex.gscommoncomponent.ext.rx.textChanges
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gsbasecomponent.network.NetworkStateManager
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.service.SGGameService
import app.track.TormeRelIntent
import com.melvabex.sggamecomponent.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.game_activity_search.*
import java.util.concurrent.TimeUnit

/**
 * 说明：搜索房间
 */
@Route(path = "/game/search_room")
class TormeRelSearchRoomActivity : MviBaseActivity<TormeRelSearchRoomViewModel,TormeRelIntent,TormeRelSearchViewState>() {

    private val gameService by lazy {
        ARouter.getInstance().navigation(SGGameService::class.java)
    }

    // Room id that was just opened; a matching repeated search is skipped once
    private var isGoRoomID = ""

    override fun layout(): Int {
        return R.layout.game_activity_search
    }

    override fun intents(): Observable<MviIntent>? {
        return null
    }

    override fun bindData() {

    }

    override fun initView() {
        // skipInitialValue stops the starting empty text from emitting, and the 700 ms debounce
        // sends only the text left once typing pauses, so typing "123456" quickly yields one
        // Search.
        et_content.textChanges()
            .skipInitialValue()
            .debounce(700, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val content = it.toString();
                // Lengths under six are ignored: "12345" never reaches the view model.
                if (content.isNotEmpty() && content.length >= 6) {
                    if (et_content.text.isNotEmpty()) {
                        // The check reads the field's current text rather than the debounced
                        // value.
                        if (isGoRoomID != et_content.text.toString()) {
                            intentPublisher.onNext(TormeRelIntent.Search(et_content.text.toString()))
                        } else {
                            isGoRoomID = ""
                        }
                    }
                }
            }

        // The filter passes only changes that leave the field blank.
        et_content.afterTextChangeEvents()
            .filter { et_content.text.isNullOrBlank() }
            .subscribe {
                // This handler only sees blank text, which prompts instead of searching.
                if(et_content.text.isNullOrBlank()){
                    ToastUtils.show("请输入房间号")
                    return@subscribe
                }
                if(isGoRoomID != et_content.text.toString()){
                    intentPublisher.onNext(TormeRelIntent.Search(et_content.text.toString()))
                }else{
                    isGoRoomID = ""
                }
            }

        // This is not debounced, so the clear icon follows every edit at once.
        et_content.textChanges()
            .subscribe {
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
            // Clearing the text also fires the blank-text handler above, so its prompt toast
            // appears.
            et_content.setText("")
        }
    }

    override fun onPause() {
        super.onPause()
        // onResume shows the keyboard again, so returning from an opened room brings typing back.
        et_content.clearFocus()
        KeyboardUtils.hideKeyboard(this@TormeRelSearchRoomActivity)
    }

    override fun onResume() {
        super.onResume()
        KeyboardUtils.showKeyboard(et_content)
    }

    override fun render(state: TormeRelSearchViewState) {
        // Each branch returns, so a state is handled by at most one of reset, loading, focus
        // request or room result, in that order.
        if(state.isReset){
            // This setText("") also triggers the blank-text toast.
            et_content.setText("")
            val isNetworkOK =
                NetworkStateManager.instance().mNetworkStateLiveData?.value == 1
            if(isNetworkOK){
                ToastUtils.show("网络开小差~")
                return
            }
            ToastUtils.show(state.errorMessage)
            KeyboardUtils.showKeyboard(et_content)
            return
        }
        if(state.isLoading){
            return
        }
        if(state.isFocusRequested){
            et_content.isFocusable = true
            et_content.isFocusableInTouchMode = true
            KeyboardUtils.showKeyboard(et_content)
            return
        }
        // A null room does nothing; a room that does not exist shows its tip instead of opening.
        state.room?.let {
            if(!it.exist){
                ToastUtils.show(it.tip)
            }else {
                // The id is stored before the room's schema is opened.
                isGoRoomID = it.roomId
                SGSchemeManage.execute(this@TormeRelSearchRoomActivity,Uri.parse(it.schema))
            }
        }
    }

}
