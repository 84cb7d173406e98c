/*
 * A lobby panel whose four image buttons take the player into werewolf rooms of 6, 7, 9 or 12
 * seats. Construction inflates the layout, adds click scaling, wires one click stream per button
 * and then reads the current user. Each stream runs its filters in order, reports a tracking event
 * and calls joinGame, which passes the seat count to switchGameMode and on to the matching join
 * call on gameService. refreshGameMode switches the 9 and 12 icons between their normal and off
 * images from the mode's status fields.
 */
package com.melvabex.sggamecomponent.view.game.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.melvabex.gscommoncomponent.service.SGGameService
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import app.track.GameTrackReporter
import com.melvabex.sggamecomponent.R
import com.melvabex.sggamecomponent.view.game.IGameMode

import com.alibaba.android.arouter.launcher.ARouter
import app.common.ui.ToastUtils
import com.melvabex.common.ui.res.ImageResourceSelector
import app.ui.effect.addClickScale
import app.user.UserManager
import app.user.clicks
import app.common.util.ImageUtils

class GameFourContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, gameType: Int) :
    GameBaseHomePageView(context, attrs, defStyleAttr, gameType) {

    /**
     * Looked up once through ARouter by interface type and shared by all four join calls.
     */
    private val gameService = ARouter.getInstance().navigation(SGGameService::class.java)
    /**
     * When there is no user model, joins still go out with uid 0 and an empty sid.
     */
    var userSdk: PelneFenInfo? = null

    init{
        View.inflate(context, R.layout.game_view_four_content_layout, this)
        findViewById<ImageView>(R.id.iv_game_6).addClickScale()
        findViewById<ImageView>(R.id.iv_game_7).addClickScale()
        findViewById<ImageView>(R.id.iv_game_9).addClickScale()
        findViewById<ImageView>(R.id.iv_game_12).addClickScale()


        // The click handlers read userSdk only when a click arrives, so assigning it on the next
        // line still reaches them.
        setonClick()
        userSdk = UserManager.getSdk()?.userModel as PelneFenInfo?
    }

    private fun setonClick() {
        // Filters run in sequence, so a click rejected by canClick never reaches checkGameOpen; a
        // missing mode or banStatus is treated as 0.
        findViewById<ImageView>(R.id.iv_game_6).clicks()
            .filter { canClick() }
            .filter { checkGameOpen((iGameMode?.state?.banStatus ?: 0) == 0) }
            .doOnNext { GameTrackReporter.reportGameClick("werewolf_6") }
            .subscribe {
                joinGame(6)
            }
        findViewById<ImageView>(R.id.iv_game_7).clicks()
            .filter { canClick() }
            .filter { checkGameOpen((iGameMode?.state?.banStatus ?: 0) == 0) }
            .doOnNext { GameTrackReporter.reportGameClick("werewolf_7") }
            .subscribe {
                joinGame(7)
            }
        // The 9-seat room adds a check on thirdStatus: for example, a thirdStatus of 1 shows the
        // tip, drops the click and reports no tracking event.
        findViewById<ImageView>(R.id.iv_game_9).clicks()
            .filter { canClick() }
            .filter { checkGameOpen((iGameMode?.state?.banStatus ?: 0) == 0) }
            .filter {checkGameStatus(iGameMode?.state?.thirdStatus ?: 0, "完成5局狼人杀后，即可进入")}
            .doOnNext { GameTrackReporter.reportGameClick("werewolf_9") }
            .subscribe {
                joinGame(9)
            }
        // Same gate as the 9-seat room, but on fourthStatus.
        findViewById<ImageView>(R.id.iv_game_12).clicks()
            .filter { canClick() }
            .filter { checkGameOpen((iGameMode?.state?.banStatus ?: 0) == 0) }
            .filter {checkGameStatus(iGameMode?.state?.fourthStatus ?: 0, "完成50局狼人杀后，即可进入")}
            .doOnNext { GameTrackReporter.reportGameClick("werewolf_12") }
            .subscribe {
                joinGame(12)
            }
    }

    private fun joinGame(type: Int) {
        switchGameMode(type)
    }

    /**
     * The when has no else branch, so any seat count other than 6, 7, 9 or 12 joins nothing.
     */
    private fun switchGameMode(type: Int) {
        when(type) {
            6 ->{
                gameService.join6Room(context, userSdk?.uid?:0, userSdk?.sid ?: "")
            }
            7 ->{
                gameService.join7Room(context, userSdk?.uid?:0, userSdk?.sid ?: "")
            }
            9 ->{
                gameService.join9Room(context, userSdk?.uid?:0, userSdk?.sid ?: "")
            }
            12 ->{
                gameService.join12Room(context, userSdk?.uid?:0, userSdk?.sid ?: "")
            }
        }
    }

    override fun refreshGameMode(iGameMode: IGameMode?) {
        super.refreshGameMode(iGameMode)
        // A null mode or state makes the comparison false and shows the off icon, even though the
        // click filter treats the same null as status 0 and lets the player in.
        ImageUtils.setImageFromResource(findViewById<ImageView>(R.id.iv_game_9), ImageResourceSelector.select(R.drawable.game_icon_new_9, R.drawable.game_icon_new_9_off){
            iGameMode?.state?.thirdStatus == 0
        })
        ImageUtils.setImageFromResource(findViewById<ImageView>(R.id.iv_game_12), ImageResourceSelector.select(R.drawable.game_icon_new_12, R.drawable.game_icon_new_12_off){
            iGameMode?.state?.fourthStatus == 0
        })

    }

    // A status of 0 lets the player in; anything else shows the tip and blocks entry.
    private fun checkGameStatus(status: Int, tip: String): Boolean{
        return if(status == 0){
            true
        }else{
            ToastUtils.show(tip)
            false
        }
    }

}
