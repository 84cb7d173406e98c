/*
 * Shows one family's task list in a pull-to-refresh RecyclerView and reacts to the MVI view states
 * pushed into render. User actions and state effects go back out as GSFamilyIntent values on
 * intentPublisher; the view model answers with new states, and render updates the list, the tip
 * banner, dialogs and toasts. The family id comes from the fragment arguments and is sent with
 * almost every intent. After most changes (member, level, info, upgrade, remind) the fragment asks
 * again for the family data and/or the remind banner, so the screen re-syncs from the server
 * instead of patching itself locally.
 */
package com.melvabex.gs.family.view.manage.tab

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog3.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.common.ui.ToastUtils
import family.config.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.adapter.SGFamilyDataAdapter
import com.melvabex.gs.family.view.dialog.GSFamilyTaskDialogFragment
import com.melvabex.gs.family.view.dialog.GSFamilyUpgradeTipDialog
import com.melvabex.gs.family.view.manage.GSFamilyManagerActivity
import app.family.model.GSFamily
import com.melvabex.gs.repository.data.family.Level
import com.melvabex.gs.repository.data.game.Task
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.media2.GsSoundPlayer
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.ext.rx.RxClickHelper as RxView
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import app.common.util.DialogUtils
import io.reactivex.Observable

/**
 * Every intent and state goes through the MviBaseFragment plumbing; this class only builds intents
 * and reacts to GSFamilyViewState.effectState.
 */
class GSFamilyTaskFragment : MviBaseFragment<GSFamilyTaskViewModel, GSFamilyIntent, GSFamilyViewState>() {


    /**
     * Family id for every intent. It stays 0 until onAttach copies the "id" argument written by
     * newInstance.
     */
    var id: Long = 0
    /**
     * Created in initView; render calls getItemAt, setItem and replaceAll on it, so render must
     * not run before initView.
     */
    private lateinit var adapter: SGFamilyDataAdapter
    /**
     * Used only to play the reward sound when a task reward arrives.
     */
    private val gsSoundPlayer = GsSoundPlayer()

    /**
     * Blocking progress dialog, built on first use. ShowLoading shows it and several later effects
     * dismiss it through DialogUtils.
     */
    private val dialog: LoadingDialog by lazy {
        LoadingDialog(context)
    }

    override fun layout(): Int {
        return R.layout.family_fragment_task
    }

    override fun initView() {
        // The adapter gets the same intentPublisher, so taps inside list rows feed the same intent
        // stream as this fragment.
        adapter = SGFamilyDataAdapter(childFragmentManager, intentPublisher)
        requireView().findViewById<RecyclerView>(R.id.rv_root).adapter = adapter
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_root).layoutManager = linearLayoutManager

        // Only pull-down refresh is enabled. There is no load-more listener, so list pages after 1
        // never arrive here.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setEnableAutoLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setEnableOverScrollDrag(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setNoMoreData(false)
        // A manual pull reloads both the family data and the remind banner, the same pair that
        // pull() and several effects send.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener {
            // Skips the refresh while the layout is in its Loading (load-more) state, so two
            // requests do not overlap.
            if (view?.findViewById<SmartRefreshLayout>(R.id.smart)?.state ==
                RefreshState.Loading){
                return@setOnRefreshListener
            }
            intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
            intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
        }
    }

    /**
     * Public entry for the host to force the same reload as a pull gesture, without the refresh
     * animation.
     */
    fun pull() {
        intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
        intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
    }

    /**
     * First intents on subscription: load the family list, load family info, signal loading, and
     * load the remind banner. Each is a one-item Observable merged together, so no order between
     * them is promised.
     */
    override fun intents(): Observable<MviIntent>? {
        return Observable.merge(
            Observable.just(GSFamilyIntent.LoadFamilyIntent(id)),
            Observable.just(GSFamilyIntent.FamilyInfoIntent),
            Observable.just(GSFamilyIntent.LoadingIntent),
            Observable.just(GSFamilyIntent.RemindIntent2(id)),
        )
    }


    /**
     * Dispatches on effectState. Named effects handle side effects. Every other state falls
     * through to else and is treated as a list result.
     */
    override fun render(state: GSFamilyViewState) {
        when (state.effectState) {
            GSFamilyViewState.EffectState.Loading -> {
                // Starts the refresh animation after a 300 ms delay; in SmartRefreshLayout this
                // also fires the OnRefreshListener from initView, which sends the load intents.
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.autoRefresh(300)
            }
            GSFamilyViewState.EffectState.LoadingError -> {
                // Ends the refresh with success=true even on error, so the spinner stops; the
                // error text is only shown as a toast.
                ToastUtils.show(state.data.errorMsg)
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(true)
            }
            // Non-cancelable, so the user cannot dismiss it by hand. It stays up until an effect
            // such as ShowLoadingError, Remind, FamilyUpgradeInfo, RewardOKBox or RewardOK
            // dismisses it.
            GSFamilyViewState.EffectState.ShowLoading -> {
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            GSFamilyViewState.EffectState.ShowLoadingError -> {
                // DialogUtils receives the activity along with the dialog, and this effect
                // dismisses the dialog before the toast.
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show(state.data.errorMsg)
            }
            // Member change, LevelChange and FamilyInfoChange all do the same thing: reload the
            // list and the remind banner for id.
            GSFamilyViewState.EffectState.MemberChange -> {
                intentPublisher.onNext(
                    GSFamilyIntent.LoadFamilyIntent(
                        id,
                    )
                )
                intentPublisher.onNext(
                    GSFamilyIntent.RemindIntent2(
                        id,
                    )
                )
            }
            // Fills the tip banner from familyRemind. When familyRemind is null, only the loading
            // dialog is dismissed and the banner keeps its last state.
            GSFamilyViewState.EffectState.Remind -> {
                DialogUtils.dismissDialog(activity, dialog)
                val familyDataRemind = state.data.familyRemind
                if (familyDataRemind != null) {
                    when (familyDataRemind.state) {
                        // State 0 hides the banner. States other than 0, 1 and 2 change nothing.
                        0 -> {
                            // 不显示
                            requireView().findViewById<ConstraintLayout>(R.id.cons_family_tip).visibility = View.GONE
                        }
                        // State 1: show the banner with the server title and subtitle, then set
                        // the action button by level.
                        1 -> {
                            requireView().findViewById<ConstraintLayout>(R.id.cons_family_tip).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_tip_title).text =
                                familyDataRemind.title
                            requireView().findViewById<TextView>(R.id.tv_tip_sub_title).text =
                                familyDataRemind.subTitle
                            // Levels outside ZL, CY, FZZ and ZZ leave the button text and click
                            // handling as they were.
                            when (familyDataRemind.level) {
                                // ZL and CY send RemindIntent with the banner state (1 here). The
                                // view model answers with RemindOwner.
                                Level.ZL -> {
                                    requireView().findViewById<TextView>(R.id.tv_tip_commit).text =
                                        "提醒族长"
                                    RxView.clicks(requireView().findViewById<TextView>(R.id.tv_tip_commit))
                                        .subscribe {
                                            intentPublisher.onNext(
                                                GSFamilyIntent.RemindIntent(
                                                    id, familyDataRemind.state
                                                )
                                            )
                                        }
                                }
                                Level.CY -> {
                                    requireView().findViewById<TextView>(R.id.tv_tip_commit).text =
                                        "提醒族长"
                                    RxView.clicks(requireView().findViewById<TextView>(R.id.tv_tip_commit))
                                        .subscribe {
                                            intentPublisher.onNext(
                                                GSFamilyIntent.RemindIntent(
                                                    id, familyDataRemind.state
                                                )
                                            )
                                        }
                                }
                                // In state 1, FZZ and ZZ ask for an upgrade. The answer is
                                // FamilyUpgradeInfo, which opens the confirmation dialog.
                                Level.FZZ -> {
                                    requireView().findViewById<TextView>(R.id.tv_tip_commit).text =
                                        "升级"
                                    RxView.clicks(requireView().findViewById<TextView>(R.id.tv_tip_commit))
                                        .subscribe {
                                            intentPublisher.onNext(
                                                GSFamilyIntent.FamilyUpgradeIntent(
                                                    id
                                                )
                                            )
                                        }
                                }
                                Level.ZZ -> {
                                    requireView().findViewById<TextView>(R.id.tv_tip_commit).text =
                                        "升级"
                                    RxView.clicks(requireView().findViewById<TextView>(R.id.tv_tip_commit))
                                        .subscribe {
                                            intentPublisher.onNext(
                                                GSFamilyIntent.FamilyUpgradeIntent(
                                                    id
                                                )
                                            )
                                        }
                                }
                                else -> {}
                            }
                        }
                        // State 2 shows the same title, subtitle and ZL/CY remind action as state
                        // 1 (RemindIntent then carries 2), but FZZ and ZZ get a different button.
                        2 -> {
                            requireView().findViewById<ConstraintLayout>(R.id.cons_family_tip).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_tip_title).text =
                                familyDataRemind.title
                            requireView().findViewById<TextView>(R.id.tv_tip_sub_title).text =
                                familyDataRemind.subTitle
                            when (familyDataRemind.level) {
                                Level.ZL -> {
                                    requireView().findViewById<TextView>(R.id.tv_tip_commit).text =
                                        "提醒族长"
                                    RxView.clicks(requireView().findViewById<TextView>(R.id.tv_tip_commit))
                                        .subscribe {
                                            intentPublisher.onNext(
                                                GSFamilyIntent.RemindIntent(
                                                    id, familyDataRemind.state
                                                )
                                            )
                                        }
                                }
                                Level.CY -> {
                                    requireView().findViewById<TextView>(R.id.tv_tip_commit).text =
                                        "提醒族长"
                                    RxView.clicks(requireView().findViewById<TextView>(R.id.tv_tip_commit))
                                        .subscribe {
                                            intentPublisher.onNext(
                                                GSFamilyIntent.RemindIntent(
                                                    id, familyDataRemind.state
                                                )
                                            )
                                        }
                                }
                                // In state 2 the FZZ/ZZ button sends no intent; it asks
                                // GSFamilyManagerActivity to switch tabs. It does nothing if the
                                // host is another activity.
                                Level.FZZ -> {
                                    requireView().findViewById<TextView>(R.id.tv_tip_commit).text =
                                        "调整"
                                    RxView.clicks(requireView().findViewById<TextView>(R.id.tv_tip_commit))
                                        .subscribe {
                                            ((activity) as? GSFamilyManagerActivity)?.let {
                                                it.changeCurrentTab()
                                            }
                                        }
                                }
                                Level.ZZ -> {
                                    requireView().findViewById<TextView>(R.id.tv_tip_commit).text =
                                        "调整"
                                    RxView.clicks(requireView().findViewById<TextView>(R.id.tv_tip_commit))
                                        .subscribe {
                                            ((activity) as? GSFamilyManagerActivity)?.let {
                                                it.changeCurrentTab()
                                            }
                                        }
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }
            // After a reminder succeeds, only the banner is reloaded so its state and button can
            // change.
            GSFamilyViewState.EffectState.RemindOwner -> {
                ToastUtils.show("提醒成功")
                intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
            }
            // Level change leads to a full reload of list and banner, same as MemberChange.
            GSFamilyViewState.EffectState.LevelChange -> {
                intentPublisher.onNext(
                    GSFamilyIntent.LoadFamilyIntent(
                        id,
                    )
                )
                intentPublisher.onNext(
                    GSFamilyIntent.RemindIntent2(
                        id,
                    )
                )
            }
            GSFamilyViewState.EffectState.FamilyInfoChange -> {
                intentPublisher.onNext(
                    GSFamilyIntent.LoadFamilyIntent(
                        id,
                    )
                )
                intentPublisher.onNext(
                    GSFamilyIntent.RemindIntent2(
                        id,
                    )
                )
            }
            // Upgrade cost arrived. Shows the confirmation dialog; confirming sends
            // FamilyUpgradeInfoIntent.
            GSFamilyViewState.EffectState.FamilyUpgradeInfo -> {
                DialogUtils.dismissDialog(activity, dialog)
                // Returns silently when the fragment has no activity or the state has no upgrade
                // info.
                val supportFragmentManager = activity?.supportFragmentManager ?: return
                val familyUpgradeBean =
                    state.data.familyUpgradeInfo ?: return
                // The tag passed to show() is the key that FamilyUpgrade uses to find and close
                // this dialog, so both strings must match.
                GSFamilyUpgradeTipDialog.newInstance(familyUpgradeBean.capital) {
                    intentPublisher.onNext(GSFamilyIntent.FamilyUpgradeInfoIntent(id))
                }.show(supportFragmentManager, "GSFamilyUpgradeTipDialog")
            }
            // Upgrade done: closes the tip dialog by tag if it is still shown, toasts, and reloads
            // the banner only.
            GSFamilyViewState.EffectState.FamilyUpgrade -> {
                val supportFragmentManager = activity?.supportFragmentManager
                // The lookup goes through the activity's supportFragmentManager because that is
                // where FamilyUpgradeInfo showed the dialog; a null manager or a missing fragment
                // simply skips the dismiss.
                val tipDialog =
                    supportFragmentManager?.findFragmentByTag("GSFamilyUpgradeTipDialog") as? DialogFragment
                tipDialog?.dismissAllowingStateLoss()
                ToastUtils.show("升级成功")
                intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
            }
            // Box reward: patches the top-task row in place. Nothing changes when there is no
            // activity, no taskBoxReward, or row 0 is not a FamilyTopTask.
            GSFamilyViewState.EffectState.RewardOKBox -> {
                DialogUtils.dismissDialog(activity, dialog)
                if (activity != null) {
                    if (state.data.taskBoxReward != null) {
                        // The boxes are expected in the first adapter row. taskBoxReward.index
                        // picks the box inside that row's taskBox list, e.g. index 2 updates the
                        // third box.
                        val item = adapter.getItemAt(0) as? GSFamily.FamilyTopTask
                        if (item != null) {
                            (item.taskBox[state.data.taskBoxReward!!.index] as GSFamily.FamilyTopTaskBox).localTipActive =
                                state.data.taskBoxReward!!.active
                            (item.taskBox[state.data.taskBoxReward!!.index] as GSFamily.FamilyTopTaskBox).localTipMoney =
                                state.data.taskBoxReward!!.money
                            (item.taskBox[state.data.taskBoxReward!!.index] as GSFamily.FamilyTopTaskBox).status =
                                3
                            // Writes the changed row back so the adapter redraws position 0 with
                            // the reward tip and status 3.
                            adapter.setItem(0, item)
                        }
                    }
                }
            }
            // Task reward: plays the sound, marks the task row as status 2, then shows the reward
            // dialog. All of this needs a non-null activity.
            GSFamilyViewState.EffectState.RewardOK -> {
                DialogUtils.dismissDialog(activity, dialog)
                activity?.let {
                    gsSoundPlayer.start(it, R.raw.bingo2)
                    val reward = state.data.taskReward
                    if (reward != null) {
                        // reward.position is an adapter index. The status is changed only when the
                        // row there is a FamilyTask, but the reward dialog is shown either way.
                        val item = adapter.getItemAt(reward.position)
                        if (item is GSFamily.FamilyTask) {
                            item.taskStatus = 2
                            adapter.setItem(
                                state.data.taskReward!!.position,
                                item
                            )
                        }
                        // Shows the earned capital and active values; the close callback is empty,
                        // so dismissing it sends no intent.
                        val taskDialogFragment =
                            GSFamilyTaskDialogFragment.newInstance(reward.capital, reward.active) {}
                        taskDialogFragment.show(
                            it.supportFragmentManager,
                            "GSFamilyTaskDialogFragment"
                        )
                    }
                }
            }
            // Runs a task's jump link. Nothing happens when taskExecution is null.
            GSFamilyViewState.EffectState.Scheme -> {
                val taskExecution = state.data.taskExecution ?: return
                // Only Task.NONE opens the scheme URI through SGSchemeManage. Every other task
                // type is ignored here.
                when (taskExecution.task) {
                    Task.NONE -> {
                        SGSchemeManage.execute(activity, Uri.parse(taskExecution.scheme))
                    }
                    else -> {}
                }
            }

            else -> {
                // List result. The user's own family (profile.family_id equals id) gets the list
                // as is; any other family, or a null profile, gets a Footer row appended.
                if (id == (PelneFenSdk.getInstance().userModel as PelneFenInfo).profile?.family_id) {
                    // Only page 1 is applied: stop the refresh, jump to the top, replace all rows.
                    // States with other page values are dropped.
                    if (state.data.page == 1) {
                        view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(true)
                        view?.findViewById<RecyclerView>(R.id.rv_root)?.scrollToPosition(0)
                        adapter.replaceAll(state.data.familyDataList)
                    }

                } else {
                    // 非本家族：列表末尾追加 Footer
                    if (state.data.page == 1) {
                        view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(true)
                        view?.findViewById<RecyclerView>(R.id.rv_root)?.scrollToPosition(0)

                        // Appends to the state's own list before it reaches the adapter, so the
                        // footer becomes part of the state data.
                        state.data?.familyDataList?.add(GSFamily.Footer)
                        adapter.replaceAll(state.data.familyDataList)
                    }

                }
            }
        }
    }


    /**
     * Copies the id before any view or intent work, so intents() and the refresh handlers see the
     * right family. Without arguments, id stays 0.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // getLong returns 0 when the key is absent, so a fragment not built by newInstance uses
        // family id 0.
        arguments?.let { id = it.getLong("id") }
    }

    override fun bindData() {
    }

    companion object {
        /**
         * Only supported way to create the fragment with an id. The value goes into arguments so
         * it survives re-creation and is read back in onAttach.
         */
        fun newInstance(id: Long): GSFamilyTaskFragment {
            val fragment = GSFamilyTaskFragment()
            val bundle = Bundle()
            bundle.putLong("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
