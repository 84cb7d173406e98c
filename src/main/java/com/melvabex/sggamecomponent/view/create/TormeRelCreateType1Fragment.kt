/*
 * Lets the user pick one of four room sizes and then create a game room through an MVI loop.
 * intents() supplies the first Init intent, onResume pushes Resume each time, and render reacts to
 * the view model's effect state. On CheckGameRoom it wires clicks on the four icons and the create
 * button, each gated by the account check and, for the last two icons, a round-count lock. The
 * chosen icon is kept in position, and when the state later turns to CreateGameRoom, the room data
 * goes to SGGameService with the size that matches position.
 */
package com.melvabex.sggamecomponent.view.create

import android.view.View
import android.widget.TextView
import app.common.ui.ToastUtils
import app.ui.effect.addClickScale
import app.user.rx.RxView
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.service.SGGameService
import app.track.TormeRelIntent
import com.melvabex.sggamecomponent.R
import io.reactivex.Observable
import io.reactivex.rxjava3.functions.Predicate
import kotlinx.android.synthetic.main.game_create_type_1.*

class TormeRelCreateType1Fragment : MviBaseFragment<TormeRelCreateRoomViewModel, TormeRelIntent,TormeRelCreateViewState>(){

    override fun layout(): Int = R.layout.game_create_type_1

    override fun initView() {

        // The title text is set in code on the included title bar rather than in the layout.
        include_title.findViewById<TextView>(R.id.include_tv_title).text = "创建房间"

        RxView.clicks(include_title.findViewById<View>(R.id.include_iv_back))
            .subscribe {
                activity?.finish()
            }

    }

    // Selected room type: 1 to 4 for the 6, 7, 9 and 12 icons
    var position = 1

    // Lazy, so the ARouter lookup happens only when the CreateGameRoom branch first needs the
    // service.
    private val gameService by lazy { ARouter.getInstance().navigation(SGGameService::class.java) }


    override fun render(state: TormeRelCreateViewState) {

        when(state.effectState()){
            TormeRelCreateViewState.EffectState.CheckGameRoom -> {

                iv_game_6.addClickScale()
                // The filter reads the state captured by this render call; when the account is not
                // allowed, check shows a toast and the click is dropped.
                RxView.clicks(iv_game_6)
                    .filter { check(state.roomInfo().isAccountAllowed) }
                    .subscribe {
                        setDefaultImg(state)
                        position = 1
                        iv_game_6.setImageResource(R.drawable.game_icon_create_1_6_sed)
                    }

                iv_game_7.addClickScale()
                RxView.clicks(iv_game_7)
                    .filter { check(state.roomInfo().isAccountAllowed) }
                    .subscribe {
                        setDefaultImg(state)
                        position = 2
                        iv_game_7.setImageResource(R.drawable.game_icon_create_1_7_sed)
                    }

                // position survives between renders, so a re-render keeps the 9 icon selected if
                // it was chosen; a lock always shows the off image instead.
                if (state.roomInfo().isKill5RoundLocked){
                    iv_game_9.setImageResource(R.drawable.game_icon_create_1_9_off)
                }else{
                    if (position == 3) iv_game_9.setImageResource(R.drawable.game_icon_create_1_9_sed)
                    else iv_game_9.setImageResource(R.drawable.game_icon_create_1_9)

                }

                iv_game_9.addClickScale()
                // The account filter runs before the round guard, so a blocked account sees only
                // the ban toast and never the round hint.
                RxView.clicks(iv_game_9)
                    .filter { check(state.roomInfo().isAccountAllowed) }
                    .filter (Kill5RoundGuard(state))
                    .subscribe {
                        setDefaultImg(state)
                        position = 3
                        iv_game_9.setImageResource(R.drawable.game_icon_create_1_9_sed)
                    }

                if (state.roomInfo().isKill50RoundLocked){
                    iv_game_12.setImageResource(R.drawable.game_icon_create_1_12_off)
                }else{
                    if (position == 4) iv_game_12.setImageResource(R.drawable.game_icon_create_1_12_sed)
                    else iv_game_12.setImageResource(R.drawable.game_icon_create_1_12)
                }

                iv_game_12.addClickScale()
                RxView.clicks(iv_game_12)
                    .filter { check(state.roomInfo().isAccountAllowed) }
                    .filter (Kill50RoundGuard(state))
                    .subscribe {
                        setDefaultImg(state)
                        position = 4
                        iv_game_12.setImageResource(R.drawable.game_icon_create_1_12_sed)
                    }

                RxView.clicks(tv_create)
                    .filter { check(state.roomInfo().isAccountAllowed) }
                    .subscribe {
                        // The intent does not carry the selection; position is read later, when
                        // the CreateGameRoom state arrives. For example, tapping the 12 icon sets
                        // position to 4, so 12 is passed to the service.
                        intentPublisher.onNext(TormeRelIntent.CreateRoom("",0,1,0))
                    }
            }
            TormeRelCreateViewState.EffectState.CreateGameRoom -> {
                // Nothing happens if the fragment has no context or the state has no gameRoom;
                // position is only ever set to 1 through 4, so every value has a branch.
                when(position){
                    1 -> context?.let { c -> state.data.gameRoom?.run { gameService.create2TypeRoom(c, roomId, uid, sid, roomName, gameType, gameModel, 6) } }
                    2 -> context?.let { c -> state.data.gameRoom?.run { gameService.create2TypeRoom(c, roomId, uid, sid, roomName, gameType, gameModel, 7) } }
                    3 -> context?.let { c -> state.data.gameRoom?.run { gameService.create2TypeRoom(c, roomId, uid, sid, roomName, gameType, gameModel, 9) } }
                    4 -> context?.let { c -> state.data.gameRoom?.run { gameService.create2TypeRoom(c, roomId, uid, sid, roomName, gameType, gameModel, 12) } }
                }
            }
            else -> {}
        }
    }

    // Returns the flag unchanged, but a false value also shows the ban toast, which makes this
    // usable directly as a click filter.
    private fun check(isAllow:Boolean):Boolean{
        if(isAllow){
            return true
        }
        else{
            ToastUtils.show("「您的账号由于涉嫌违规，被暂时封禁」")
        }
        return false
    }

    // Resets all four icons to their unselected look, keeping the off image for locked ones, so
    // the click handler can then mark exactly one as selected.
    private fun setDefaultImg(state: TormeRelCreateViewState){
        iv_game_6.setImageResource(R.drawable.game_icon_create_1_6)
        iv_game_7.setImageResource(R.drawable.game_icon_create_1_7)
        if (state.roomInfo().isKill5RoundLocked) iv_game_9.setImageResource(R.drawable.game_icon_create_1_9_off)
        else iv_game_9.setImageResource(R.drawable.game_icon_create_1_9)
        if (state.roomInfo().isKill50RoundLocked) iv_game_12.setImageResource(R.drawable.game_icon_create_1_12_off)
        else iv_game_12.setImageResource(R.drawable.game_icon_create_1_12)
    }

    override fun bindData() {

    }

    override fun onResume() {
        super.onResume()
        // Sent on every return to the foreground, in addition to the single Init from intents().
        intentPublisher.onNext(TormeRelIntent.Resume)
    }

    override fun intents(): Observable<MviIntent>? {
        return Observable.just(TormeRelIntent.Init)
    }

    companion object{

        fun newInstance(): TormeRelCreateType1Fragment {
            return TormeRelCreateType1Fragment()
        }
    }

    // Lets the click through only once the 5-round requirement is met, otherwise shows a hint
    class Kill5RoundGuard(private val state:TormeRelCreateViewState):Predicate<Unit>{
        /**
         * The emitted Unit is ignored; the answer depends only on the lock flag of the state given
         * at construction.
         */
        override fun test(t: Unit): Boolean {
            if(!state.roomInfo().isKill5RoundLocked) return true
            else ToastUtils.show("完成5局狼人杀后，即可进入")
            return false
        }
    }

    // Lets the click through only once the 50-round requirement is met, otherwise shows a hint
    class Kill50RoundGuard(private val state:TormeRelCreateViewState):Predicate<Unit>{
        /**
         * Same as Kill5RoundGuard, but it checks the 50-round lock that guards the 12 icon.
         */
        override fun test(t: Unit): Boolean {
            if(!state.roomInfo().isKill50RoundLocked) return true
            else ToastUtils.show("完成50局狼人杀后，即可进入")
            return false
        }
    }

}
