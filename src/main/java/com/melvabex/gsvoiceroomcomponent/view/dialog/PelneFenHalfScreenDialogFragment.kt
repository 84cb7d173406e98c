/*
 * Shows a bottom half-screen card about one voice-room user and turns taps on it into room
 * actions. The companion's show or newInstance writes the chat params, room and live ids,
 * homeowner id and target uid into the arguments, and passes the two callbacks to the constructor.
 * onCreate reads the arguments back into fields, and intents then sends one user-info request
 * built from those fields. render fills the card from the view model's selected user when a state
 * carries no effect, and updates single buttons after a mute, forbid or kick action. bindData
 * wires the taps: gift taps run sendGift, moderation taps run mute with an action and the target
 * uid, and the other taps open dialogs or pages through the shared jump service.
 */
package com.melvabex.gsvoiceroomcomponent.view.dialog

import app.ui.dialog.dismissOnStartIfRestored
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.infra.base.android.context.GlobalContext
import com.facebook.drawee.view.SimpleDraweeView
import app.common.ui.ContextUtils
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.mvi.MviBaseBottomDialogFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.dialog.GSHomeIMAddBuddyDialog
import com.melvabex.gscommoncomponent.dialog.GSWLTipDialog
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.service.SGConfig
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.user.click.ViewClicks
import app.ui.dialog2.PelneFenHalfScreenViewModel
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsvoiceroomcomponent.GSVoiceIntent
import com.melvabex.gsvoiceroomcomponent.R
import app.build.LantarenTracker
import io.reactivex.Observable
import org.koin.java.KoinJavaComponent

/**
 * Only the instance built by newInstance carries these callbacks. They are not in the arguments
 * bundle, so an instance the system recreates through the no-argument constructor gets the empty
 * defaults and is closed when it starts.
 */
class PelneFenHalfScreenDialogFragment(
    private var sendGift: (() -> Unit) = {},
    private var mute: ((GSVoiceAction.SytaTo, Long) -> Unit) = { _, _ -> }
) : MviBaseBottomDialogFragment<PelneFenHalfScreenViewModel, GSVoiceIntent, PelneFenHalfScreenViewState>() {

    // Uid of the user this card describes, read from the "uid" argument, which newInstance copies
    // from params.targetId.
    var mUid = 0L
    var homeownerId = 0L
    // Derived in onCreate from homeownerId and the signed-in uid. render reads it to decide
    // whether moderation buttons may appear.
    var isHomeOwner = false
    // Kept so the add-buddy tap can rebuild a ChatComeParams for the same target.
    var params: ChatComeParams? = null
    var mRoomId = ""
    var mLiveId = ""

    // OpenUserInfoIntent reads mUid, mRoomId and mLiveId, so this
    // must run after onCreate has filled them from the arguments; otherwise it sends 0 and empty
    // strings.
    override fun intents(): Observable<MviIntent>? {
        // A single-element mergeArray, so each call emits exactly one OpenUserInfoIntent carrying
        // the current field values.
        return Observable.mergeArray(
            Observable.just(GSVoiceIntent.OpenUserInfoIntent(mUid, mRoomId, mLiveId))
        )
    }

    override fun layout(): Int {
        return R.layout.voice_user_half_dialog_layout
    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receives the saved state so the restore case described on the class is handled before
        // the fields below are filled.
        dismissOnStartIfRestored(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // rather than in initView or bindData.
        setStyle(STYLE_NO_FRAME, R.style.UserThemeDialog)
        params = arguments?.getSerializable("chatComeParams") as ChatComeParams?
        mRoomId = arguments?.getString("roomId") ?: ""
        mLiveId = arguments?.getString("liveId") ?: ""
        // getLong already returns 0 for a missing key, so the elvis fallback only applies when
        // arguments itself is null.
        mUid = arguments?.getLong("uid") ?: 0
        homeownerId = arguments?.getLong("homeownerId") ?: 0
        // True only when the room owner is the signed-in user. For example, homeownerId 100 and a
        // current uid of 100 give true, while a current uid of 200 gives false.
        isHomeOwner = homeownerId == PelneFenSdk.getInstance().uid
    }


    override fun bindData() {
        // The report entry appears only when the card describes someone other than the signed-in
        // user.
        if (mUid != PelneFenSdk.getInstance().uid) {
            requireView().findViewById<TextView>(R.id.voice_user_report).visibility = View.VISIBLE
        }
        ViewClicks.clicks(
            requireView().findViewById(R.id.tv_buddy_one)
        )
            .subscribe {
                // Same sequence as the tv_send_gift handler: log the gift click, run the caller's
                // sendGift, then close the card so the gift flow takes over.
                LantarenTracker.trackUsercardGiftClick(mUid)
                sendGift.invoke()
                dismiss()
            }
        ViewClicks.clicks(
            requireView().findViewById(R.id.tv_buddy_two)
        )
            .subscribe {
                LantarenTracker.trackUsercardFollowClick(mUid)
                // Builds a fresh ChatComeParams from the stored params, falling back to 0, 1 and
                // empty strings when params is null. The dialog is shown on the hosting activity's
                // supportFragmentManager, found through ContextUtils, not on this dialog's own
                // manager.
                GSHomeIMAddBuddyDialog.newInstance(
                    ChatComeParams(
                        targetId = params?.targetId ?: 0,
                        conversationType = params?.conversationType ?: 1,
                        name = params?.name ?: "",
                        portrait = params?.portrait ?: ""
                    ),
                    ""
                )
                    .showAllowingStateLoss(
                        (ContextUtils.findActivity(
                            (context ?: requireContext())
                        ) as FragmentActivity).supportFragmentManager,
                        GSHomeIMAddBuddyDialog::class.java.simpleName
                    )
            }
        ViewClicks.clicks(
            requireView().findViewById(R.id.voice_user_report)
        )
            .subscribe {
                // The final argument is passed as the literal 1 alongside the target uid.
                jumpService.openImReport(requireContext(), mUid, 1)
            }
        ViewClicks.clicks(
            requireView().findViewById(R.id.voice_user_mic)
        )
            .subscribe {
                // Reads the selected user from the current view state, so a tap before the user
                // has loaded does nothing. A forbidden user yields UnForbid, any other user yields
                // Forbid. The button label is left unchanged here and is updated in render once a
                // SytaToManager effect arrives.
                viewState.voice().selectedUser()?.let {
                    mute.invoke(
                        if (it.isForbidden())
                            GSVoiceAction.SytaTo.UnForbid else GSVoiceAction.SytaTo.Forbid,
                        mUid
                    )
                }
            }
        ViewClicks.clicks(
            requireView().findViewById(R.id.voice_user_mute)
        )
            .subscribe {
                // Same pattern as the forbid button: a muted user yields HomeOwnerUnMute, any
                // other yields HomeOwnerMute, and render later relabels the button.
                viewState.voice().selectedUser()?.let {
                    mute.invoke(
                        if (it.isMuted())
                            GSVoiceAction.SytaTo.HomeOwnerUnMute else GSVoiceAction.SytaTo.HomeOwnerMute,
                        mUid
                    )
                }
            }
        ViewClicks.clicks(
            requireView().findViewById(R.id.voice_user_slot_state)
        )
            .subscribe {
                // A loaded user is required, but none of its fields are used; the action is always
                // KickOut for mUid.
                viewState.voice().selectedUser()?.let {
                    mute.invoke(
                        GSVoiceAction.SytaTo.KickOut,
                        mUid
                    )
                }
            }
        ViewClicks.clicks(
            requireView().findViewById(R.id.tv_send_gift)
        )
            .subscribe {
                LantarenTracker.trackUsercardGiftClick(mUid)
                sendGift()
                dismiss()
            }
        ViewClicks.clicks(
            requireView().findViewById(R.id.header_view)
        )
            .subscribe {
                LantarenTracker.trackUsercardPhotoClick(mUid)
                // Opens the target's voice homepage with the flag true and leaves this card open.
                jumpService.openHomepageVoice(mUid, true)
            }
        //魅力等级点击事件
        ViewClicks.clicks(
            requireView().findViewById(R.id.view_charm_level_bg)
        )
            .subscribe {
                // The charm-level page address comes from SGConfig at tap time.
                jumpService.openWebActivity(requireContext(), SGConfig.H5.charmLevelUrl())
            }

    }

    override fun render(state: PelneFenHalfScreenViewState) {
        // Only AddBuddySend, SytaToManager and NONE change the view; any other effect leaves it as
        // it is.
        when (state.effectState()) {
            PelneFenHalfScreenViewState.EffectState.AddBuddySend -> {
                dismiss()
            }
            PelneFenHalfScreenViewState.EffectState.SytaToManager -> {
                // Acts only when the voice state carries a sytaTo record; the branch is chosen by
                // that record's action, not by which button was tapped.
                state.voice().sytaTo()?.let { sytaTo ->
                    when (sytaTo.action()) {
                        GSVoiceAction.SytaTo.HomeOwnerMute,
                        GSVoiceAction.SytaTo.HomeOwnerUnMute -> {

                            state.voice().selectedUser()?.let {
                                // Reads the user from the new state, so the label reflects the
                                // result of the action: a muted user gets the open-mic label and
                                // an unmuted one the close-mic label.
                                requireView().findViewById<TextView>(R.id.voice_user_mute).text =
                                    if (it.isMuted()) "开麦" else "闭麦"
                            }
                        }

                        GSVoiceAction.SytaTo.Forbid,
                        GSVoiceAction.SytaTo.UnForbid -> {
                            state.voice().selectedUser()?.let {
                                requireView().findViewById<TextView>(R.id.voice_user_mic).text =
                                    if (it.isForbidden()) "解除禁言" else "禁言"
                            }
                        }
                        GSVoiceAction.SytaTo.KickOut -> {
                            // The slot button is hidden before dismiss, so the card never shows a
                            // kick option for a user who has already been removed.
                            requireView().findViewById<TextView>(R.id.voice_user_slot_state).visibility =
                                View.GONE
                            dismiss()
                        }
                        else -> {
                        }
                    }
                }
            }
            PelneFenHalfScreenViewState.EffectState.NONE -> {

                // Fills the whole card from the selected user. Nothing is drawn until that user
                // exists in the state.
                state.voice().selectedUser()?.let {
                    //设置头像
                    requireView().findViewById<SGPortraitView>(R.id.header_view)
                        .loadRoundingBorder(
                            it.avatarUrl(),
                            resources.getDimensionPixelOffset(R.dimen.dimens_dip_2),
                            "#CCFFFFFF"
                        )
                    requireView().findViewById<SGPortraitView>(R.id.header_view)
                        .setFrameImageURI(it.frameUrl())
                    //设置名字
                    requireView().findViewById<TextView>(R.id.user_name).text = it.nickname()
                    //设置地区
                    requireView().findViewById<TextView>(R.id.location_text).visibility =
                        if (it.location().isNullOrEmpty()) {
                            View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.location_text).text =
                                it.location()
                            View.VISIBLE
                        }
                    //性别
                    when (it.gender()) {
                        // Only gender codes 1 and 2 set an icon; any other value leaves whatever
                        // image the view already holds.
                        1 -> {
                            requireView().findViewById<ImageView>(R.id.iv_gender)
                                .setImageResource(R.drawable.common_icon_nan)
                        }
                        2 -> {
                            requireView().findViewById<ImageView>(R.id.iv_gender)
                                .setImageResource(R.drawable.common_icon_nv)
                        }
                    }
                    //设置等级
                    requireView().findViewById<Group>(R.id.group_user_level).let { levelGroup ->
                        val userLevel = it.userLevel()
                        // A missing userLevel hides the whole level group; otherwise the group is
                        // filled and then made visible at the end of this branch.
                        if (userLevel == null) {
                            levelGroup.visibility = View.GONE
                        } else {
                            //等级图标
                            if (userLevel.level() > 0) {
                                // A positive level loads the remote icon; level 0 or below falls
                                // back to the bundled default icon.
                                requireView().findViewById<SimpleDraweeView>(R.id.iv_user_level_url)
                                    .setImageURI(userLevel.levelUrl())
                            } else {
                                requireView().findViewById<SimpleDraweeView>(R.id.iv_user_level_url)
                                    .setActualImageResource(R.drawable.common_icon_default_level)
                            }
                            // For users with isPlayerValue, the group shows experience points with
                            // a tip icon and a tappable background. Other users see "Lv." followed
                            // by the level, with no tip.
                            if (it.isPlayerValue()) {
                                //等级文案
                                requireView().findViewById<TextView>(R.id.tv_user_tip).text =
                                    "玩力值"
                                //等级提示
                                requireView().findViewById<ImageView>(R.id.iv_user_level_tip).visibility =
                                    View.VISIBLE
                                //等级数值
                                requireView().findViewById<TextView>(R.id.tv_user_value).text =
                                    userLevel.experience().toString()
                                // This handler is subscribed inside render. It looks up the user
                                // from viewState at tap time, not from the state passed to this
                                // call, and shows that level's tip through requireFragmentManager.
                                ViewClicks.clicks(requireView().findViewById<View>(R.id.view_user_level_bg))
                                    .subscribe {
                                        viewState.voice().selectedUser()?.let {
                                            it.userLevel()?.let {
                                                GSWLTipDialog.newInstance(it.tip()).show(
                                                    requireFragmentManager(),
                                                    GSWLTipDialog::class.java.simpleName
                                                )
                                            }
                                        }
                                    }
                            } else {
                                //等级文案
                                requireView().findViewById<TextView>(R.id.tv_user_tip).text =
                                    "用户等级"
                                //等级提示
                                requireView().findViewById<ImageView>(R.id.iv_user_level_tip).visibility =
                                    View.GONE
                                //等级数值
                                requireView().findViewById<TextView>(R.id.tv_user_value).text =
                                    "Lv.${userLevel.level()}"
                            }

                            // Applied in both branches, so the value text always uses the shared
                            // Lato Black typeface from the companion.
                            requireView().findViewById<TextView>(R.id.tv_user_value).typeface =
                                latoBlackFont
                            levelGroup.visibility = View.VISIBLE
                        }
                    }
                    //设置魅力等级
                    requireView().findViewById<Group>(R.id.group_charm_level).let { levelGroup ->
                        val charmLevel = it.charmLevel()
                        // Same rule as the user level: a null charmLevel hides the group, and a
                        // level of 0 or below uses the default charm icon.
                        if (charmLevel == null) {
                            levelGroup.visibility = View.GONE
                        } else {
                            //等级图标
                            if (charmLevel.level() > 0) {
                                requireView().findViewById<SimpleDraweeView>(R.id.iv_charm_level_url)
                                    .setImageURI(charmLevel.url())
                            } else {
                                requireView().findViewById<SimpleDraweeView>(R.id.iv_charm_level_url)
                                    .setActualImageResource(R.drawable.common_icon_default_charm)
                            }
                            //等级数值
                            requireView().findViewById<AppCompatTextView>(R.id.tv_charm_value).run {
                                // The charm value is shown as its plain toString form, with no
                                // prefix.
                                text = charmLevel.value().toString()
                                typeface = latoBlackFont
                            }
                            levelGroup.visibility = View.VISIBLE
                        }
                    }
                    //头像旁等级
                    requireView().findViewById<SimpleDraweeView>(R.id.portrait_user_level)
                        .let { imageView ->
                            val url = it.portraitLevelUrl()
                            // Null and blank URLs both hide the badge, so an empty or
                            // whitespace-only value never reaches setImageURI.
                            if (url.isNullOrBlank()) {
                                imageView.visibility = View.GONE
                            } else {
                                imageView.setImageURI(url)
                                imageView.visibility = View.VISIBLE
                            }
                        }
                    //设置签名
                    requireView().findViewById<TextView>(R.id.user_tv_sign).text = it.sign()
                    //设置底部按钮
                    if (it.isFollowed() || it.isPlayerValue()) {
                        requireView().findViewById<TextView>(R.id.tv_buddy_one).visibility =
                            View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_buddy_one).visibility =
                            View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.cons_add_buddy_two).visibility =
                            View.VISIBLE
                    }
                    //设置闭麦
                    requireView().findViewById<TextView>(R.id.voice_user_mic).text =
                        if (it.isForbidden()) "解除禁言" else "禁言"
                    requireView().findViewById<TextView>(R.id.voice_user_mute).text =
                        if (it.isMuted()) "开麦" else "闭麦"
                    // Moderation buttons are only ever made visible here, never hidden. For
                    // example, owner 100 viewing user 200 shows the forbid button, and also the
                    // slot and mute buttons if user 200 holds a slot. Owner 100 viewing their own
                    // card shows none of them.
                    if (isHomeOwner) {
                        if (homeownerId != mUid) {
                            requireView().findViewById<TextView>(R.id.voice_user_mic).visibility =
                                View.VISIBLE
                            if (it.hasSlot()) {
                                requireView().findViewById<TextView>(R.id.voice_user_slot_state).visibility =
                                    View.VISIBLE
                                requireView().findViewById<TextView>(R.id.voice_user_mute).visibility =
                                    View.VISIBLE
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    companion object {


        /**
         * Injected lazily through Koin and held in the companion, so every instance and every
         * click handler shares one SGJumpService.
         */
        val jumpService: SGJumpService by KoinJavaComponent.inject(
            SGJumpService::class.java
        )


        /**
         * The callbacks go to the constructor and everything else goes into the arguments. The uid
         * is copied from params.targetId, so intents, the click handlers and the add-buddy dialog
         * all refer to the same user.
         */
        fun newInstance(
            params: ChatComeParams,
            roomId: String,
            liveId: String,
            homeownerId: Long,
            sendGift: () -> Unit,
            mute: (GSVoiceAction.SytaTo, Long) -> Unit
        ): PelneFenHalfScreenDialogFragment {
            val fragment = PelneFenHalfScreenDialogFragment(
                sendGift, mute
            )
            val bundle = Bundle()
            bundle.putSerializable("chatComeParams", params)
            bundle.putString("roomId", roomId)
            bundle.putString("liveId", liveId)
            bundle.putLong("homeownerId", homeownerId)
            bundle.putLong("uid", params.targetId)
            fragment.arguments = bundle
            return fragment
        }


        /**
         * Both typefaces are created once, when the companion is first initialized, from the
         * application's assets obtained through GlobalContext, so they do not depend on any
         * fragment's context.
         */
        val archivoBlackFont: Typeface =
            Typeface.createFromAsset(GlobalContext.getAppContext().assets, "fonts/ArchivoBlack-Regular.ttf")
        val latoBlackFont: Typeface =
            Typeface.createFromAsset(GlobalContext.getAppContext().assets, "fonts/Lato-Black.ttf")

        fun show(
            manager: FragmentManager,
            params: ChatComeParams,
            roomId: String,
            liveId: String,
            homeownerId: Long,
            sendGift: () -> Unit,
            mute: (GSVoiceAction.SytaTo, Long) -> Unit
        ) {
            val fragment = newInstance(
                params, roomId, liveId, homeownerId, sendGift, mute
            )
            // The class's simple name is used as the fragment tag. showAllowingStateLoss lets the
            // card be shown even after the host has saved its state.
            fragment.showAllowingStateLoss(manager, fragment::class.java.simpleName)
        }
    }
}
