/*
 * Shows the task list for one activity in a RecyclerView, following the MVI base class. Adapter
 * callbacks and resume events become TormeRelIntent values pushed into intentPublisher. Each
 * resulting TormeRelTaskViewState is drawn by render, whose effect field picks a single action.
 * The routed activity id is injected in initView and carried into every Load and RewardClick
 * intent. A sound player plays the reward sound and is stopped in onDestroy.
 */
package com.melvabex.sggamecomponent.view.task

import android.net.Uri

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import app.media2.GsSoundPlayer
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import app.user.click.ViewClicks as RxViewUtils
import app.track.TormeRelIntent
import com.melvabex.sggamecomponent.R
import com.melvabex.sggamecomponent.utils.view.dialogfragment.TaskRewardDialogFragment
import com.melvabex.sggamecomponent.view.adapter.GSTaskAdapter
import com.melvabex.sggamecomponent.view.task.model.TormeRelTaskError

import com.melvabex.common.recycler.model.BaseRecyclerModel

import io.reactivex.Observable

import kotlinx.android.synthetic.main.game_activity_task.*

import java.util.ArrayList

@Route(path = "/game/task")
class TormeRelTaskActivity : MviBaseActivity<TormeRelTaskViewModel, TormeRelIntent, TormeRelTaskViewState>() {
    /**
     * Set by ARouter injection from the "activity_id" route parameter and keeps its default 0
     * until then.
     */
    @JvmField
    @Autowired(name = "activity_id")
    var activityId = 0

    private val gsSoundPlayer = GsSoundPlayer()

    override fun bindData() {

    }

    override fun intents(): Observable<MviIntent>? {
        return null;
    }

    /**
     * Built lazily, so its first use in initView comes after inject and the adapter receives the
     * routed activityId rather than 0.
     */
    private val adapter by lazy {
        // The three callbacks turn a search value, a reward click given as group id and position,
        // and a reload request into intents.
        GSTaskAdapter({
            intentPublisher.onNext(TormeRelIntent.Search(it))
        }, { groupId, position ->
            intentPublisher.onNext(TormeRelIntent.RewardClick(activityId, groupId, position))
        }, {
            intentPublisher.onNext(TormeRelIntent.Load(activityId))
        }, activityId)
    }

    override fun initView() {
        // Must run before rv.adapter reads the lazy adapter, or the adapter and intents would
        // carry activityId 0.
        ARouter.getInstance().inject(this)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        RxViewUtils.clicks(icon_back).subscribe {
            finish()
        }
    }

    override fun layout(): Int {
        return R.layout.game_activity_task
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseSoundPool()
    }

    override fun onResume() {
        super.onResume()
        // Sends Load on every resume, so the list is fetched again whenever the screen comes back
        // to the front.
        intentPublisher.onNext(TormeRelIntent.Load(activityId))
    }

    private fun releaseSoundPool() {
        gsSoundPlayer?.onStop()
    }

    override fun render(state: TormeRelTaskViewState) {
        tv_title.text = state.task.title
        when (state.effect) {
            TormeRelTaskViewState.EffectState.Finish -> {
                finish()
            }
            TormeRelTaskViewState.EffectState.DataError -> {
                // Replaces the whole list with a single error row.
                val data = ArrayList<BaseRecyclerModel>()
                data.add(TormeRelTaskError())
                adapter.setItems(data)
            }
            TormeRelTaskViewState.EffectState.DataList -> {
                adapter.setItems(state.task.list)
            }
            TormeRelTaskViewState.EffectState.ReciveReward -> {
                //领取奖励
                gsSoundPlayer?.start(this, R.raw.bingo2)

                // Falls back to row 0 when receiveReward or its position is null.
                var group = state.task.receiveReward?.position
                        ?: 0
                adapter.setRewardPosition(group)
                TaskRewardDialogFragment.show(supportFragmentManager, state.task.receiveReward?.rewards)
                return
            }
            TormeRelTaskViewState.EffectState.Scheme -> {
                SGSchemeManage.execute(this, Uri.parse(state.task.schemeUrl))
            }
            else -> {}
        }
    }

    companion object {
        const val REQUEST_REWARD = 101
        const val REQUEST_SCHEME = 102
    }
}
