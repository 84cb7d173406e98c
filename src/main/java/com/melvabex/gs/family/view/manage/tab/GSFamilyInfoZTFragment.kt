/*
 * Shows one family's info page and the tip banner, blind box and dialogs around it, using an MVI
 * loop in which the view model turns intents into GSFamilyViewState. intents() sends the start-up
 * requests, render() switches on effectState, and many branches, together with pull-to-refresh and
 * pull(), push new intents back through intentPublisher. Most of these reloads send the same pair:
 * LoadFamilyIntent to refresh the family data, then RemindIntent2 to refresh the banner. The
 * family id and chat id are read from the arguments in onAttach, so they must be set before
 * intents() or the refresh listener use id, or those requests carry 0.
 */
package com.melvabex.gs.family.view.manage.tab

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.ui.dialog3.LoadingDialog
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smart.refresh.layout.constant.RefreshState
import family.config.FamilyTracker
import family.config.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.dialog.GSFamilyDonateDialog
import com.melvabex.gs.family.view.dialog.GSFamilyFightingDialog
import com.melvabex.gs.family.view.dialog.GSFamilyUpgradeTipDialog
import com.melvabex.gs.family.view.manage.GSFamilyManagerActivity
import com.melvabex.gs.repository.data.family.Level
import com.melvabex.gs.repository.data.game.Task
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.device.DensityUtil as DensityUtils
import app.common.ui.ToastUtils
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.user.UserManager
import com.melvabex.gscommoncomponent.ext.rx.*
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import app.common.util.DialogUtils
import app.common.util.UrlUtils
import com.opensource.svgaplayer.SVGADrawable
import io.reactivex.Observable
import java.net.URL
import kotlinx.android.synthetic.main.family_fragment_info_zt.*
import org.koin.java.KoinJavaComponent.inject

class GSFamilyInfoZTFragment : MviBaseFragment<GSFamilyInfoZTViewModel, GSFamilyIntent, GSFamilyViewState>() {
    /**
     * Lazy, so the dialog is built from the context on first use. In practice that is the first
     * ShowLoading effect, which happens once the fragment is attached.
     */
    private val dialog: LoadingDialog by lazy { LoadingDialog(context) }
    private val jumpService: SGJumpService by inject(SGJumpService::class.java)

    /**
     * Id of the family shown here, from the "id" argument. It is compared with the user's
     * family_id for the blind box and sent with every load, remind and upgrade intent.
     */
    var id = 0L

    /**
     * From the "im_id" argument. The group chat button compares it with the family id to decide
     * between finishing the activity and opening a new chat.
     */
    var imID = 0L

    companion object {
        /**
         * The keys "id" and "im_id" must match the ones onAttach reads. If a key is missing,
         * getLong there gives 0.
         */
        fun newInstance(id: Long, imId: Long): GSFamilyInfoZTFragment {
            val args = Bundle()
            args.putLong("id", id)
            args.putLong("im_id", imId)
            val fragment = GSFamilyInfoZTFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun layout(): Int {
        return R.layout.family_fragment_info_zt
    }

    override fun initView() {
        // Only pull-to-refresh is used. Load-more stays off and no-more-data is cleared, so the
        // layout never ends in a loading-more state.
        smart.setEnableAutoLoadMore(false)
        smart.setEnableOverScrollDrag(false)
        smart.setNoMoreData(false)
        smart.setOnRefreshListener {
            // The refresh is skipped while the layout is in the Loading state. That prevents a
            // second load pair while one is already running.
            if (smart.state == RefreshState.Loading) {
                return@setOnRefreshListener
            }
            intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
            intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
        }
    }

    override fun bindData() {
    }

    override fun intents(): Observable<MviIntent>? {
        // The start-up intents are all emitted at once. LoadFamilyIntent and RemindIntent2 capture
        // the current id, so it must already be read from the arguments at this point.
        return Observable.mergeArray(
                Observable.just(GSFamilyIntent.LoadFamilyIntent(id)),
                Observable.just(GSFamilyIntent.LoadingIntent),
                Observable.just(GSFamilyIntent.FamilyInfoIntent),
                Observable.just(GSFamilyIntent.SchemeIntent),
                Observable.just(GSFamilyIntent.RemindIntent2(id)),
                Observable.just(GSFamilyIntent.ErrorIntent)
        )
    }

    override fun render(state: GSFamilyViewState) {
        when (state.effectState) {
            // autoRefresh(300) starts the refresh animation after a 300 ms delay. The refresh
            // listener then sends the load and remind intents, so this effect goes Loading →
            // animation → listener → reload.
            GSFamilyViewState.EffectState.Loading -> {
                smart?.autoRefresh(300)
            }
            // The loading dialog is closed and the error is shown, and finishRefresh(true) stops
            // the spinner so the list does not stay refreshing.
            GSFamilyViewState.EffectState.LoadingError -> {
                DialogUtils.dismissAfterDelay(activity, dialog)
                ToastUtils.show(state.data.errorMessage)
                smart?.finishRefresh(true)
            }
            GSFamilyViewState.EffectState.ShowLoading -> {
                // While an action runs, the dialog cannot be cancelled. Each result branch below
                // closes it through DialogUtils.dismissAfterDelay.
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            GSFamilyViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissAfterDelay(activity, dialog)
                ToastUtils.show(state.data.errorMessage)
            }
            // Opens a dialog on behalf of a task execution. The family info and the execution must
            // both be non-null; tasks other than the two below are ignored.
            GSFamilyViewState.EffectState.Scheme -> {
                val data = state.data
                val familyInfo = data.familyInfo
                if (familyInfo != null) {
                    val execution = data.taskExecution
                    if (execution != null) {
                        when (execution.task) {
                            Task.DONATE_GLOD -> {// 捐赠
                                val fragmentManager = activity?.supportFragmentManager
                                if (fragmentManager != null) {
                                    // The dialog's callback sends its intent, such as a donate
                                    // request, straight into intentPublisher, so the result comes
                                    // back as the Donate effect.
                                    val dialog = GSFamilyDonateDialog(familyInfo.id, familyInfo.familyMoney) {
                                        intentPublisher.onNext(it)
                                    }
                                    // The tag "GSFamilyDonateDialog" is how the Donate branch
                                    // finds and closes this dialog, so both strings must stay the
                                    // same.
                                    dialog.showAllowingStateLoss(fragmentManager, "GSFamilyDonateDialog")
                                }
                            }
                            Task.REFUEL_BAG -> {
                                val fragmentManager = activity?.supportFragmentManager
                                if (fragmentManager != null) {
                                    // Opened with the family id and its current activity value.
                                    // The result comes back through the Fighting effect, which
                                    // looks up the tag used below.
                                    val dialog = GSFamilyFightingDialog(familyInfo.id, familyInfo.familyLevel.current) {
                                        intentPublisher.onNext(it)
                                    }
                                    dialog.showAllowingStateLoss(fragmentManager, "GSFamilyFightingDialog")
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
            GSFamilyViewState.EffectState.Fighting -> {
                DialogUtils.dismissAfterDelay(activity, dialog)
                val fragmentManager = activity?.supportFragmentManager
                (fragmentManager?.findFragmentByTag("GSFamilyFightingDialog") as? DialogFragment)
                        ?.dismissAllowingStateLoss()
                val errorCode = state.data.errorCode
                // Error code 50002 opens the recharge screen instead of showing a toast. Any other
                // non-zero code shows the server message, and 0 counts as success and reloads
                // family and banner.
                if (errorCode == 50002) {
                    activity?.apply {
                        jumpService.openRecharge(this)
                    }
                } else if (errorCode != 0) {
                    ToastUtils.show(state.data.errorMessage)
                } else {
                    ToastUtils.show("购买成功")
                    intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
                    intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
                }
            }
            GSFamilyViewState.EffectState.Remind -> {
                DialogUtils.dismissAfterDelay(activity, dialog)
                // Inside this apply, `state`, `title`, `subTitle` and `level` are the remind's own
                // fields, not the view state. Remind state 0 hides the banner; 1 and 2 show it,
                // and other values leave it as it was.
                state.data.remind?.apply {
                    when (this.state) {
                        0 -> {
                            cons_family_tip.visibility = View.GONE
                        }
                        1 -> {
                            cons_family_tip.visibility = View.VISIBLE
                            tv_tip_title.text = title
                            tv_tip_sub_title.text = subTitle
                            when (level) {
                                Level.CY -> {
                                    tv_tip_commit.text = "提醒族长"
                                    tv_tip_commit.clicks().subscribe {
                                        // this.state is the remind's state, 1 here. It is sent
                                        // with the family id so the view model knows which remind
                                        // is being triggered.
                                        intentPublisher.onNext(GSFamilyIntent.RemindIntent(this@GSFamilyInfoZTFragment.id, this.state))
                                    }
                                }
                                Level.ZL -> {
                                    tv_tip_commit.text = "提醒族长"
                                    tv_tip_commit.clicks().subscribe {
                                        intentPublisher.onNext(GSFamilyIntent.RemindIntent(this@GSFamilyInfoZTFragment.id, this.state))
                                    }
                                }
                                Level.FZZ -> {
                                    // For FZZ and ZZ in state 1 the button asks for an upgrade.
                                    // The answer comes back as FamilyUpgradeInfo, which shows the
                                    // upgrade tip dialog.
                                    tv_tip_commit.text = "升级"
                                    tv_tip_commit.clicks().subscribe {
                                        intentPublisher.onNext(GSFamilyIntent.FamilyUpgradeIntent(this@GSFamilyInfoZTFragment.id))
                                    }
                                }
                                Level.ZZ -> {
                                    tv_tip_commit.text = "升级"
                                    tv_tip_commit.clicks().subscribe {
                                        intentPublisher.onNext(GSFamilyIntent.FamilyUpgradeIntent(this@GSFamilyInfoZTFragment.id))
                                    }
                                }
                                else -> {}
                            }
                        }
                        2 -> {
                            cons_family_tip.visibility = View.VISIBLE
                            tv_tip_title.text = title
                            tv_tip_sub_title.text = subTitle
                            when (level) {
                                Level.CY -> {
                                    tv_tip_commit.text = "提醒族长"
                                    tv_tip_commit.clicks().subscribe {
                                        // Same remind intent as in state 1, except that it now
                                        // carries state 2.
                                        intentPublisher.onNext(GSFamilyIntent.RemindIntent(this@GSFamilyInfoZTFragment.id, this.state))
                                    }
                                }
                                Level.ZL -> {
                                    tv_tip_commit.text = "提醒族长"
                                    tv_tip_commit.clicks().subscribe {
                                        intentPublisher.onNext(GSFamilyIntent.RemindIntent(this@GSFamilyInfoZTFragment.id, this.state))
                                    }
                                }
                                Level.FZZ -> {
                                    tv_tip_commit.text = "调整"
                                    tv_tip_commit.clicks().subscribe {
                                        ((activity as? GSFamilyManagerActivity)?.selectMember())
                                    }
                                }
                                Level.ZZ -> {
                                    tv_tip_commit.text = "调整"
                                    tv_tip_commit.clicks().subscribe {
                                        ((activity as? GSFamilyManagerActivity)?.selectMember())
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
            GSFamilyViewState.EffectState.FamilyUpgradeInfo -> {
                DialogUtils.dismissAfterDelay(activity, dialog)
                val fragmentManager = activity?.supportFragmentManager
                if (fragmentManager != null) {
                    // This needs both a fragment manager and upgrade info. The dialog shows
                    // capital, and confirming sends FamilyUpgradeInfoIntent for this family.
                    state.data.upgradeInfo?.apply {
                        GSFamilyUpgradeTipDialog.newInstance(capital) {
                            intentPublisher.onNext(GSFamilyIntent.FamilyUpgradeInfoIntent(this@GSFamilyInfoZTFragment.id))
                        }.show(fragmentManager, "GSFamilyUpgradeTipDialog")
                    }

                }
            }
            GSFamilyViewState.EffectState.FamilyUpgrade -> {
                DialogUtils.dismissAfterDelay(activity, dialog)
                val fragmentManager = activity?.supportFragmentManager
                (fragmentManager?.findFragmentByTag("GSFamilyUpgradeTipDialog") as? DialogFragment)
                        ?.dismissAllowingStateLoss()
                ToastUtils.show("升级成功")
                intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
            }
            // Reloads only the banner, so its state can change after the remind was sent.
            GSFamilyViewState.EffectState.RemindOwner -> {
                ToastUtils.show("提醒成功")
                intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
            }
            // 捐赠
            GSFamilyViewState.EffectState.Donate -> {
                DialogUtils.dismissAfterDelay(activity, dialog)
                val fragmentManager = activity?.supportFragmentManager
                (fragmentManager?.findFragmentByTag("GSFamilyDonateDialog") as? DialogFragment)
                        ?.dismissAllowingStateLoss()
                // Same rule as Fighting: 50002 opens recharge, other non-zero codes show the
                // message, and 0 shows a success toast and reloads.
                if (state.data.errorCode == 50002) {
                    activity?.apply {
                        jumpService.openRecharge(this)
                    }
                } else if (state.data.errorCode != 0) {
                    ToastUtils.show(state.data.errorMessage)
                } else {
                    ToastUtils.show("捐献成功")
                    intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
                    intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
                }
            }
            // Member, level and info change effects all lead to the same reload pair as pull().
            GSFamilyViewState.EffectState.MemberChange -> {
                intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
                intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
            }
            GSFamilyViewState.EffectState.LevelChange -> {
                intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
                intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
            }
            GSFamilyViewState.EffectState.FamilyInfoChange -> {
                intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
                intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
            }
            GSFamilyViewState.EffectState.BlindBoxShow -> {
                // `this.id` in this lambda is the fragment's id, while the local `id` is the
                // user's family_id, or 0 without a profile. For example, a page for family 42
                // opens the blind box URL only for a user whose family_id is 42; anyone else gets
                // a toast.
                blind_box_container.clicks().subscribe {
                    val id = (UserManager.getInstance()?.userModel as PelneFenInfo?)?.profile?.family_id ?: 0L
                    if (this.id != id) {
                        ToastUtils.show("您尚未加入该家族，无法抽取")
                    } else {
                        activity?.apply {
                            jumpService.openWebUrl(this, UrlUtils.appendFamilyId(SGConfig.H5.family.blindBoxUrl(), this@GSFamilyInfoZTFragment.id), 2)
                        }
                        // This branch is reached only when the two ids are equal, so the local id
                        // tracked here is also the id of the family shown.
                        FamilyTracker.trackFamilyMangheClick(id)
                    }
                }
                // The old child is cleared first so repeated BlindBoxShow effects do not stack
                // several icons or animations.
                blind_box_container.removeAllViews()
                if (state.data.blindBox?.showSvga == true) {
                    val context = requireContext()
                    val view: SVGAImageView = SVGAImageView(context)
                    blind_box_container.addView(view)
                    // Layout params are set after addView because addView gives the child default
                    // params; before that call layoutParams would be null.
                    view.layoutParams.run {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    val svgaParser: SVGAParser = SVGAParser(this@GSFamilyInfoZTFragment.context)
                    // The animation is decoded from urlValue, and playback starts only in
                    // onComplete. onError does nothing, so on failure the container holds an empty
                    // image view.
                    svgaParser.decodeFromURL(URL(state.data.blindBox?.urlValue),
                            object : SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    view.setVisibility(View.VISIBLE)
                                    val drawable =
                                            SVGADrawable(videoItem)
                                    view.setImageDrawable(drawable)
                                    view.startAnimation()
                                }

                                override fun onError() {}
                            })
                } else {
                    // Without showSvga a static blind box drawable is shown, sized the same way to
                    // fill the container.
                    val context = requireContext()
                    val view = ImageView(context)
                    view.setImageResource(R.drawable.icon_family_blindbox)
                    blind_box_container.addView(view)
                    view.layoutParams.run {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
            }
            else -> {
                // Every other effect is treated as a full info render. The spinner is stopped
                // first, and nothing more is drawn when familyInfo is null.
                smart?.finishRefresh(true)
                val data = state.data
                val familyInfo = data.familyInfo
                if (familyInfo != null) {
                    data_m_item.visibility = View.VISIBLE

                    (activity as? GSFamilyManagerActivity)?.apply {
                        // The title and apply state are pushed to the host only when it is a
                        // GSFamilyManagerActivity; with any other host the safe cast skips both.
                        setSGTitle(familyInfo.name)
                    }

                    (activity as? GSFamilyManagerActivity)?.apply {
                        applyState(state.data.applyState)
                    }
                    item_zt_icon.setImageURI(familyInfo.icon)
                    tv_zt_name.text = familyInfo.name
                    tv_zt_family_id.text = "家族ID：${familyInfo.id}"
                    tv_family_zt_weekly_count.text =
                            if (familyInfo.familyLevel.weeklyCount > 999 || familyInfo.familyLevel.weeklyCount <= 0) {
                                tv_family_zt_weekly_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(
                                        context, 14f).toFloat())
                                "999+"
                            } else {
                                tv_family_zt_weekly_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(
                                        context, 20f).toFloat())
                                familyInfo.familyLevel.weeklyCount.toString()
                            }
                    // The font is loaded from assets on each render. If the fragment has no
                    // context, the null assets reach createFromAsset.
                    val typeface = Typeface.createFromAsset(context?.assets, "fonts/ArchivoBlack-Regular.ttf")
                    tv_family_zt_weekly_count.typeface = typeface
                    // Only levels 1 to 6 have icons. Any other level leaves whatever image the
                    // view already had.
                    when (familyInfo.familyLevel.level) {
                        1 -> {
                            iv_zt_level.setImageResource(R.drawable.family_icon_level_1)
                        }
                        2 -> {
                            iv_zt_level.setImageResource(R.drawable.family_icon_level_2)
                        }
                        3 -> {
                            iv_zt_level.setImageResource(R.drawable.family_icon_level_3)
                        }
                        4 -> {
                            iv_zt_level.setImageResource(R.drawable.family_icon_level_4)
                        }
                        5 -> {
                            iv_zt_level.setImageResource(R.drawable.family_icon_level_5)
                        }
                        6 -> {
                            iv_zt_level.setImageResource(R.drawable.family_icon_level_6)
                        }
                    }
                    tv_family_zt_active_progress_current.text =
                            "${familyInfo.familyLevel.current}"
                    // A max of -1 empties the max text and draws the bar full as 1 of 1. Otherwise
                    // the bar is current over max, so current 300 and max 1000 show "300", "/1000"
                    // and a bar at 30%.
                    if (familyInfo.familyLevel.max == -1) {
                        tv_family_zt_active_progress_max.text = "${""}"
                        family_zt_progress_bar.max = 1
                        family_zt_progress_bar.progress = 1
                    } else {
                        tv_family_zt_active_progress_max.text = "/${familyInfo.familyLevel.max}"
                        family_zt_progress_bar.max = familyInfo.familyLevel.max
                        family_zt_progress_bar.progress = familyInfo.familyLevel.current
                    }
                    tv_family_zt_weekly_active_count.text = familyInfo.familyLevel.weeklyActive.toString()
                    iv_family_zt_money.text = "${familyInfo.familyMoney}"
                    // A null or blank introduction is replaced by fixed placeholder text.
                    tv_zt_sign.text = if (familyInfo.introduction.isNullOrBlank()) {
                        "该家族还没有填写简介"
                    } else {
                        familyInfo.introduction
                    }
                    // These click handlers capture this render's familyInfo, so the dialogs and
                    // chat parameters use the values from the render that set them up.
                    item_zt_icon.clicks().subscribe {
                        activity?.apply {
                            jumpService.openPhotoView(this, familyInfo.icon)
                        }
                    }
                    tv_family_zt_active_go.clicks().subscribe {
                        val fragmentManager = activity?.supportFragmentManager
                        if (fragmentManager != null) {
                            // Same dialog as the REFUEL_BAG task, opened by hand. Its callback
                            // intents also end in the Fighting effect.
                            val dialog = GSFamilyFightingDialog(familyInfo.id, familyInfo.familyLevel.current) {
                                intentPublisher.onNext(it)
                            }
                            dialog.showAllowingStateLoss(fragmentManager, "GSFamilyFightingDialog")
                        }
                    }
                    tv_family_zt_money_go.clicks().subscribe {
                        val fragmentManager = activity?.supportFragmentManager
                        if (fragmentManager != null) {
                            // Same donate dialog as the DONATE_GLOD task, with the same tag, so
                            // the Donate branch can close it.
                            val dialog = GSFamilyDonateDialog(familyInfo.id, familyInfo.familyMoney) {
                                intentPublisher.onNext(it)
                            }
                            dialog.showAllowingStateLoss(fragmentManager, "GSFamilyDonateDialog")
                        }
                    }
                    iv_family_zt_weekly_bg.clicks().subscribe {
                        activity?.apply {
                            // Opens the weekly page through openWebUrl with mode 2, as the blind
                            // box does. The info icon next to it uses openWebActivity instead.
                            jumpService.openWebUrl(this, SGConfig.H5.family.weeklyUrl(),2)
                        }
                    }
                    iv_weekly_info.clicks().subscribe {
                        activity?.apply {
                            jumpService.openWebActivity(this, SGConfig.H5.family.weeklyInfoUrl())
                        }
                    }
                    iv_family_zt_group_chat.clicks().subscribe {
                        // If the page was opened with the same id as this family's chat, the
                        // activity is simply finished. Otherwise a chat is opened for the family
                        // using its id, name and icon.
                        if (imID == familyInfo.id) {
                            activity?.finish()
                        } else {
                            val param = ChatComeParams(
                                    familyInfo.id,
                                    2,
                                    familyInfo.name,
                                    familyInfo.icon
                            )
                            activity?.apply {
                                jumpService.openChat(this, param)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The arguments are read in onAttach so that id and imID are ready before the view and
        // intents are set up. Without arguments both stay 0.
        arguments?.apply {
            this@GSFamilyInfoZTFragment.id = getLong("id")
            this@GSFamilyInfoZTFragment.imID = getLong("im_id")
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends a member search with a fixed key on every resume, including the first resume and
        // each return to this page.
        intentPublisher.onNext(GSFamilyIntent.MemberSearchIntent("family_zoology"))
    }

    /**
     * For callers outside the fragment. It sends the same reload pair as pull-to-refresh, but does
     * not check the Loading state and shows no refresh animation.
     */
    fun pull() {
        intentPublisher.onNext(GSFamilyIntent.LoadFamilyIntent(id))
        intentPublisher.onNext(GSFamilyIntent.RemindIntent2(id))
    }
}
