/*
 * Shows a create-room screen for game type 5: the user picks one of two mode tiles, flips an
 * on/off switch, then taps create to hand room creation to a game service found through ARouter.
 * initView sets the title and back button, and bindData wires the clicks that set gameModel and
 * switch. The create click reads both fields when it fires, so it always sends the latest choices.
 * intents() feeds the MVI base an init intent and a game-type intent for type 5.
 */
package com.melvabex.sggamecomponent.view.create

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.dialog3.LoadingDialog
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.ui.effect.addClickScale
import com.melvabex.gscommoncomponent.service.SGGameService
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import app.user.UserManager
import app.user.click.ViewClicks as RxClicks
import app.track.TormeRelIntent
import com.melvabex.sggamecomponent.R
import io.reactivex.Observable

class TormeRelCreateType5Fragment : MviBaseFragment<TormeRelCreateRoomViewModel, TormeRelIntent, TormeRelCreateViewState>(){

    private val dialog : LoadingDialog by lazy { LoadingDialog(context) }

    override fun layout(): Int = R.layout.game_create_type_5

    override fun initView() {
        val mTitle = requireView().findViewById<ConstraintLayout>(R.id.include_title)
            .findViewById<View>(R.id.include_tv_title) as TextView
        mTitle.text = "创建房间"
        // The back arrow finishes the whole host activity, not just this fragment.
        RxClicks.clicks(requireView().findViewById<ConstraintLayout>(R.id.include_title)
            .findViewById<View>(R.id.include_iv_back)).subscribe {
                activity?.finish()
            }
    }


    /**
     * Resolved lazily, so the ARouter lookup runs on the first create tap.
     */
    private val gameService : SGGameService by lazy { ARouter.getInstance().navigation(
        SGGameService::class.java) }

    /**
     * Read once when the fragment is constructed, so a later user change is not seen here.
     */
    val userModle: PelneFenInfo? = UserManager.getInstance()?.userModel

    // selected game mode: 1 or 2
    private var gameModel = 1

    /**
     * 0 means off and 1 means on; the create click passes the value unchanged as the service
     * call's last argument.
     */
    private var switch = 0



    /**
     * Gives the chosen tile its "_sed" drawable and resets the other one; a gameModel other than 1
     * or 2 changes neither image.
     */
    private fun switchImg(){
        when(gameModel){
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_game_5_1)
                    .setImageResource(R.drawable.game_icon_create_5_1_sed)

                requireView().findViewById<ImageView>(R.id.iv_game_5_2)
                    .setImageResource(R.drawable.game_icon_create_5_2)

            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_game_5_1)
                    .setImageResource(R.drawable.game_icon_create_5_1)
                requireView().findViewById<ImageView>(R.id.iv_game_5_2)
                    .setImageResource(R.drawable.game_icon_create_5_2_sed)
            }

        }
    }

    override fun bindData() {


        // Flips between 0 and 1 and swaps the icon to match, so a tap from 0 gives 1 with the "on"
        // icon.
        RxClicks.clicks(requireView().findViewById<ImageView>(R.id.iv_game_switch)).subscribe {
            if(switch == 1){
                switch = 0
                requireView().findViewById<ImageView>(R.id.iv_game_switch).setImageResource(R.drawable.game_icon_create_2_switch_off)

            }else{
                switch = 1
                requireView().findViewById<ImageView>(R.id.iv_game_switch).setImageResource(R.drawable.game_icon_create_2_switch_on)
            }
        }


        requireView().findViewById<ImageView>(R.id.iv_game_5_1).addClickScale()
        RxClicks.clicks(requireView().findViewById<ImageView>(R.id.iv_game_5_1)).subscribe {
            gameModel = 1
            switchImg()

        }

        requireView().findViewById<ImageView>(R.id.iv_game_5_2).addClickScale()
        RxClicks.clicks(requireView().findViewById<ImageView>(R.id.iv_game_5_2)).subscribe {
            gameModel = 2
            switchImg()

        }

        // With no user model the call sends uid -1L and an empty sid. Mode 1 calls
        // createBombCatRoom and any other mode calls createBombCatMiddleRoom.
        RxClicks.clicks(requireView().findViewById<TextView>(R.id.tv_create)).subscribe {
            activity?.let {
                if(gameModel == 1){
                    gameService.createBombCatRoom(
                        it,userModle?.uid ?: -1L,userModle?.sid ?: "",switch
                    )
                }else{
                    gameService.createBombCatMiddleRoom(

                        it,userModle?.uid ?: -1L,userModle?.sid ?: "",switch
                    )
                }



            }

        }



    }



    /**
     * Both intents are single-item observables, so each is emitted once when the stream is
     * subscribed.
     */
    override fun intents(): Observable<MviIntent>? {
        return Observable.merge(
            Observable.just(TormeRelIntent.InitIntent),
            Observable.just(TormeRelIntent.GameTypeIntent(5))
        )

    }


    override fun render(state: TormeRelCreateViewState) {
        state.createResult

    }


    companion object {


        fun createInstance(): TormeRelCreateType5Fragment {
            return TormeRelCreateType5Fragment()
        }


    }

}
