/*
 * Drives the user's own profile page: it wires taps to navigation through SGJumpService, sends
 * PelneFenIntent values to the view model, and draws each PelneFenViewState it receives. Refresh
 * starts with the Refresh intent from onResume and from the SmartRefreshLayout listener. render
 * first checks effectState to drive or finish the refresh spinner, then fills the portrait,
 * couple, level, guard, game, family, record and money views from state.userData. onResume also
 * checks the lover-guide flag in the view model and shows the guide overlay. That overlay sends
 * LoverGuideShown when it appears and QueryLoverGuide when it is dismissed. The couple ring is
 * drawn by two SVGA animations that play one after the other.
 */
package com.melvabex.gsusercomponent.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.infra.base.android.context.GlobalContext
import app.log.Logger
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.user.effect.PelneFenViewModel
import com.melvabex.gs.repository.mvi.EmptyIntent
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.common.ui.NumberFormatUtils
import com.melvabex.gscommoncomponent.dialog.GSWLTipDialog
import com.melvabex.gscommoncomponent.guideview.GuideBuilder
import com.melvabex.gscommoncomponent.guideview.GuideController
import app.component.LoverComponent
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.ext.rx.clicks
import com.melvabex.gscommoncomponent.view.ObservableAlphaScrollView
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.R
import app.tracking.TrackReporter
import com.melvabex.gsusercomponent.view.adapter.PelneFenHomeShAdapter
import com.melvabex.gsusercomponent.view.adapter.PelneFenHomeAdapter as HomeRecordAdapter
import com.melvabex.gsusercomponent.view.edit.PelneFenEditActivity
import com.melvabex.gsusercomponent.view.setting.GSSettingActivity

import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.reactivex.Observable

import java.net.URL
import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.inject

/**
 * The "me" page of the MVI screen: user actions go out through intentPublisher, render draws
 * PelneFenViewState, and scroll direction toggles the top shadow.
 */
class PelneFenFragment : MviBaseFragment<PelneFenViewModel, PelneFenIntent, PelneFenViewState>(),
    ObservableAlphaScrollView.OnScrollOrientationChangeListener {

    /**
     * Koin injects this lazily on first use; every navigation target on this page goes through it.
     */
    private val jumpService: SGJumpService by inject()

    /**
     * Set by bindData to the default display's width in pixels.
     */
    private var screenWidth = 0
    /**
     * One adapter instance is kept for the life of the fragment; render swaps its items with
     * replaceAll whenever the user has three or more guards.
     */
    val adapter = PelneFenHomeShAdapter()
    /**
     * Only onScrollDown reads this; while it is true, scrolling down leaves the top shadow
     * unchanged.
     */
    var isScroll = false
    var headerFrame = ""

    override fun layout(): Int {
        return R.layout.new_user_fragment
    }

    /**
     * Reads the width from the default display's metrics. It does not use the fragment's own view
     * size.
     */
    override fun bindData() {
        val outMetrics = DisplayMetrics()
        GlobalContext.getWindowManager().defaultDisplay.getMetrics(outMetrics)
        screenWidth = outMetrics.widthPixels
    }

    /**
     * Each handler reads viewModel.userData when the tap happens, not when it is subscribed, so it
     * always uses the most recently loaded user. Where the user is read through ?.run, taps made
     * before any data has loaded do nothing.
     */
    override fun initView() {
        requireView().findViewById<SGPortraitView>(R.id.portraitView).clicks().subscribe {
            viewModel.userData.user?.run {
                jumpService.openHomepageDefault(uid)
            }
        }
        // throttleFirst lets the first tap through and drops the rest for 3 seconds. For example,
        // taps at 0 s, 1 s and 3.5 s open the guard screen twice, at 0 s and 3.5 s.
        requireView().findViewById<ConstraintLayout>(R.id.sh_group).clicks().throttleFirst(
            3,
            TimeUnit.SECONDS
        ).subscribe {
            viewModel.userData.user?.run {
                context?.let {
                    jumpService.openGuard(it, uid)
                }
            }
        }
        // Pulling down by gesture is turned off. The refresh listener set below still sends
        // Refresh whenever the layout itself enters a refresh, which render starts with
        // autoRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setEnableRefresh(false)

        requireView().findViewById<ImageView>(R.id.iv_setting).clicks().subscribe {
            startActivity(Intent(context, GSSettingActivity::class.java))
        }

        // The same 3-second throttle stops repeated taps from opening the charm-level web page
        // more than once.
        requireView().findViewById<View>(R.id.view_charm_level_bg).clicks().throttleFirst(
            3,
            TimeUnit.SECONDS
        ).subscribe {
            context?.let {
                jumpService.openWebActivity(
                    it,
                    SGConfig.H5.charmLevelUrl
                )
            }
        }
        // The tip dialog opens only when both the user and its userLevel are non-null; the dialog
        // shows the tip of that level.
        requireView().findViewById<View>(R.id.view_user_level_bg).clicks().subscribe {
            viewModel.userData.user?.userLevel?.run {
                GSWLTipDialog.newInstance(tip).show(parentFragmentManager, "GSWLTipDialog")
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_edit).clicks().subscribe {
            startActivity(Intent(context, PelneFenEditActivity::class.java))
        }
        // With no user loaded, this falls back to uid 0 and still opens the record page.
        requireView().findViewById<View>(R.id.view_zj_bg).clicks().subscribe {
            jumpService.openRecord(viewModel.userData.user?.uid ?: 0L)
        }
        // Goes to the same record page as view_zj_bg, but only while the fragment is attached to a
        // context.
        requireView().findViewById<ConstraintLayout>(R.id.record_group).clicks().subscribe {
            if (context != null)
                jumpService.openRecord(viewModel.userData.user?.uid ?: 0L)
        }
        requireView().findViewById<ImageView>(R.id.iv_icon_money_bg).clicks().subscribe {
            context?.let {
                jumpService.openWallet(it)
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_bag).clicks().subscribe {
            context?.let {
                jumpService.openBag(it)
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_cp).clicks().subscribe {
            context?.let {
                // Uses the logged-in uid from PelneFenSdk, not the uid of the loaded user.
                jumpService.openLover(it, PelneFenSdk.getInstance().uid)
            }
        }
        // The tap is reported before the null checks, so it is counted even when no family data
        // has loaded.
        requireView().findViewById<ConstraintLayout>(R.id.family_group).clicks().subscribe {
            TrackReporter.reportMeFamilyClick()
            viewModel.userData.user?.family?.run {
                // Opens the family list when there is no family id or the identity is zero or less
                // (a missing profile counts as 0); otherwise opens the family detail. userModel
                // must be a PelneFenInfo, or the cast throws ClassCastException.
                if (this.familyId == 0L || ((PelneFenSdk.getInstance()
                        .userModel as PelneFenInfo).profile?.identity ?: 0) <= 0
                ) {
                    jumpService.openFamilyList(requireContext())
                } else {
                    jumpService.openFamilyDetail(requireContext(), this.familyId)
                }
            }
        }
        // Shows the guard list in a 4-column grid.
        requireView().findViewById<RecyclerView>(R.id.sh_list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.sh_list).layoutManager =
            GridLayoutManager(requireContext(), 4)


        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setEnableAutoLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setEnableOverScrollDrag(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setHeaderMaxDragRate(1.6f)
        // Every refresh the layout starts becomes one Refresh intent. The answer comes back
        // through render, which ends the spinner with finishRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // When the layout is already in its Loading state, no Refresh is sent.
                if (view?.findViewById<SmartRefreshLayout>(R.id.smart)?.state == RefreshState.Loading) {
                    return
                }
                intentPublisher.onNext(PelneFenIntent.Refresh)
            }
        })
    }

    /**
     * Sends Refresh on every resume, so the page reloads after returning from edit, settings or
     * any other screen opened here.
     */
    override fun onResume() {
        super.onResume()
        intentPublisher.onNext(PelneFenIntent.Refresh)

        // The flag comes from the view model's current userData. Until a LoverGuideShown has been
        // handled there, each resume shows the guide again.
        if (!viewModel.userData.loverGuideShown) {
            val mTvRecharge = requireView().findViewById<ImageView>(
                R.id.iv_cp
            )
            mTvRecharge.let {
                showLoverGuideView(mTvRecharge)
            }
        }

    }

    /**
     * Emits EmptyIntent and then QueryLoverGuide when subscribed; QueryLoverGuide asks the view
     * model for the lover-guide state.
     */
    override fun intents(): Observable<MviIntent>? {
        return Observable.mergeArray(
            Observable.just(EmptyIntent),
            Observable.just(PelneFenIntent.QueryLoverGuide)
        )
    }

    /**
     * The three effect states handled first return early and leave the profile views as they are.
     * Any other state ends the refresh as successful and then draws the user.
     */
    @SuppressLint("SetTextI18n")
    override fun render(state: PelneFenViewState) {
        when (state.effectState) {
            PelneFenViewState.EffectState.Loading -> {
                // Starts the spinner after a 300 ms delay; the spinner ends when a later state
                // calls finishRefresh.
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.autoRefresh(300)
                return
            }
            PelneFenViewState.EffectState.LoadingError -> {
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(false)
                return
            }
            PelneFenViewState.EffectState.LoverGuideData -> {
                return
            }
            else -> {
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(true)
            }
        }
        // When userData or its user is null, only the refresh is finished and all views keep their
        // earlier content.
        val resource = state.userData
        resource?.user?.let {
            requireView().findViewById<SGPortraitView>(R.id.portraitView).setPortraitUri(it.portrait)
            requireView().findViewById<SGPortraitView>(R.id.portraitView).setFrameImageURI(it.portraitFrame)


            // A null or empty location hides the label; a non-empty one shows it with the text.
            requireView().findViewById<TextView>(R.id.user_tv_location).visibility =
                if (it.location.isNullOrEmpty()) GONE else VISIBLE
            if (!it.location.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.user_tv_location).text = it.location
            }
            // hasLover is compared with true, so a null value is drawn as having no lover. The
            // couple portraits then replace the single portrait.
            if (it.hasLover == true) {
                requireView().findViewById<SGPortraitView>(R.id.me_portraitView)
                    .setPortraitUri(it.portrait)
                requireView().findViewById<SGPortraitView>(R.id.me_portraitView)
                    .setFrameImageURI(it.portraitFrame)
                requireView().findViewById<SGPortraitView>(R.id.lover_portraitView)
                    .setPortraitUri(it.loverPortrait)
                requireView().findViewById<SGPortraitView>(R.id.lover_portraitView)
                    .setFrameImageURI(it.loverPortraitFrame)
                requireView().findViewById<View>(R.id.view_cp).visibility = VISIBLE
                requireView().findViewById<View>(R.id.portraitDefaultView).visibility = GONE
                requireView().findViewById<SGPortraitView>(R.id.portraitView).visibility =
                    GONE
                // A missing ring counts as level 0 and shows the static icon_cp. Any level above 0
                // hides the icon and plays the ring animations instead.
                if ((it.ring?.level ?: 0) > 0) {
                    requireView().findViewById<ImageView>(R.id.icon_cp).visibility = GONE
                    playSvgaByRing(
                        requireView().findViewById<SVGAImageView>(R.id.svga_ring),
                        requireView().findViewById<SVGAImageView>(R.id.ring),
                        it.ring?.svgaUrl ?: "",
                        it.ring?.ringUrl ?: ""
                    )
                } else {
                    requireView().findViewById<ImageView>(R.id.icon_cp).visibility = VISIBLE
                }
                // Taps on the couple area open the scheme from cpScheme of the user drawn in this
                // state. Errors in the stream are logged under this class name.
                requireView().findViewById<View>(R.id.view_cp).clicks()
                    .subscribe({ _ ->
                        SGSchemeManage.execute(activity, Uri.parse(it.cpScheme))
                    }, { error ->
                        Logger.e("PelneFenFragment", error.message)
                    })
            } else {
                // INVISIBLE keeps the couple area's layout space, while both ring animation views
                // are fully removed with GONE.
                requireView().findViewById<View>(R.id.view_cp).visibility = View.INVISIBLE
                requireView().findViewById<SVGAImageView>(R.id.svga_ring).visibility = GONE
                requireView().findViewById<SVGAImageView>(R.id.ring).visibility = GONE
                requireView().findViewById<View>(R.id.portraitDefaultView).visibility = VISIBLE
                requireView().findViewById<SGPortraitView>(R.id.portraitView).visibility =
                    VISIBLE
            }
            // The uid is the one from the state being drawn, not the one read at tap time.
            requireView().findViewById<SGPortraitView>(R.id.portraitView).clicks().subscribe { _ ->
                jumpService.openHomepageDefault(it.uid)
            }
            requireView().findViewById<TextView>(R.id.user_tv_name).text = it.nickName
            // For example, uid 10086 shows as "ID:10086".
            requireView().findViewById<TextView>(R.id.user_tv_id).text = "ID:${it.uid}"
            requireView().findViewById<TextView>(R.id.user_name_title).text =
                it.nickName

            // Gender 1 and 2 choose the header background and icon; a partner adds a
            // gender-specific background. Any other value leaves the earlier images in place.
            when (it.gender) {
                1 -> {
                    if (it.hasLover == true) {
                        requireView().findViewById<ImageView>(R.id.parallax)
                            .setImageResource(R.drawable.user_header_nan_bg)
                    } else {
                        requireView().findViewById<ImageView>(R.id.parallax)
                            .setImageResource(R.drawable.user_header_bg)
                    }
                    requireView().findViewById<ImageView>(R.id.iv_gender)
                        .setImageResource(R.drawable.common_icon_nan)
                }
                2 -> {
                    if (it.hasLover == true) {
                        requireView().findViewById<ImageView>(R.id.parallax)
                            .setImageResource(R.drawable.user_header_nv_bg)

                    } else {
                        requireView().findViewById<ImageView>(R.id.parallax)
                            .setImageResource(R.drawable.user_header_bg)
                    }
                    requireView().findViewById<ImageView>(R.id.iv_gender)
                        .setImageResource(R.drawable.common_icon_nv)
                }
            }
            // The when expression sets both the group's visibility and its contents. A null level
            // hides the group. A level of 0 or less shows the default icon, and a higher level
            // loads its icon URL; the value text uses the Lato face in both cases.
            requireView().findViewById<Group>(R.id.group_user_level).visibility =
                when (it.userLevel) {
                    null -> {
                        View.GONE
                    }
                    else -> {
                        it.userLevel?.let { userLevel ->
                            if (userLevel.level > 0) {
                                requireView().findViewById<SimpleDraweeView>(R.id.iv_user_level_url).run {
                                    setImageURI(userLevel.icon)
                                }
                            } else {
                                requireView().findViewById<SimpleDraweeView>(R.id.iv_user_level_url)
                                    .run { setActualImageResource(R.drawable.common_icon_default_level) }
                            }
                            requireView().findViewById<TextView>(R.id.tv_user_tip).text = "玩力值"
                            requireView().findViewById<ImageView>(R.id.iv_user_level_tip).visibility =
                                VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_user_value).text =
                                userLevel.value.toString()
                            requireView().findViewById<TextView>(R.id.tv_user_value).typeface =
                                latoTypeface
                        }
                        View.VISIBLE
                    }
                }
            // Works the same way as the user level above, with the charm default icon and the
            // AppCompatTextView value.
            requireView().findViewById<Group>(R.id.group_charm_level).visibility =
                when (it.charmLevel) {
                    null -> {
                        View.GONE
                    }
                    else -> {
                        it.charmLevel?.let { charmLevel ->
                            if (charmLevel.level > 0) {
                                requireView().findViewById<SimpleDraweeView>(R.id.iv_charm_level_url).run {
                                    setImageURI(charmLevel.icon)
                                }
                            } else {
                                requireView().findViewById<SimpleDraweeView>(R.id.iv_charm_level_url)
                                    .run { setActualImageResource(R.drawable.common_icon_default_charm) }
                            }
                            requireView().findViewById<AppCompatTextView>(R.id.tv_charm_value).text =
                                charmLevel.value.toString()
                            requireView().findViewById<AppCompatTextView>(R.id.tv_charm_value).typeface =
                                latoTypeface
                        }
                        View.VISIBLE
                    }
                }
            // Fewer than three guards (null counts as zero) shows the placeholder group instead of
            // the grid. With zero guards, the empty text is shown and both portraits are hidden.
            // With one or two guards, both portrait views are shown.
            if ((it.guards?.size ?: 0) < 3) {
                requireView().findViewById<Group>(R.id.group_sh).visibility = GONE
                requireView().findViewById<Group>(R.id.group_sh_null).visibility = View.VISIBLE
                if (it.guards.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.sh_null_content).visibility =
                        VISIBLE
                    requireView().findViewById<SGPortraitView>(R.id.portraitView_1).visibility =
                        GONE
                    requireView().findViewById<SGPortraitView>(R.id.portraitView_2).visibility =
                        GONE
                } else {
                    requireView().findViewById<TextView>(R.id.sh_null_content).visibility =
                        GONE
                    requireView().findViewById<SGPortraitView>(R.id.portraitView_1).visibility =
                        VISIBLE
                    requireView().findViewById<SGPortraitView>(R.id.portraitView_2).visibility =
                        VISIBLE
                }
                // Index 0 and index 1 fill the two portraits. With exactly one guard, only
                // portraitView_1 gets a new image.
                it.guards?.forEachIndexed { index, sh ->
                    when (index) {
                        0 -> {
                            requireView().findViewById<SGPortraitView>(R.id.portraitView_1)
                                .setPortraitUri(sh.portrait)
                        }

                        1 -> {
                            requireView().findViewById<SGPortraitView>(R.id.portraitView_2)
                                .setPortraitUri(sh.portrait)
                        }
                        else -> {
                        }

                    }
                }
            } else {
                // Three or more guards hide the placeholder row and both single portraits, and
                // show the full list in the grid adapter.
                requireView().findViewById<TextView>(R.id.sh_null_content).visibility = GONE
                requireView().findViewById<Group>(R.id.group_sh_null).visibility = GONE
                requireView().findViewById<Group>(R.id.group_sh).visibility = View.VISIBLE
                requireView().findViewById<SGPortraitView>(R.id.portraitView_1).visibility =
                    GONE
                requireView().findViewById<SGPortraitView>(R.id.portraitView_2).visibility =
                    GONE
                it.guards?.let { guards ->
                    adapter.replaceAll(guards)
                }
            }
            requireView().findViewById<TextView>(R.id.user_tv_sign).apply {
                // A null or blank sign shows the prompt text instead.
                text = if (it.sign.isNullOrBlank()) "快来设置你的个性签名吧~" else it.sign
            }
            // When game is null, the game group is left as it was. Status 1 shows the group with
            // the title, and any other status hides it.
            it.game?.run {
                requireView().findViewById<SimpleDraweeView>(R.id.game_icon).setImageURI(icon)
                requireView().findViewById<Group>(R.id.group_game).visibility = when (status) {
                    1 -> {
                        requireView().findViewById<TextView>(R.id.tv_sh_subTitle).text = title
                        VISIBLE
                    }
                    else -> {
                        GONE
                    }
                }
            }
            // When family is null, the family views are not touched. hasFamily decides between
            // filling the details and showing the no-family placeholders.
            it.family?.let { family ->
                requireView().findViewById<Group>(R.id.group_family).visibility =
                    if (family.hasFamily) {
                        requireView().findViewById<SimpleDraweeView>(R.id.family_portrait)
                            .setImageURI(family.portrait)
                        //显示宗族信息
                        requireView().findViewById<TextView>(R.id.tv_info_item_name).text = family.name
                        requireView().findViewById<TextView>(R.id.tv_info_level_name).text =
                            "族长：${family.leaderName}"
                        // For example, 12 members with a limit of 50 shows "12/50".
                        requireView().findViewById<TextView>(R.id.tv_info_member).text =
                            "${family.memberCount}/${family.memberLimit}"

                        requireView().findViewById<TextView>(R.id.family_sign).apply {
                            text = if (family.intro.isNullOrBlank()) {
                                "「该家族还没有填写简介」"
                            } else {
                                family.intro
                            }
                        }
                        // Levels 1 to 6 map to their own badge; any other level keeps the badge
                        // from before.
                        when (family.level) {
                            1 -> requireView().findViewById<ImageView>(R.id.iv_info_level)
                                .setImageResource(R.drawable.family_icon_level_1)
                            2 -> requireView().findViewById<ImageView>(R.id.iv_info_level)
                                .setImageResource(R.drawable.family_icon_level_2)
                            3 -> requireView().findViewById<ImageView>(R.id.iv_info_level)
                                .setImageResource(R.drawable.family_icon_level_3)
                            4 -> requireView().findViewById<ImageView>(R.id.iv_info_level)
                                .setImageResource(R.drawable.family_icon_level_4)
                            5 -> requireView().findViewById<ImageView>(R.id.iv_info_level)
                                .setImageResource(R.drawable.family_icon_level_5)
                            6 -> requireView().findViewById<ImageView>(R.id.iv_info_level)
                                .setImageResource(R.drawable.family_icon_level_6)
                            else -> {

                            }
                        }
                        requireView().findViewById<TextView>(R.id.family_null_content).apply {
                            visibility = GONE
                        }
                        requireView().findViewById<ImageView>(R.id.no_family_place).apply {
                            visibility = GONE
                        }
                        VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.family_null_content).apply {
                            visibility = VISIBLE
                        }
                        requireView().findViewById<ImageView>(R.id.no_family_place).apply {
                            visibility = VISIBLE
                        }
                        GONE
                    }
            }
            // Each render makes a new adapter and layout manager for the record grid. The inner it
            // here is the list of records, not the user.
            it.records?.let {
                var homeRecordAdapter = HomeRecordAdapter()
                requireView().findViewById<RecyclerView>(R.id.rv_zj).adapter =
                    homeRecordAdapter
                requireView().findViewById<RecyclerView>(R.id.rv_zj).layoutManager =
                    GridLayoutManager(requireContext(), 4)
                homeRecordAdapter.replaceAll(it)
            }

            requireView().findViewById<TextView>(R.id.tv_money).run {
                // NumberFormatUtils formats the count before the Archivo face is applied.
                this.text = NumberFormatUtils.formatCount(it.money)
                this.typeface = archivoTypeface
            }
        }
    }

    /**
     * Builds a guide overlay that highlights the given view. Its visibility callbacks report back
     * to the view model, so the shown flag and a new guide query follow the overlay's life.
     */
    private fun showLoverGuideView(view: View) {
        val mBuilder = GuideBuilder()
        mBuilder.setTargetView(view)
            .setAlpha(179).setHighlightStyle(1)
        mBuilder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
                intentPublisher.onNext(PelneFenIntent.LoverGuideShown)
            }

            override fun onDismiss() {
                intentPublisher.onNext(PelneFenIntent.QueryLoverGuide)
            }
        })
        // post waits until tv_money has been laid out so its width is known. LoverComponent gets a
        // quarter of that width; for example, 360 px gives 90. If the view is gone, it gets 0.
        this.view?.findViewById<TextView>(R.id.tv_money)?.post {
            mBuilder.addComponent(
                LoverComponent((this.view?.findViewById<TextView>(R.id.tv_money)?.width ?: 0) / 4)
            )
            val controller: GuideController = mBuilder.createGuide()
            // The guide is shown only while the fragment has an activity.
            activity?.let {
                controller.show(it)
            }
        }
    }

    /**
     * 播放svga 指环
     */
    private fun playSvgaByRing(
        viewCp: SVGAImageView,
        viewUrCp: SVGAImageView,
        url: String,
        urlCp: String
    ) {
        // Nothing happens once the fragment is detached. Both views are reset first, so an
        // animation from an earlier render is not left playing.
        if (isAdded) {
            viewCp.visibility = View.GONE
            viewCp.callback = null
            viewCp.stopAnimation()
            viewCp.clear()
            viewUrCp.visibility = View.GONE
            viewCp.callback = null
            viewUrCp.stopAnimation()
            viewUrCp.clear()
            (playSvga(viewCp, url, false) {
                playSvga(viewUrCp, urlCp, true, null)
            })
        }
    }


    // 播放 svga；isUrCpRing 为 false 时只播一次，播完、加载失败或地址为空时回调 onFinish
    private fun playSvga(
        view: SVGAImageView,
        url: String,
        isUrCpRing: Boolean = true,
        onFinish: (() -> Unit)?
    ) {
        // Clears any earlier animation and hides the view; it stays hidden until decoding
        // succeeds.
        view.visibility = View.GONE
        view.callback = null
        view.stopAnimation()
        view.clear()

        when {
            url.isNotEmpty() -> {
                // decodeFromURL loads the file asynchronously. Building URL(url) throws for a
                // string that is not a valid URL.
                val svgaParser = SVGAParser(activity)

                svgaParser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        view.visibility = View.VISIBLE
                        val drawable = SVGADrawable(videoItem)
                        // Only the single-play case sets loops to 1; the looping case keeps the
                        // view's own loop setting.
                        if (!isUrCpRing) {
                            view.loops = 1
                        }
                        view.setImageDrawable(drawable)
                        view.startAnimation()
                    }

                    override fun onError() {
                        view.visibility = View.GONE
                        onFinish?.invoke()
                    }
                })
                // This callback is set right after the decode starts, so it is ready when
                // onComplete starts the animation. It replaces the null set during the reset.
                if (!isUrCpRing) {
                    view.callback = object : SVGACallback {
                        override fun onRepeat() {}

                        override fun onFinished() {
                            view.visibility = View.GONE
                            onFinish?.invoke()
                        }

                        override fun onStep(frame: Int, percentage: Double) {}

                        override fun onPause() {}
                    }
                }
            }
            // With an empty URL, onFinish runs at once so the chain still moves on. With an empty
            // URL and no onFinish, nothing happens and the view stays hidden.
            onFinish != null -> {
                onFinish()
            }
        }

    }


    /**
     * Scrolling up always hides the shadow; the check only avoids setting a visibility it already
     * has.
     */
    override fun onScrollUp() {
        val ivShadow = requireView().findViewById<ImageView>(R.id.top_shadow)
        if (ivShadow.visibility != View.INVISIBLE) {
            requireView().findViewById<ImageView>(R.id.top_shadow).visibility = View.INVISIBLE
        }
    }

    /**
     * Scrolling down shows the shadow unless isScroll is true.
     */
    override fun onScrollDown() {
        val ivShadow = requireView().findViewById<ImageView>(R.id.top_shadow)
        if (ivShadow.visibility != View.VISIBLE && !isScroll) {
            requireView().findViewById<ImageView>(R.id.top_shadow).visibility = View.VISIBLE
        }
    }

    /**
     * The two faces are loaded from assets once, when the companion is first used, and are then
     * shared by every render.
     */
    companion object {
        const val TAG = "PelneFenFragment"

        val archivoTypeface: Typeface =
            Typeface.createFromAsset(
                GlobalContext.getAppContext().assets,
                "fonts/ArchivoBlack-Regular.ttf"
            )
        val latoTypeface: Typeface =
            Typeface.createFromAsset(GlobalContext.getAppContext().assets, "fonts/Lato-Black.ttf")
    }
}
