/*
 * Hosts the room-creation screen by choosing one of five create fragments from the routed
 * "game_type" value and placing it in the content frame. Any other value falls back to the type 1
 * fragment. The activity supplies only its layout: it emits no intents, binds no data and renders
 * no state, so the chosen fragment does the work.
 */
package com.melvabex.sggamecomponent.view.create

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.track.TormeRelIntent
import com.melvabex.sggamecomponent.R
import com.melvabex.sggamecomponent.common.ext.replaceFragment
import io.reactivex.Observable

@Route(path = "/game/create")
class TormeRelCreateRoomActivity : MviBaseActivity<TormeRelCreateRoomViewModel, TormeRelIntent, TormeRelCreateViewState>() {

    @Autowired(name = "game_type")
    @JvmField
    var gameType: Int = 1

    override fun initView() {
        // Injection has to run before the when below, or gameType keeps its default of 1 and
        // always selects the type 1 fragment.
        ARouter.getInstance().inject(this)
        // A fragment is only added when the frame is empty, so a fragment restored after
        // recreation is kept rather than covered by a second one.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null){
            when(gameType){
                1 -> replaceFragment(supportFragmentManager, TormeRelCreateType1Fragment.newInstance(), R.id.contentFrame)
                2 -> replaceFragment(supportFragmentManager, TormeRelCreateType2Fragment.create(), R.id.contentFrame)
                3 -> replaceFragment(supportFragmentManager, TormeRelCreateType3Fragment.create(), R.id.contentFrame)
                4 -> replaceFragment(supportFragmentManager, TormeRelCreateType4Fragment.create(), R.id.contentFrame)
                5 -> replaceFragment(supportFragmentManager, TormeRelCreateType5Fragment.createInstance(), R.id.contentFrame)
                else ->  replaceFragment(supportFragmentManager, TormeRelCreateType1Fragment.newInstance(), R.id.contentFrame)
            }
        }
    }

    override fun bindData() {
    }

    override fun intents(): Observable<MviIntent>? {
        return null
    }

    override fun layout(): Int {
        return R.layout.game_activity_create
    }

    override fun render(state: TormeRelCreateViewState) {
    }
}
