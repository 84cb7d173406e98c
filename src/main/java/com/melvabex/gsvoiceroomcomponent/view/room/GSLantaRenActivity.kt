/*
 * Runs a voice room screen in the MVI pattern. intents() emits one fixed batch of startup intents:
 * one set enters an existing room when liveId is blank, and the other starts a live when liveId is
 * set. Taps and callbacks push more intents into intentPublisher. render() then reacts to each
 * EffectState by updating views, opening dialogs or sending follow-up intents. Slot views are
 * keyed by slot position in two maps that bindData fills according to roomPattern. The same
 * view-group map object travels inside the enter or start-live intent. A one-second poll drives
 * the speaking indicators. Gift, prop and fleet effects feed the gift queue, the slot views and
 * the fleet container.
 */
package com.melvabex.gsvoiceroomcomponent.view.room

import android.Manifest
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.common.ui.MainHandler
import com.infra.base.android.context.GlobalContext
import app.log.Logger
import com.eventsdk.bus.BusRegistry
import app.room.sdk.NvwaSdk as NvwaLiveSDK
import com.obronix.common.roomcomponent.api.ConnMessageEntity
import app.voice.mic.FleetRequest as GSFleetCardRequest
import com.melvabex.gs.repository.data.voice.GSVoice
import app.voice.mic.VoiceMicRequest as GSVoiceMicRequest
import app.voice.mic.MicResponse as GSVoiceMicResponse
import com.melvabex.gs.repository.data.voice.GSVoiceSDK
import com.melvabex.gs.repository.data.voice.GSVoiceSocket
import app.voice.api.GSVoiceRepository
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.mvi.MviBaseActivity
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.public_anddata_dialog.SGVoiceChooseGameDialogFragment
import app.device.KeyboardUtils as KeyboardUtil
import com.melvabex.gsbase.utils.KeyboardWatcher
import com.melvabex.gsbase.utils.SpUtil
import lib.app.base.util.StringUtil
import app.common.ui.ToastUtils as ToastUtil
import com.melvabex.common.utils.permission.PermissionRequester
import app.common.ui.util.statusbar.StatusBarUtils as StatusBarUtil
import com.melvabex.gscommoncomponent.dialog.GSCommonDialog
import com.melvabex.gscommoncomponent.dialog.GSDialogHelper
import com.melvabex.gscommoncomponent.dialog.GSHomeIMAddBuddyDialog
import com.melvabex.gscommoncomponent.dialog.GSTipDialog
import com.melvabex.gscommoncomponent.dialog.IGSHomeIMAddBuddyDialog
import com.melvabex.gscommoncomponent.dialog.IGSTipDialog
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.rx.addTo
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.gscommoncomponent.service.SGGameDialogService
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.model.profile.CharmLevelData
import app.model.profile.LocalProfile
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import app.user.rx.RxView as ViewRx
import app.common.util.DialogUtils as DialogUtil
import com.melvabex.gscommoncomponent.utils.MaxLengthInputFilter
import com.melvabex.gscommoncomponent.widget.SGAvatarPortraitView
import com.melvabex.gscommoncomponent.widget.SGLoadingDialog
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsgiftcomponent.commercial.CommercialQueueManager
import com.melvabex.gsgiftcomponent.commercial.entity.GiftMessage
import com.melvabex.gsgiftcomponent.commercial.event.NormalGiftEvent
import com.melvabex.gsgiftcomponent.commercial.spine.view.GSSpineGiftView
import app.gift.queue.GiftMsgQueueManager as SpineGiftRender
import com.melvabex.gsgiftcomponent.view.GiftModelView
import com.melvabex.gsvoiceroomcomponent.GSVoiceIntent
import com.melvabex.gsvoiceroomcomponent.R
import app.build.LantarenTracker
import lantaren.ui.game.GameAssetLoader
import com.melvabex.gsvoiceroomcomponent.utils.view.GSLantaRenMemberView
import com.melvabex.gsvoiceroomcomponent.utils.view.GSLantaRenMenuView
import com.melvabex.gsvoiceroomcomponent.utils.view.GSLantaRenPropView
import com.melvabex.gsvoiceroomcomponent.utils.view.RoomPendantView
import com.melvabex.gsvoiceroomcomponent.utils.view.SlotView
import com.melvabex.gsvoiceroomcomponent.view.PublicChatterView
import com.melvabex.gsvoiceroomcomponent.view.adapter.GSVoiceHeaderAdapter
import com.melvabex.gsvoiceroomcomponent.view.dialog.PelneFenHalfScreenDialogFragment
import com.melvabex.gsvoiceroomcomponent.view.dialog.GSVoiceShareDialogFragment
import com.melvabex.gsvoiceroomcomponent.view.fleet.GSFleetView
import com.melvabex.gsvoiceroomcomponent.view.fleet.GSFleetViewContainer
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenViewState.EffectState
import app.device.DensityUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent
import java.util.concurrent.TimeUnit
import com.obronix.common.baselibcomponent.http.NvwaError
import live.listener.EntityDataListener

@Route(path = "/voice/room")
class GSLantaRenActivity : MviBaseActivity<GSLantaRenViewModel, GSVoiceIntent, GSLantaRenViewState>(),
	IGSHomeIMAddBuddyDialog, IGSTipDialog {
	companion object {
		/***
		 * 语音音量提示的门限值，大于这个值就显示音量波动
		 */
		const val VOICE_POWER_THRESHOLD = 50
		/**
		 * Resolved lazily from Koin on first access. Only confirm(chatComeParams) uses it, to open
		 * a one-to-one chat.
		 */
		val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)
	}

	/**
	 * The fully qualified class name. Fleet log lines append "_Fleet" to it so they can be
	 * filtered apart from the rest.
	 */
	private val TAG: String = GSLantaRenActivity::class.java.name

	/**
	 * Replaced by a new instance on each showChooseGameDialog call. The GameList effect binds
	 * games into whichever instance is current, and closeRoom dismisses it.
	 */
	var mChooseGameDialogFragment: SGVoiceChooseGameDialogFragment? = null
	/**
	 * Initialised in initView. It must be set before any RoomMembers effect reaches render, which
	 * calls setData on it.
	 */
	lateinit var adapter: GSVoiceHeaderAdapter
	/**
	 * Created in initGiftQueueManager from bindData. Gifts reach it from two places: type-2 gifts
	 * sent by the current user arrive through the gift board callback, and gifts from other users
	 * arrive through the GiftMessages effect. closeRoom destroys it.
	 */
	lateinit var commercialQueueManager: CommercialQueueManager
	/**
	 * Cleared by the PropPlaying effect. It is set back to true when the timer of the current
	 * user's own prop animation ends. While it is false, the prop button shows a too-frequent
	 * toast instead of opening the prop window.
	 */
	var isOpenPropWindow: Boolean = true
	/**
	 * Mirrors the don't-show-again checkbox of the notice review tip. On confirm, the notice
	 * preference key is saved only when this flag is set.
	 */
	var isNoticeSelected: Boolean = false
	/**
	 * Mirrors the checkbox for the name review tip. After the name key has been saved once,
	 * showConfirm no longer shows that tip.
	 */
	var isRoomNameSelected: Boolean = false
	/**
	 * Result of the last prop tap: true only when a slot held by the current user was found and
	 * UsePropIntent was sent.
	 */
	var isPlayProp: Boolean = false
	/**
	 * Written by the KeyboardWatcher. closeRoom, dismissKeyboard and the touch listeners on the
	 * top bar and fl_more hide the keyboard only while this is true.
	 */
	private var keyboardIsShow: Boolean = false
	// 0 -> 输入框, 1 -> 房间名称, 2 -> 房间公告
	private var windowType = 0
	/**
	 * Last notice text that was within the 200-character limit. The et_notice watcher restores it
	 * when an edit goes over the limit.
	 */
	private var temp = ""
	/**
	 * Created on first access. ShowLoading shows it. The error, add-buddy, start-live, enter-room,
	 * report and SytaTo effects dismiss it.
	 */
	private val dialog by lazy { SGLoadingDialog(this) }
	/**
	 * Holds only the prop-animation timers started in startPropAnimation. It is disposed in
	 * onDestroy.
	 */
	private val mDisposable = CompositeDisposable()
	/**
	 * Holds the one-second voice-power poll that initSlot starts. It is disposed in onDestroy.
	 */
	private var voicePowerDisposable = CompositeDisposable()
	/**
	 * Maps each slot position to the fl_slot frame inside that slot's view. bindData fills keys
	 * 0-5 when roomPattern is 10 and keys 0-8 otherwise. The map is passed by reference in
	 * EnterRoomIntent or StartLiveIntent.
	 */
	private val slotViewsViewGroup = HashMap<Int, ViewGroup>()
	/**
	 * Uses the same keys as the view-group map. Slot position indexes into it everywhere:
	 * changeSlot, the voice poll, mute, unMute and the prop animation. A position with no view is
	 * skipped through the safe-call operator.
	 */
	private val slotViews = HashMap<Int, SlotView>()
	/**
	 * Cleared and rebuilt from the occupied slots each time openAllGiftBoard runs.
	 */
	var slotMemberList: MutableList<GSVoiceSocket.GiftUser> = ArrayList()
	/**
	 * Only its closeRoomSubject is used here. onDestroy emits true on it.
	 */
	val mGSVoiceRepository: GSVoiceRepository by KoinJavaComponent.inject(GSVoiceRepository::class.java)

	@Autowired(name = "anchor_id")
	@JvmField
	var creatorId = 0L
	@Autowired(name = "live_id")
	@JvmField
	var liveId = ""
	@Autowired(name = "room_id")
	@JvmField
	var roomId = ""
	@Autowired(name = "is_private")
	@JvmField
	var isPrivateRoom = false
	@Autowired(name = "room_pattern")
	@JvmField
	var roomPattern = 0
	/**
	 * Set by the RoomRename and RoomInfo effects. It prefills et_content when the rename panel
	 * opens.
	 */
	var roomName = ""
	/**
	 * Set by the RoomInfo, EnterRoom, RoomNoticeUpdate and RoomNoticeSuccess effects. It prefills
	 * et_notice when the notice panel opens.
	 */
	var roomNotice = ""

	// 颜色值
	private val colorDefaultValue: Int = Color.parseColor("#b6b5b6")
	/**
	 * The et_content watcher switches the save button between these two colours. The default
	 * colour goes with a blank, disabled state, and this one goes with a non-blank name.
	 */
	private val colorHaveValue: Int = Color.parseColor("#ffffff")

	/**
	 * Preference keys recording that the user ticked don't-show-again on the name or notice review
	 * tip. showConfirm reads them and showDialog writes them.
	 */
	private val roomNameSp = "room_name"
	private val roomNoticeSp = "room_notice"

	/**
	 * Posted on the main handler ten seconds after onCreate and removed in onDestroy, so a post
	 * still pending is dropped when the activity is destroyed.
	 */
	private var downloadGiftResRunnable: Runnable = Runnable {
	}
	/**
	 * This callback is shared by the chat view and the user profile dialog. Kick, mute and unmute
	 * first look up the user's slot. SytaTo types not listed here are ignored.
	 */
	private val homeOwnerManage: (GSVoiceAction.SytaTo, Long) -> Unit = { type, beOperatedUid ->
		when (type) {
			GSVoiceAction.SytaTo.KickOut -> kickOutSlot(beOperatedUid)
			GSVoiceAction.SytaTo.Forbid -> forbidAndKickOut(beOperatedUid)
			// UnForbid needs no slot position, so it is sent straight away with the room and live
			// ids.
			GSVoiceAction.SytaTo.UnForbid -> intentPublisher.onNext(
				GSVoiceIntent.SytaToIntent(
					GSVoiceAction.SytaTo.UnForbid,
					GSVoiceMicRequest.UnForbid(roomId, liveId, beOperatedUid)
				)
			)
			GSVoiceAction.SytaTo.HomeOwnerMute -> homeOwnerBeMuteUser(beOperatedUid)
			GSVoiceAction.SytaTo.HomeOwnerUnMute -> homeOwnerBeUnMuteUser(beOperatedUid)
			else -> {
			}
		}
	}

	/**
	 * Switches the bottom bar to the on-slot layout: the join button is hidden, and the step-down
	 * button and the mute toggle are shown with the mic-on icon. The toggle reads slotIndex at tap
	 * time, not when it is bound.
	 */
	private fun bindMicState() {
		findViewById<ImageView>(R.id.bottom_mic).visibility = View.INVISIBLE
		findViewById<ImageView>(R.id.bottom_mic_down).visibility = View.VISIBLE
		findViewById<ImageView>(R.id.bottom_mic_off_on).visibility = View.VISIBLE
		findViewById<ImageView>(R.id.bottom_mic_off_on).setImageResource(R.drawable.voice_icon_mic_on)

		ViewRx.clicks(findViewById<ImageView>(R.id.bottom_mic_off_on)).subscribe {
			intentPublisher.onNext(
				GSVoiceIntent.SytaToIntent(
					GSVoiceAction.SytaTo.Mute,
					GSVoiceMicRequest.Mute(
						roomId,
						liveId,
						viewState.roomData.slotIndex
					)
				)
			)
		}

		// The anchor cannot just step down, so the anchor goes through the back-press flow, which
		// can end the live. Other users only leave their slot.
		ViewRx.clicks(findViewById<ImageView>(R.id.bottom_mic_down)).subscribe {
			if (viewState.roomData.isAnchor) {
				onBackPressed()
			} else {
				intentPublisher.onNext(
					GSVoiceIntent.SytaToIntent(
						GSVoiceAction.SytaTo.QuitJoinAnchor,
						GSVoiceMicRequest.QuitJoinAnchor(liveId)
					)
				)
			}
		}
	}

	/**
	 * Turns the screen into the closed-room state: input, gift board and member window are hidden,
	 * cons_close is shown, and the menu is collapsed. render calls this when the room status
	 * becomes 2 or a room action of type 3 arrives.
	 */
	private fun closeRoom() {
		if (keyboardIsShow) {
			hideKeyboardWindow(windowType)
		}
		findViewById<Group>(R.id.voice_state).visibility = View.GONE
		findViewById<ConstraintLayout>(R.id.cons_close).visibility = View.VISIBLE
		findViewById<ConstraintLayout>(R.id.publicGroupView).visibility = View.GONE
		findViewById<ConstraintLayout>(R.id.input_all).visibility = View.GONE
		findViewById<GiftModelView>(R.id.giftModelView).visibility = View.GONE
		findViewById<GSLantaRenMemberView>(R.id.member_window).visibility = View.GONE
		findViewById<GSLantaRenMenuView>(R.id.menu)?.animateMenu(false)
		// From here on, only the close background's button finishes the activity, so the closed
		// screen stays until the user taps it.
		ViewRx.clicks(findViewById<ImageView>(R.id.iv_close_bg)).subscribe {
			LantarenTracker.trackMoreExitClick()
			finish()
		}

		// 关闭一些弹框
		(supportFragmentManager.findFragmentByTag("PelneFenHalfScreenDialogFragment") as? PelneFenHalfScreenDialogFragment)
			?.dismiss()
		(supportFragmentManager.findFragmentByTag("GSVoiceShareDialogFragment") as? GSVoiceShareDialogFragment)
			?.dismiss()
		mChooseGameDialogFragment?.dismiss()

		// The anchor ends the live and other users leave. When the room status is already 2, the
		// resulting CloseLive or QuitRoom effect finishes only if needFinish is true.
		if (viewState.roomData.isAnchor) {
			intentPublisher.onNext(GSVoiceIntent.CloseLiveIntent(roomId))
		} else {
			intentPublisher.onNext(GSVoiceIntent.LeaveRoomIntent(creatorId, roomId))
		}
		// Gift animations stop here even though the activity stays open on the closed screen.
		commercialQueueManager.destroy()
	}

	/**
	 * Hides the keyboard of the panel that windowType points to, and only while the keyboard is
	 * shown.
	 */
	private fun dismissKeyboard() {
		if (keyboardIsShow) {
			hideKeyboardWindow(windowType)
		}
	}

	/**
	 * Sends four requests: the fleet list, the game list, the fleet config and the fleet state.
	 * Only the RoomInfo and EnterRoom effects call this, and only when roomPattern is 10.
	 */
	private fun initFleetInfo() {
		intentPublisher.onNext(GSVoiceIntent.FleetListIntent(roomId, liveId))
		intentPublisher.onNext(GSVoiceIntent.GameListIntent)
		intentPublisher.onNext(GSVoiceIntent.FleetConfigIntent)
		intentPublisher.onNext(GSVoiceIntent.FleetStateIntent)
	}

	/**
	 * The spine view renders the queued gift animations. Adding the manager as a lifecycle
	 * observer ties it to this activity's lifecycle.
	 */
	private fun initGiftQueueManager() {
		commercialQueueManager =
			CommercialQueueManager(SpineGiftRender(findViewById<GSSpineGiftView>(R.id.gs_spine_view)))
		lifecycle.addObserver(commercialQueueManager)
	}

	/**
	 * Resets each slot view through setSlotUserData with a placeholder that has no user, then
	 * starts the voice poll. Example: with nine slot views, the loop runs index 1..9 and resets
	 * positions 0..8. It must run after bindData has filled slotViews.
	 */
	private fun initSlot() {
		val size = slotViews.size
		for (index in 1..size) {
			slotViews[index - 1]?.let {
				setSlotUserData(GSVoiceSocket.SlotPositionState(index - 1, 0, 2, 0, null), it)
			}
		}
		startVoicePower()
	}

	/**
	 * 注册键盘变化监听
	 */
	private fun registerKeyboardListener() {
		// The watcher reports only whether the keyboard is visible. On show, the panel chosen by
		// windowType becomes visible. On hide, that same panel becomes invisible.
		KeyboardWatcher(this) { isShow, _ ->
			keyboardIsShow = isShow
			if (isShow) {
				when (windowType) {
					0 -> show()
					1 -> showRenameRoomName()
					2 -> showRenameRoomNotice()
				}
			} else {
				when (windowType) {
					0 -> dismiss()
					1 -> dismissRenameRoomName()
					2 -> dismissRenameRoomNotice()
				}
			}
		}
	}

	/**
	 * 预加载选择游戏弹窗
	 */
	private fun showChooseGameDialog() {
		// Returns early while this fragment's dialog is already on screen, so repeated taps open
		// only one dialog.
		val shownDialog = mChooseGameDialogFragment?.dialog
		if (shownDialog != null && shownDialog.isShowing) {
			return
		}

		// The previous fragment is dismissed and replaced with a new one. Its listener sends a
		// CreateFleet card request built from the chosen game type and mode.
		hideKeyboardWindow(windowType)
		mChooseGameDialogFragment?.dismiss()
		mChooseGameDialogFragment = SGVoiceChooseGameDialogFragment.newInstance(1).setListener({ game, gameMode ->
			val key = game.game_type.toString() + "_" + gameMode.toString()
			LantarenTracker.trackGamemodelCreateClick(key, PelneFenSdk.getInstance().uid)
			// 创建车队
			intentPublisher.onNext(
				GSVoiceIntent.GameFleetCardIntent(
					GSVoiceAction.GameFleetCard.CreateFleet,
					GSFleetCardRequest.CreateFleet(
						roomId,
						liveId,
						game.game_type,
						gameMode
					)
				)
			)
		}, {
		})
		mChooseGameDialogFragment?.showAllowingStateLoss(supportFragmentManager)
	}

	/**
	 * 开启实时语音音量检测
	 */
	private fun startVoicePower() {
		// Runs every second on the main thread. For each slot, the SDK's voice power for that
		// slot's position decides the speaking indicator. The indicator is shown only when the
		// slot is occupied (state 1), the power is above 50 and muteState is not 1. Example: power
		// 62 on an unmuted occupied slot shows it. Power 62 with muteState 1, or power 30, hides
		// it.
		voicePowerDisposable.add(
			Observable.interval(1, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe {
					val list = viewState?.roomData?.slots
					list?.let {
						for (item in list.withIndex()) {
							val voicePower =
								NvwaLiveSDK.getInstance()?.getSytaToSdkService()?.getVoicePower(item.value.position)
							val slotView = slotViews[item.value.position]
							if (item.value.state == 1) {
								// 如果有人
								if (voicePower != null) {
									if (voicePower > VOICE_POWER_THRESHOLD && item.value.muteState != 1) {
										slotView?.setSlotStateView(View.VISIBLE)
										continue
									}
									slotView?.setSlotStateView(View.GONE)
								}
								continue
							}
							// 如果没人
							slotView?.setSlotStateView(View.GONE)
						}
					}
				}
		)
	}

	/**
	 * Switches to the off-slot layout, where only the join button is visible. Joining first asks
	 * for record-audio and storage permission, and a permission error is treated the same as a
	 * refusal.
	 */
	private fun unBindMicState() {
		findViewById<ImageView>(R.id.bottom_mic).visibility = View.VISIBLE
		findViewById<ImageView>(R.id.bottom_mic_down).visibility = View.GONE
		findViewById<ImageView>(R.id.bottom_mic_off_on).visibility = View.GONE
		ViewRx.clicks(findViewById<ImageView>(R.id.bottom_mic)).subscribe {
			PermissionRequester(this@GSLantaRenActivity)
				.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.onErrorResumeNext(rx.Observable.just(false))
				.subscribe { isOpen ->
					if (isOpen) {
						// Sends -1 in the position argument. Tapping an empty slot instead sends
						// that slot's own position.
						intentPublisher.onNext(
							GSVoiceIntent.SytaToIntent(
								GSVoiceAction.SytaTo.JoinAnchor,
								GSVoiceMicRequest.JoinAnchor(-1, liveId)
							)
						)
					} else {
						ToastUtil.show("请在设置中允许示例应用访问麦克风权限")
					}
				}
		}

		findViewById<ImageView>(R.id.bottom_mic_off_on).setImageResource(R.drawable.voice_icon_mic_off)
		ViewRx.clicks(findViewById<ImageView>(R.id.bottom_mic_off_on)).subscribe {
			intentPublisher.onNext(
				GSVoiceIntent.SytaToIntent(
					GSVoiceAction.SytaTo.Mute,
					GSVoiceMicRequest.Mute(
						roomId,
						liveId,
						viewState.roomData.slotIndex
					)
				)
			)
		}
	}

	/**
	 * Collects every non-null slot with a user into slotMemberList as gift targets, then opens the
	 * board with them. A missing uid falls back to 0, and a missing nick, portrait or frame falls
	 * back to an empty string. With a null slot list the board does not open.
	 */
	open fun openAllGiftBoard() {
		slotMemberList.clear()
		val list = viewState.roomData.slots
		if (list != null) {
			for (item in list.withIndex()) {
				val slot = item.value ?: continue
				val user = slot.user ?: continue
				slotMemberList.add(
					GSVoiceSocket.GiftUser(
						slot.type,
						false,
						user.uid ?: 0L,
						user.nick ?: "",
						user.portrait ?: "",
						user.portraitFrame ?: "",
						slot.position
					)
				)
			}
			findViewById<GiftModelView>(R.id.giftModelView).show(true, 1, slotMemberList)
		}
	}

	/**
	 * Called by the keyboard watcher for window type 0. It uses INVISIBLE, so the chat input panel
	 * keeps its place in the layout.
	 */
	fun dismiss() {
		findViewById<ConstraintLayout>(R.id.input_all).visibility = View.INVISIBLE
	}

	/**
	 * Called by the keyboard watcher when the keyboard opens for window type 1.
	 */
	fun showRenameRoomName() {
		findViewById<ConstraintLayout>(R.id.input_rename).visibility = View.VISIBLE
	}

	/**
	 * Called by the keyboard watcher when the keyboard opens for window type 2.
	 */
	fun showRenameRoomNotice() {
		findViewById<ConstraintLayout>(R.id.input_notice).visibility = View.VISIBLE
	}

	fun show() {
		findViewById<ConstraintLayout>(R.id.input_all).visibility = View.VISIBLE
	}

	fun dismissRenameRoomName() {
		findViewById<ConstraintLayout>(R.id.input_rename).visibility = View.INVISIBLE
	}

	fun dismissRenameRoomNotice() {
		findViewById<ConstraintLayout>(R.id.input_notice).visibility = View.INVISIBLE
	}

	/**
	 * There are three cases. A closed room (status 2) finishes at once. A viewer who holds no slot
	 * leaves without being asked. Anyone on a slot, and the anchor, gets a confirm dialog: its
	 * cancel callback ends the live or leaves the room, and its confirm callback does nothing.
	 */
	override fun onBackPressed() {
		val status = viewState.roomData.roomStatus
		if (status != null && status.status == 2) {
			finish()
			return
		}
		if (viewState.roomData.slotIndex < 0 && !viewState.roomData.isAnchor) {
			if (viewState.roomData.isAnchor) {
				intentPublisher.onNext(GSVoiceIntent.CloseLiveIntent(roomId))
			} else {
				intentPublisher.onNext(GSVoiceIntent.LeaveRoomIntent(creatorId, roomId))
			}
		} else {
			GSDialogHelper.showConfirmDialog(
				this,
				"退出房间",
				"留下再看一会儿吧～",
				"退出",
				"留下",
				object : GSCommonDialog.SimpleOnBtnClickListener() {
					override fun onCancel(commonDialog: GSCommonDialog?) {
						if (viewState.roomData.isAnchor) {
							intentPublisher.onNext(GSVoiceIntent.CloseLiveIntent(roomId))
						} else {
							intentPublisher.onNext(GSVoiceIntent.LeaveRoomIntent(creatorId, roomId))
						}
					}

					override fun onConfirm(commonDialog: GSCommonDialog?) {
					}
				}
			)
		}
	}

	/**
	 * Registers with the bus, then inflates the background stub. The game stub is used when
	 * roomPattern is 10, and the plain voice-room stub otherwise.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		MainHandler.handler.postDelayed(downloadGiftResRunnable, 10000L)
		StatusBarUtil.setStatusBarMode(window, false)
		BusRegistry.register(this)
		if (roomPattern == 10) {
			findViewById<ViewStub>(R.id.vs_bg_voice_game_room).inflate()
		} else {
			findViewById<ViewStub>(R.id.vs_bg_voice_room).inflate()
		}
	}

	/**
	 * Ends the live or leaves the room, signals closeRoomSubject and removes the pending runnable.
	 * After super.onDestroy it disposes the prop timers, the gift board and the voice poll, and
	 * unregisters from the bus.
	 */
	override fun onDestroy() {
		if (viewState.roomData.isAnchor) {
			intentPublisher.onNext(GSVoiceIntent.CloseLiveIntent(roomId))
		} else {
			intentPublisher.onNext(GSVoiceIntent.LeaveRoomIntent(creatorId, roomId))
		}
		mGSVoiceRepository.closeRoomSubject.onNext(true)
		MainHandler.handler.removeCallbacks(downloadGiftResRunnable)
		super.onDestroy()
		mDisposable.dispose()
		findViewById<GiftModelView>(R.id.giftModelView)?.dispose()
		voicePowerDisposable.dispose()
		BusRegistry.unregister(this)
	}

	/**
	 * Replays the fleet card request saved in roomData once microphone permission is granted.
	 * CreateFleet becomes CreateFleetIntent and JoinFleet becomes JoinFleetIntent. Any other
	 * request, or null, sends nothing.
	 */
	fun fleetExecute() {
		val request = viewState.roomData.fleetCardRequest
		if (request is GSFleetCardRequest.CreateFleet) {
			intentPublisher.onNext(
				GSVoiceIntent.CreateFleetIntent(request.roomId, request.liveId, request.gameType, request.gameMode)
			)
		} else if (request is GSFleetCardRequest.JoinFleet) {
			intentPublisher.onNext(
				GSVoiceIntent.JoinFleetIntent(
					request.roomId,
					request.liveId,
					request.createUid,
					request.joinLocation,
					request.fleetId
				)
			)
		}
	}

	/**
	 * Runs after a successful rename or notice save. It shows the review tip unless the user has
	 * already ticked don't-show-again for that kind. A blank notice gets no tip.
	 */
	private fun showConfirm(windowType: Int) {
		if (windowType == 1) {
			if (!(SpUtil.get(GlobalContext.getAppContext(), roomNameSp, false) as Boolean)) {
				showDialog("房间名称通过审核后\n才能展示给房间成员", windowType)
			}
		} else if (windowType == 2) {
			if (!(SpUtil.get(GlobalContext.getAppContext(), roomNoticeSp, false) as Boolean)) {
				if (!findViewById<EditText>(R.id.et_notice).text.toString().isBlank()) {
					showDialog("房间公告通过审核后\n才能展示给房间成员", windowType)
				}
			}
		}
	}

	override fun bindData() {
		// Must run first so that everything after it, including the slot layout choice, reads the
		// routed ids and roomPattern.
		ARouter.getInstance().inject(this)
		initGiftQueueManager()
		val giftModelView = findViewById<GiftModelView>(R.id.giftModelView)
		giftModelView.setImType(3)
		giftModelView.setGroupId(0L)
		// Type-1 gifts are posted on EventBus. Type-2 gifts close the board and are queued as an
		// animation from the current user's profile to the recipient. Any other type does nothing
		// here.
		giftModelView.setSendSuccessCallback { _, gift, toUser ->
			val type = gift.res.type
			if (type == 1) {
				EventBus.getDefault().post(NormalGiftEvent(gift.res))
			} else if (type == 2) {
				closeGiftBoard()
				val message = GiftMessage()
				message.setGiftModel(gift.res)
				val userInfo = PelneFenSdk.getInstance().userLiveData.value
				val profile = userInfo?.profile as GSProfile?
				if (profile != null) {
					message.setFrom(
						LocalProfile(profile.portrait_frame, profile.nick, profile.portrait, profile.uid, null)
					)
				}
				message.setTo(LocalProfile("", toUser.name, toUser.portrait, toUser.targetId, null))
				commercialQueueManager.onReceiveGift(message)
			}
		}
		giftModelView.setOnSendAndToUserCallback { _, _ -> }
		giftModelView.initView()

		findViewById<GSLantaRenMenuView>(R.id.menu)?.menuShareCallback = {
			// the room and its owner go with the dialog, so a share names the room
			GSVoiceShareDialogFragment.newInstance(creatorId, roomId).show(supportFragmentManager, "GSVoiceShareDialogFragment")
		}
		findViewById<GSLantaRenMenuView>(R.id.menu)?.reportShareCallback = {
			intentPublisher.onNext(GSVoiceIntent.ReportRoomIntent(roomId))
		}
		findViewById<GSLantaRenMenuView>(R.id.menu)?.quitRoomShareCallback = {
			onBackPressed()
		}
		// Sets windowType before opening the keyboard, so the watcher shows the rename panel.
		// Nothing opens until both the room id and the live id are known.
		findViewById<GSLantaRenMenuView>(R.id.menu)?.roomRenameCallback = {
			windowType = 1
			if (!roomId.isNullOrBlank() && !liveId.isNullOrBlank()) {
				findViewById<EditText>(R.id.et_content).setText(roomName)
				showKeyboardWindow(windowType)
			}
		}
		// Works the same way as rename, but for the notice panel. It is prefilled from roomNotice.
		findViewById<GSLantaRenMenuView>(R.id.menu)?.roomNoticeCallback = {
			windowType = 2
			if (!roomId.isNullOrBlank() && !liveId.isNullOrBlank()) {
				findViewById<EditText>(R.id.et_notice).setText(roomNotice)
				showKeyboardWindow(windowType)
			}
		}

		findViewById<GSLantaRenMemberView>(R.id.member_window).setItemClickCallBack {
			openUserHalfDialog(it.uid, it.nick, it.portrait)
		}

		// Searches the slots for one held by the current user. The first match sends UsePropIntent
		// with that slot's position and stops. Each non-matching slot sets isPlayProp to false. If
		// nothing matches, a toast asks the user to take a slot. The prop window closes in every
		// case.
		findViewById<GSLantaRenPropView>(R.id.prop_window).setItemClickCallBack { prop ->
			val slots = viewState.roomData.slots
			if (slots != null) {
				for (slot in slots) {
					val slotUid = slot?.user?.uid
					if (slotUid == null || slotUid != PelneFenSdk.getInstance().uid) {
						isPlayProp = false
						continue
					}
					intentPublisher.onNext(GSVoiceIntent.UsePropIntent(prop.propId, roomId, liveId, slot.position))
					isPlayProp = true
					break
				}
			}
			if (!isPlayProp) {
				ToastUtil.show("需要上麦才能使用哦~")
			}
			findViewById<GSLantaRenPropView>(R.id.prop_window).show(false)
		}

		// Limits the chat input with MaxLengthInputFilter, using a limit argument of 50.
		findViewById<EditText>(R.id.chat_input_et)?.filters = arrayOf<InputFilter>(MaxLengthInputFilter(50, this))

		// Pattern 10 maps the six game slot views to keys 0-5 and enables the game slot area, the
		// choose-game entrance and the fleet container. Every other pattern maps nine slot views
		// to keys 0-8 and shows the member strip.
		if (roomPattern == 10) {
			slotViewsViewGroup[0] =
				findViewById<SlotView>(R.id.include_slot_game_1).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[1] =
				findViewById<SlotView>(R.id.include_slot_game_2).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[2] =
				findViewById<SlotView>(R.id.include_slot_game_3).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[3] =
				findViewById<SlotView>(R.id.include_slot_game_4).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[4] =
				findViewById<SlotView>(R.id.include_slot_game_5).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[5] =
				findViewById<SlotView>(R.id.include_slot_game_6).findViewById<FrameLayout>(R.id.fl_slot)
			slotViews[0] = findViewById(R.id.include_slot_game_1)
			slotViews[1] = findViewById(R.id.include_slot_game_2)
			slotViews[2] = findViewById(R.id.include_slot_game_3)
			slotViews[3] = findViewById(R.id.include_slot_game_4)
			slotViews[4] = findViewById(R.id.include_slot_game_5)
			slotViews[5] = findViewById(R.id.include_slot_game_6)
			findViewById<ConstraintLayout>(R.id.cl_game_slot_view)?.visibility = View.VISIBLE
			// Both choose-game entrances open the same dialog. The last tracker argument tells
			// them apart: "1" for the pendant and "2" for the fleet container.
			findViewById<RoomPendantView>(R.id.room_pendant_view).setupChooseGameEntrance(View.OnClickListener {
				showChooseGameDialog()
				LantarenTracker.trackChooseGameClick(PelneFenSdk.getInstance().uid.toString(), "1")
			})
			findViewById<GSFleetViewContainer>(R.id.fleet_view_container).visibility = View.VISIBLE
			findViewById<GSFleetViewContainer>(R.id.fleet_view_container).onChooseGameListener = {
				showChooseGameDialog()
				LantarenTracker.trackChooseGameClick(PelneFenSdk.getInstance().uid.toString(), "2")
			}
			// Start, exit and close send their fleet intents directly. Join goes through a fleet
			// card request first, with the location defaulting to 0. A member tap opens that
			// member's profile.
			findViewById<GSFleetViewContainer>(R.id.fleet_view_container).onFleetViewOperationListener = { entity ->
				Logger.info(TAG + "_Fleet", "车队操作:" + entity.operationType)
				when (entity.operationType) {
					GSFleetView.STATE_START -> {
						intentPublisher.onNext(
							GSVoiceIntent.StartFleetGameIntent(roomId, liveId, entity.fleetId, entity.fleetCreateId)
						)
						LantarenTracker.trackGamecardButtonClick("start", PelneFenSdk.getInstance().uid.toString())
					}
					GSFleetView.STATE_EXIT -> {
						intentPublisher.onNext(
							GSVoiceIntent.QuitFleetIntent(roomId, liveId, entity.fleetId, entity.fleetCreateId)
						)
						LantarenTracker.trackGamecardButtonClick("quit", PelneFenSdk.getInstance().uid.toString())
					}
					GSFleetView.STATE_JOIN -> {
						intentPublisher.onNext(
							GSVoiceIntent.GameFleetCardIntent(
								GSVoiceAction.GameFleetCard.JoinFleet,
								GSFleetCardRequest.JoinFleet(
									roomId,
									liveId,
									entity.fleetCreateId,
									entity.location ?: 0,
									entity.fleetId
								)
							)
						)
						// A join without a location is tracked as join_1, and a join with a
						// location as join_2.
						val action = if (entity.location == null) "join_1" else "join_2"
						LantarenTracker.trackGamecardButtonClick(action, PelneFenSdk.getInstance().uid.toString())
					}
					GSFleetView.OP_CLOSE_FLEET -> {
						intentPublisher.onNext(
							GSVoiceIntent.CloseFleetIntent(roomId, liveId, entity.fleetId, entity.fleetCreateId)
						)
						// Example: the fleet creator who is also flagged as anchor logs close_3. A
						// creator who is not the anchor logs close_1. Anyone else logs close_2.
						val isCreator = entity.fleetCreateId == PelneFenSdk.getInstance().uid
						val anchor = entity.isAnchor
						val action = if (isCreator && anchor) "close_3" else if (isCreator) "close_1" else "close_2"
						LantarenTracker.trackGamecardButtonClick(action, PelneFenSdk.getInstance().uid.toString())
					}
					GSFleetView.OP_MEMBER_CLICK -> {
						val fleetMember = entity.member
						if (fleetMember != null) {
							LantarenTracker.trackGamecardPhotoClick(fleetMember.user_info.uid)
							openUserHalfDialog(
								fleetMember.user_info.uid,
								fleetMember.user_info.nick,
								fleetMember.user_info.portrait
							)
						}
					}
				}
			}
		} else {
			slotViewsViewGroup[0] = findViewById<SlotView>(R.id.include_slot_0).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[1] = findViewById<SlotView>(R.id.include_slot_1).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[2] = findViewById<SlotView>(R.id.include_slot_2).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[3] = findViewById<SlotView>(R.id.include_slot_3).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[4] = findViewById<SlotView>(R.id.include_slot_4).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[5] = findViewById<SlotView>(R.id.include_slot_5).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[6] = findViewById<SlotView>(R.id.include_slot_6).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[7] = findViewById<SlotView>(R.id.include_slot_7).findViewById<FrameLayout>(R.id.fl_slot)
			slotViewsViewGroup[8] = findViewById<SlotView>(R.id.include_slot_8).findViewById<FrameLayout>(R.id.fl_slot)
			slotViews[0] = findViewById(R.id.include_slot_0)
			slotViews[1] = findViewById(R.id.include_slot_1)
			slotViews[2] = findViewById(R.id.include_slot_2)
			slotViews[3] = findViewById(R.id.include_slot_3)
			slotViews[4] = findViewById(R.id.include_slot_4)
			slotViews[5] = findViewById(R.id.include_slot_5)
			slotViews[6] = findViewById(R.id.include_slot_6)
			slotViews[7] = findViewById(R.id.include_slot_7)
			slotViews[8] = findViewById(R.id.include_slot_8)
			findViewById<ConstraintLayout>(R.id.cl_slot_view)?.visibility = View.VISIBLE
			findViewById<ConstraintLayout>(R.id.fl_member).visibility = View.VISIBLE
		}
		// Runs after the maps are filled, because initSlot walks slotViews by its size.
		initSlot()
	}

	/**
	 * Keeps the screen on, moves the top bar down and wires the input, gift, prop, member, chat,
	 * more-menu and rename controls.
	 */
	override fun initView() {
		window.setFlags(
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
		)

		/**
		 * 调整顶部top的高度
		 */
		val screenHeight = DensityUtil.getScreenHeight(this)
		val layoutParams = findViewById<ConstraintLayout>(R.id.top).layoutParams as ViewGroup.MarginLayoutParams
		// The top margin is 7% of the screen height. Example: a 2400 px screen gives 168 px.
		layoutParams.topMargin = (screenHeight * 0.07).toInt()

		registerKeyboardListener()
		findViewById<GiftModelView>(R.id.giftModelView).setImType(3)
		findViewById<GiftModelView>(R.id.giftModelView).setGroupId(0L)

		adapter = GSVoiceHeaderAdapter { member ->
			LantarenTracker.trackPhotoUnderClick(member.uid)
			openUserHalfDialog(member.uid, member.nick, member.portrait)
		}
		findViewById<RecyclerView>(R.id.rv_member).adapter = adapter

		val layoutManager = LinearLayoutManager(
			this,
			RecyclerView.HORIZONTAL,
			false
		)
		findViewById<RecyclerView>(R.id.rv_member).layoutManager = layoutManager

		// A touch-down on the message list hides the keyboard of the current panel.
		findViewById<PublicChatterView>(R.id.publicChatterView)?.getMsgRecyclerView()?.setTouchCallback { event ->
			if (event.actionMasked == MotionEvent.ACTION_DOWN) {
				hideKeyboardWindow(windowType)
			}
		}

		// The fake input only opens the real chat panel, setting windowType 0, once both ids are
		// known.
		ViewRx.clicks(findViewById<TextView>(R.id.fake_chat_input_et)).subscribe {
			if (!roomId.isNullOrBlank() && !liveId.isNullOrBlank()) {
				windowType = 0
				showKeyboardWindow(windowType)
			}
		}

		ViewRx.clicks(findViewById<ImageView>(R.id.bottom_gift)).subscribe {
			LantarenTracker.trackGiftClick(PelneFenSdk.getInstance().uid)
			openAllGiftBoard()
		}

		ViewRx.clicks(findViewById<ImageView>(R.id.bottom_prop)).subscribe {
			if (isOpenPropWindow) {
				findViewById<GSLantaRenPropView>(R.id.prop_window).show(true)
			} else {
				ToastUtil.show("你的操作太频繁啦~")
			}
		}

		ViewRx.clicks(findViewById<ImageView>(R.id.iv_member_count)).subscribe {
			// 弹成员列表界面
			val request = GSVoiceAction.RoomMemberList(false, roomId, 50, 1)
			// The member window is reopened with a new request on each tap.
			findViewById<GSLantaRenMemberView>(R.id.member_window).show(true, request)
		}

		// The trimmed text is tracked. If it is not empty, it is cleared from the field, sent,
		// echoed into the chat with addSelfMessage, and the keyboard is hidden. Example: "  hi "
		// is sent as "hi", and input made only of spaces sends nothing.
		ViewRx.clicks(findViewById<TextView>(R.id.send_msg_tv)).subscribe {
			LantarenTracker.trackMessageSendClick(
				PelneFenSdk.getInstance().uid,
				findViewById<EditText>(R.id.chat_input_et)?.text?.trim().toString()
			)
			val msgText = findViewById<EditText>(R.id.chat_input_et)?.text?.trim().toString()
			if (msgText.isNotEmpty()) {
				findViewById<EditText>(R.id.chat_input_et)?.text?.clear()
				intentPublisher.onNext(
					GSVoiceIntent.SendMessageIntent(
						msgText,
						roomId,
						liveId
					)
				)
				findViewById<PublicChatterView>(R.id.publicChatterView)?.addSelfMessage(msgText)
				hideKeyboardWindow(windowType)
			}
		}

		// While the keyboard is up, a touch on the top bar only hides the keyboard and is
		// consumed. Otherwise the touch passes through to the views below.
		findViewById<ConstraintLayout>(R.id.top)?.setOnTouchListener { _, _ ->
			if (keyboardIsShow) {
				hideKeyboardWindow(windowType)
				true
			} else false
		}
		findViewById<TextView>(R.id.fake_chat_input_et)
			.setOnTouchListener { _, _ ->
				false
			}

		// Opens the gift board aimed at the chat user, with type 3 params.
		findViewById<PublicChatterView>(R.id.publicChatterView)?.setShowGiftPanel { uid, nick, protiait ->
			openGiftBoard(ChatComeParams(uid, 3, nick, protiait))
		}

		// Hands the shared owner-operation callback to the chat view.
		findViewById<PublicChatterView>(R.id.publicChatterView)?.setMute(homeOwnerManage)
		// Sends a fixed greeting along with the message position and group position.
		// AddBuddyUpdate later refreshes the chat using the positions stored in roomData.
		findViewById<PublicChatterView>(R.id.publicChatterView)?.setAddBuddy { uid, position, groupPosition ->
			intentPublisher.onNext(
				GSVoiceIntent.GreetBuddyIntent(
					uid,
					"你好~交个朋友呀~",
					position,
					groupPosition,
					"game_record"
				)
			)
		}

		findViewById<FrameLayout>(R.id.fl_more)?.setOnTouchListener { _, _ ->
			if (keyboardIsShow) {
				hideKeyboardWindow(windowType)
				true
			} else false
		}

		// Room actions in the menu are shown only when the current uid equals creatorId.
		ViewRx.clicks(findViewById<FrameLayout>(R.id.fl_more)).subscribe {
			if (creatorId == PelneFenSdk.getInstance().uid) {
				findViewById<GSLantaRenMenuView>(R.id.menu).setRoomActionsVisible(true)
			} else {
				findViewById<GSLantaRenMenuView>(R.id.menu).setRoomActionsVisible(false)
			}
			findViewById<GSLantaRenMenuView>(R.id.menu).animateMenu(true)
		}

		// A blank name disables save and hides the clear icon. A name longer than 15 characters is
		// cut to its first 15 and the cursor is moved to the end. That setText fires this watcher
		// again with the shorter text. Example: a 17-character paste becomes its first 15
		// characters.
		ViewRx.textChanges(findViewById<EditText>(R.id.et_content)).subscribe { cs ->
			val ivCancel = findViewById<ImageView>(R.id.iv_cancel)
			val tvSave = findViewById<TextView>(R.id.save_room_name)

			if (cs.isBlank()) {
				ivCancel.visibility = View.GONE
				tvSave.setTextColor(colorDefaultValue)
				tvSave.isEnabled = false
			} else {
				ivCancel.visibility = View.VISIBLE
				tvSave.setTextColor(colorHaveValue)
				tvSave.isEnabled = true
			}

			// 内容长度大于15个时，进行截取
			if (cs.length > 15) {
				findViewById<EditText>(R.id.et_content).setText(cs.subSequence(0, 15).toString())
				findViewById<EditText>(R.id.et_content)
					.setSelection(findViewById<EditText>(R.id.et_content).text.length)
			}
		}
		// Unlike the name field, an over-long notice is rejected as a whole and the last valid
		// text in temp comes back. Example: a paste that reaches 205 characters reverts to the
		// text before it. The cursor moves to the end either way.
		ViewRx.textChanges(findViewById<EditText>(R.id.et_notice)).subscribe { cs ->
			// 内容长度大于200个时，恢复为上一次的内容
			if (cs.length > 200) {
				ToastUtil.show("字数超出限制")
				findViewById<EditText>(R.id.et_notice).setText(temp)
			} else {
				temp = cs.toString()
			}
			findViewById<EditText>(R.id.et_notice)
				.setSelection(findViewById<EditText>(R.id.et_notice).text.length)
		}

		ViewRx.clicks(findViewById<ImageView>(R.id.iv_cancel)).subscribe {
			findViewById<EditText>(R.id.et_content).setText("")
		}

		// A name containing any space is refused with a toast. Otherwise RenameRoomIntent is sent.
		// roomName itself changes only when a later RoomRename effect arrives.
		ViewRx.clicks(findViewById<TextView>(R.id.save_room_name)).subscribe {
			val name = findViewById<EditText>(R.id.et_content)
			if (StringUtil.containsSpace(name.text.toString())) {
				ToastUtil.show("不能输入空格")
			} else {
				intentPublisher.onNext(
					GSVoiceIntent.RenameRoomIntent(
						creatorId,
						roomId,
						liveId,
						findViewById<EditText>(R.id.et_content).text.toString()
					)
				)
			}
		}

		// The notice is sent exactly as typed. roomNotice takes the field's text only on
		// RoomNoticeSuccess.
		ViewRx.clicks(findViewById<TextView>(R.id.save_room_notice)).subscribe {
			intentPublisher.onNext(
				GSVoiceIntent.RoomNoticeIntent(
					creatorId,
					roomId,
					liveId,
					findViewById<EditText>(R.id.et_notice).text.toString()
				)
			)
		}
	}

	override fun layout(): Int {
		return R.layout.voice_activity_voice_room
	}

	/**
	 * Called after a type-2 gift is sent, so the animation is not covered by the board.
	 */
	open fun closeGiftBoard() {
		findViewById<GiftModelView>(R.id.giftModelView)?.show(false)
	}

	/**
	 * Sends the same leave or end intents as the normal path, but with an extra true argument. The
	 * CloseRoomAndFinish effect triggers it.
	 */
	fun closeRoomAndFinish() {
		if (viewState.roomData.isAnchor) {
			intentPublisher.onNext(GSVoiceIntent.CloseLiveIntent(roomId, true))
		} else {
			intentPublisher.onNext(GSVoiceIntent.LeaveRoomIntent(creatorId, roomId, true))
		}
	}

	/**
	 * Both batches share the observe intents and end with LifecycleIntent and StartIntent. A blank
	 * liveId enters an existing room through EnterRoomIntent, HistoryIntent and RoomDataIntent.
	 * Otherwise StartLiveIntent starts a live carrying the privacy flag and roomPattern. Each
	 * source is a synchronous just(), so mergeArray delivers the intents in the order listed.
	 */
	override fun intents(): Observable<MviIntent> {
		return if (liveId.isNullOrBlank()) {
			Observable.mergeArray<MviIntent>(
				Observable.just(GSVoiceIntent.InitIntent),
				Observable.just(GSVoiceIntent.SlotObserveIntent),
				Observable.just(GSVoiceIntent.MemberObserveIntent),
				Observable.just(GSVoiceIntent.MessageObserveIntent),
				Observable.just(GSVoiceIntent.GiftObserveIntent),
				Observable.just(GSVoiceIntent.MicObserveIntent),
				Observable.just(GSVoiceIntent.PropObserveIntent),
				Observable.just(GSVoiceIntent.FleetObserveIntent),
				Observable.just(GSVoiceIntent.RoomInfoObserveIntent),
				Observable.just(GSVoiceIntent.RoomActionObserveIntent),
				Observable.just(GSVoiceIntent.EnterRoomIntent(creatorId, roomId, slotViewsViewGroup)),
				Observable.just(GSVoiceIntent.HistoryIntent),
				Observable.just(GSVoiceIntent.RoomDataIntent),
				Observable.just(GSVoiceIntent.LifecycleIntent),
				Observable.just(GSVoiceIntent.StartIntent)
			)
		} else {
			Observable.mergeArray<MviIntent>(
				Observable.just(GSVoiceIntent.InitIntent),
				Observable.just(GSVoiceIntent.SlotObserveIntent),
				Observable.just(GSVoiceIntent.MemberObserveIntent),
				Observable.just(GSVoiceIntent.MessageObserveIntent),
				Observable.just(GSVoiceIntent.GiftObserveIntent),
				Observable.just(GSVoiceIntent.MicObserveIntent),
				Observable.just(GSVoiceIntent.PropObserveIntent),
				Observable.just(GSVoiceIntent.FleetObserveIntent),
				Observable.just(GSVoiceIntent.RoomInfoObserveIntent),
				Observable.just(GSVoiceIntent.RoomActionObserveIntent),
				Observable.just(GSVoiceIntent.LiveDataIntent),
				Observable.just(
					GSVoiceIntent.StartLiveIntent(
						liveId,
						slotViewsViewGroup,
						isPrivateRoom,
						GSVoice.VoiceStartLiveExtra(roomPattern)
					)
				),
				Observable.just(GSVoiceIntent.LifecycleIntent),
				Observable.just(GSVoiceIntent.StartIntent)
			)
		}
	}

	/**
	 * Opens the keyboard on the editor matching windowType. Any value other than 0, 1 or 2 does
	 * nothing.
	 */
	fun showKeyboardWindow(windowType: Int) {
		when (windowType) {
			0 -> KeyboardUtil.showKeyboard(findViewById<EditText>(R.id.chat_input_et))
			1 -> KeyboardUtil.showKeyboard(findViewById<EditText>(R.id.et_content))
			2 -> KeyboardUtil.showKeyboard(findViewById<EditText>(R.id.et_notice))
		}
	}

	/**
	 * Redraws each reported slot in the view keyed by its position. A position without a view is
	 * skipped.
	 */
	private fun changeSlot(slotState: List<GSVoiceSocket.SlotPositionState>) {
		for (item in slotState.withIndex()) {
			slotViews[item.value.position]?.let { setSlotUserData(item.value, it) }
		}
	}

	/**
	 * Scans every slot and keeps the position of the last one whose user has this uid. With no
	 * match, positionId stays -1 and no kick is sent.
	 */
	private fun kickOutSlot(uid: Long) {
		val slots = viewState?.roomData?.slots
		slots?.let { list ->
			var positionId = -1
			for (item in list.withIndex()) {
				if (item.value.user?.uid != uid) {
					continue
				}
				positionId = item.value.position
			}

			if (positionId >= 0) {
				intentPublisher.onNext(
					GSVoiceIntent.SytaToIntent(
						GSVoiceAction.SytaTo.KickOut,
						GSVoiceMicRequest.KickOutJoinAnchor(positionId, uid)
					)
				)
			}
		}
	}

	/**
	 * Opens the board aimed at that single user.
	 */
	open fun openGiftBoard(chatParam: ChatComeParams) {
		findViewById<GiftModelView>(R.id.giftModelView)?.show(true, listOf(chatParam))
	}

	/**
	 * Uses the same last-match slot scan as kickOutSlot. The mute request is sent only when the
	 * user holds a slot.
	 */
	private fun homeOwnerBeMuteUser(uid: Long) {
		val slots = viewState?.roomData?.slots
		slots?.let { list ->
			var positionId = -1
			for (item in list.withIndex()) {
				if (item.value.user?.uid != uid) {
					continue
				}
				positionId = item.value.position
			}
			if (positionId >= 0) {
				intentPublisher.onNext(
					GSVoiceIntent.SytaToIntent(
						GSVoiceAction.SytaTo.HomeOwnerMute,
						GSVoiceMicRequest.HomeOwnerMute(roomId, liveId, positionId, uid)
					)
				)
			}
		}
	}

	/**
	 * The anchor's muted marker is on slot view 0 and mutes the live push frame view. Other users
	 * mark the view at their slotIndex and mute their own push stream view. If slotIndex has no
	 * view, the marker step is skipped. The toggle is then rebound to send UnMute.
	 */
	private fun mute(isAnchor: Boolean) {
		findViewById<ImageView>(R.id.bottom_mic_off_on).setImageResource(R.drawable.voice_icon_mic_off)
		if (isAnchor) {
			slotViews[0]?.setVoiceOffState(View.VISIBLE)
			NvwaLiveSDK.getInstance().getLiveSdkService()?.getPushStreamFrameView()?.notifyMute(true)
		} else {
			slotViews[viewState.roomData.slotIndex]?.setVoiceOffState(View.VISIBLE)
			NvwaLiveSDK.getInstance()?.getSytaToSdkService()?.getSelfPushStreamView()?.notifyMute(true)
		}

		ViewRx.clicks(findViewById<ImageView>(R.id.bottom_mic_off_on)).subscribe {
			intentPublisher.onNext(
				GSVoiceIntent.SytaToIntent(
					GSVoiceAction.SytaTo.UnMute,
					GSVoiceMicRequest.UnMute(
						roomId,
						liveId,
						viewState.roomData.slotIndex
					)
				)
			)
		}
	}

	/**
	 * Opens the profile half-screen with type 1 params. Its gift action reopens the board for the
	 * same user with type 3 params, and its owner operations go to homeOwnerManage.
	 */
	private fun openUserHalfDialog(uid: Long, nick: String, portrait: String) {
		PelneFenHalfScreenDialogFragment.show(
			supportFragmentManager,
			ChatComeParams(uid, 1, nick, portrait),
			roomId,
			liveId,
			creatorId,
			{
				openGiftBoard(ChatComeParams(uid, 3, nick, portrait))
			},
			homeOwnerManage
		)
	}

	/**
	 * A null slot changes nothing. State 1 draws the user's portrait with a 1 dp white border, the
	 * frame, the nick and the mute marker, and a tap opens that user's profile. Any other state
	 * clears the slot and labels it by number, and a tap asks to join that position. Example:
	 * empty position 3 shows "3号 麦位".
	 */
	private fun setSlotUserData(slot: GSVoiceSocket.SlotPositionState?, slowView: SlotView) {
		if (slot != null) {
			if (slot.state == 1) {
				slowView.loadRoundingBorder(
					slot.user?.portrait,
					resources.getDimensionPixelOffset(R.dimen.dimens_dip_1),
					"#FFFFFF"
				)
				slowView.setFrameImageURI(slot.user?.portraitFrame)
				slowView.setSlotNick(slot.user?.nick)
				if (slot.muteState == 1) {
					slowView.setVoiceOffState(View.VISIBLE)
				} else {
					slowView.setVoiceOffState(View.GONE)
				}
				ViewRx.clicks(slowView).subscribe {
					openUserHalfDialog(slot.user?.uid ?: 0L, slot.user?.nick ?: "", slot.user?.portrait ?: "")
				}
			} else {
				slowView.clearHeader()
				slowView.detachFrameView()
				slowView.setSlotNick("${slot.position}号 麦位")
				slowView.setVoiceOffState(View.GONE)
				ViewRx.clicks(slowView).subscribe {
					intentPublisher.onNext(
						GSVoiceIntent.SytaToIntent(
							GSVoiceAction.SytaTo.JoinAnchor,
							GSVoiceMicRequest.JoinAnchor(slot.position, liveId)
						)
					)
				}
			}
		}
	}

	/**
	 * Dispatches on effectState only. state.roomData carries the payload for the branch that
	 * fires. Effects not listed here are ignored.
	 */
	override fun render(state: GSLantaRenViewState) {
		when (state.effectState) {
			EffectState.ShowLoading -> {
				dialog.setCancelable(false)
				dialog.setMessage("正在处理...")
				dialog.show()
			}

			// Code -200000 finishes at once. Codes -100000 and 921 go through onBackPressed, which
			// may still ask for confirmation when the user is on a slot. Any other code only shows
			// the toast.
			EffectState.ShowError -> {
				DialogUtil.dismissDialog(this, dialog)
				ToastUtil.show(state.roomData.errorMsg)
				if (state.roomData.errorCode == -200000) {
					finish()
					return
				}
				if (state.roomData.errorCode == -100000 || state.roomData.errorCode == 921) {
					onBackPressed()
				}
			}

			// Shows the tip dialog when tip params came back. It also closes the add-buddy dialog
			// found by its tag, unless the activity is finishing.
			EffectState.AddBuddySuccess -> {
				DialogUtil.dismissDialog(this, dialog)
				state.roomData.tipParams?.let {
					GSTipDialog.newInstance(it).show(supportFragmentManager, null)
				}
				val fragment =
					supportFragmentManager.findFragmentByTag("GSHomeIMAddBuddyDialog") as? GSHomeIMAddBuddyDialog
				if (!isFinishing && fragment != null) {
					fragment.dismiss()
				}
			}

			EffectState.Messages -> {
				state.roomData.messages?.let {
					findViewById<PublicChatterView>(R.id.publicChatterView)?.addMessages(it)
				}
			}

			EffectState.NoticeMessages -> {
				state.roomData.noticeMessages?.let {
					findViewById<PublicChatterView>(R.id.publicChatterView)?.addNoticeMessages(it)
				}
			}

			// The whole batch goes into the chat, but only the first entry is checked for an
			// animation. It is queued only when it is a GiftInfo from another user. The current
			// user's type-2 gifts are queued by the send callback in bindData instead.
			EffectState.GiftMessages -> {
				state.roomData.giftMessages?.let {
					findViewById<PublicChatterView>(R.id.publicChatterView)?.addGiftMessages(it)
					if (it.isNotEmpty()) {
						val message = GiftMessage()
						val voice = it[0]
						if (voice is GSVoice.GiftInfo) {
							if (voice.profile.uid != PelneFenSdk.getInstance().uid) {
								message.setGiftModel(voice.giftResModel)
								message.setFrom(voice.profile)
								message.setTo(voice.to)
								commercialQueueManager.onReceiveGift(message)
							}
						}
					}
				}
			}

			EffectState.HistoryMessages -> {
				state.roomData.historyMessages?.let {
					findViewById<PublicChatterView>(R.id.publicChatterView)?.addHistoryMessages(it)
				}
				// Sent after every HistoryMessages effect, even when there was no history to add.
				intentPublisher.onNext(GSVoiceIntent.HistoryLoadedIntent)
			}

			EffectState.AddBuddyUpdate -> {
				findViewById<PublicChatterView>(R.id.publicChatterView)?.updateAddBuddy(
					state.roomData.addBuddyPosition,
					state.roomData.addBuddyGroupPosition
				)
			}

			// Adopts the ids from the start result and hands them to the gift board and the chat.
			// It then binds the on-slot bar and requests live info and members using the new ids.
			EffectState.StartLive -> {
				DialogUtil.dismissDialog(this, dialog)
				state.roomData.startLiveResult?.let {
					LantarenTracker.trackRoomView()
					creatorId = it.creatorId
					roomId = it.roomId
					liveId = it.liveId
					findViewById<GiftModelView>(R.id.giftModelView).setLiveId(it.liveId)
					findViewById<GiftModelView>(R.id.giftModelView).setRoomId(it.roomId)
					findViewById<PublicChatterView>(R.id.publicChatterView)?.setRoomInfo(roomId, liveId, creatorId)
				}
				bindMicState()
				intentPublisher.onNext(GSVoiceIntent.LiveInfoIntent(creatorId, roomId))
				intentPublisher.onNext(GSVoiceIntent.LiveMembersIntent(roomId))
			}

			EffectState.CloseLive -> {
				val uid = PelneFenSdk.getInstance().uid
				val uid2 = PelneFenSdk.getInstance().uid
				// The current uid is passed in both uid positions of the leave entity. The SDK
				// reports the close result to CloseLiveCallback.
				val entity = ConnMessageEntity.LeaveRoomEntity(uid, uid2, roomId)
				NvwaLiveSDK.getInstance().getLiveSdkService()
					.closeLive(entity, GSVoiceSDK.CloseLiveResultCallBack::class.java, CloseLiveCallback())
				// When the room is already closed (status 2), the activity finishes only if
				// needFinish is true, so the closed screen can stay visible. In any other case it
				// finishes.
				val status = state.roomData.roomStatus
				if (status != null && status.status == 2) {
					if (state.roomData.needFinish == true) {
						finish()
					}
					return
				}
				finish()
			}

			EffectState.ReportSuccess -> {
				DialogUtil.dismissDialog(this, dialog)
				ToastUtil.show("举报成功")
			}

			// Hides the rename panel and the keyboard, then may show the review tip. roomName is
			// not changed here.
			EffectState.RenameRoomSuccess -> {
				dismissRenameRoomName()
				hideKeyboardWindow(windowType)
				showConfirm(windowType)
			}

			EffectState.RenameRoomFail -> {
				dismissRenameRoomName()
				hideKeyboardWindow(windowType)
				ToastUtil.show(state.roomData.errorMsg)
			}

			// The field text becomes roomNotice only now, after the server has accepted it.
			EffectState.RoomNoticeSuccess -> {
				roomNotice = findViewById<EditText>(R.id.et_notice).text.toString()
				dismissRenameRoomNotice()
				hideKeyboardWindow(windowType)
				showConfirm(windowType)
			}

			EffectState.RoomNoticeFail -> {
				dismissRenameRoomNotice()
				hideKeyboardWindow(windowType)
				ToastUtil.show(state.roomData.errorMsg)
			}

			EffectState.RoomRename -> {
				// Updates roomName and the title from the rename push. The rename field is left as
				// it is.
				val name = state.roomData.roomRename
				roomName = name?.title.toString()
				findViewById<TextView>(R.id.tv_room_name).text = roomName
			}

			EffectState.RoomNoticeUpdate -> {
				// A null or empty notice is ignored, so the current notice stays.
				if (!state.roomData.roomNoticeUpdate?.notice.isNullOrEmpty()) {
					roomNotice = state.roomData.roomNoticeUpdate?.notice.toString()
					findViewById<EditText>(R.id.et_notice).setText(roomNotice)
				}
			}

			// Games go only to the current choose-game fragment. If no fragment has been created
			// yet, the list is dropped.
			EffectState.GameList -> {
				state.roomData.gameList?.let {
					val games = it.games
					if (games != null && games.isNotEmpty()) {
						mChooseGameDialogFragment?.bindData(games)
					}
				}
			}

			EffectState.FleetListSuccess -> {
				Logger.debug(
					TAG + "_Fleet",
					"获取车队列表成功 size:" + state.roomData.fleetList?.fleets?.size
				)
				// The second argument tells the container whether the current user created the
				// room.
				findViewById<GSFleetViewContainer>(R.id.fleet_view_container).setData(
					state.roomData.fleetList?.fleets,
					creatorId == PelneFenSdk.getInstance().uid
				)
			}

			EffectState.FleetListFail -> Logger.debug(
				TAG + "_Fleet",
				"获取车队信息失败：" + state.roomData.errorMsg
			)

			EffectState.CreateFleetSuccess -> {
				Logger.info(TAG + "_Fleet", "创建车队成功")
				intentPublisher.onNext(GSVoiceIntent.FleetListIntent(roomId, liveId))
			}

			EffectState.CreateFleetFail -> {
				Logger.info(TAG + "_Fleet", "创建车队失败" + state.roomData.errorMsg)
				state.roomData.errorMsg?.let { error ->
					ToastUtil.show(error)
				}
			}

			EffectState.CloseFleetSuccess -> {
				Logger.info(TAG + "_Fleet", "关闭车队成功" + state.roomData.closedFleetId)
				// Removes the closed fleet by its id. The list is not fetched again.
				findViewById<GSFleetViewContainer>(R.id.fleet_view_container).removeFleet(state.roomData.closedFleetId)
			}

			EffectState.CloseFleetFail -> Logger.info(
				TAG + "_Fleet",
				"关闭车队失败" + state.roomData.errorMsg
			)

			EffectState.JoinFleetSuccess -> {
				Logger.info(TAG + "_Fleet", "加入车队成功" + state.roomData.joinedFleet?.create_uid)
				// Replaces only the joined fleet in the container with the returned fleet.
				findViewById<GSFleetViewContainer>(R.id.fleet_view_container).updateFleet(state.roomData.joinedFleet)
			}

			EffectState.JoinFleetFail -> {
				Logger.info(TAG + "_Fleet", "加入车队失败" + state.roomData.errorMsg)
				state.roomData.errorMsg?.let { error ->
					ToastUtil.show(error)
				}
			}

			EffectState.QuitFleetSuccess -> {
				Logger.info(TAG + "_Fleet", "退出车队成功" + state.roomData.quitFleet?.create_uid)
				findViewById<GSFleetViewContainer>(R.id.fleet_view_container).updateFleet(state.roomData.quitFleet)
			}

			EffectState.QuitFleetFail -> Logger.info(
				TAG + "_Fleet",
				"退出车队失败" + state.roomData.errorMsg
			)

			EffectState.StartGameSuccess -> {
				Logger.info(
					TAG + "_Fleet",
					"开始游戏成功" + state.roomData.startGameResponse?.game_schema
				)
				// Opens the game schema, then ends the live or leaves the room. Without a schema
				// nothing happens.
				state.roomData.startGameResponse?.game_schema?.let {
					SGSchemeManage.execute(this, Uri.parse(it))
					if (viewState.roomData.isAnchor) {
						intentPublisher.onNext(GSVoiceIntent.CloseLiveIntent(roomId))
					} else {
						intentPublisher.onNext(GSVoiceIntent.LeaveRoomIntent(creatorId, roomId))
					}
				}
			}

			EffectState.StartGameFail -> {
				Logger.info(TAG + "_Fleet", "开始游戏失败" + state.roomData.errorMsg)
				state.roomData.errorMsg?.let { error ->
					ToastUtil.show(error)
				}
			}

			EffectState.FleetRefreshMessage -> {
				Logger.info(
					TAG + "_Fleet",
					"收到车队更新下行消息" + state.roomData.fleetRefresh?.message
				)
				// 随机延迟，避免同时刷新
				val delay = Math.random() * 1000
				// Example: Math.random() returning 0.42 gives a 420 ms wait before the fleet list
				// is requested again.
				Handler().postDelayed({
					Logger.info(TAG + "_Fleet", "收到车队更新下行消息，开始更新车队")
					intentPublisher.onNext(GSVoiceIntent.FleetListIntent(roomId, liveId))
				}, delay.toLong())
			}

			EffectState.FleetCloseMessage -> {
				Logger.info(TAG + "_Fleet", "收到车队关闭下行消息")
				state.roomData.fleetClose?.let {
					ToastUtil.show(it.message)
				}
			}

			// Builds a game-result chat card only when greet info, game record, user list and game
			// info are all present. Owner fields that are missing default to empty strings or 0.
			EffectState.FleetRecordMessage -> {
				Logger.info(TAG + "_Fleet", "收到车队战绩下行消息")
				state.roomData.fleetRecord?.let { record ->
					record.greetInfo?.let { greetInfo ->
						val portrait = greetInfo.owner_profile?.portrait ?: ""
						val nick = greetInfo.owner_profile?.nick ?: ""
						val uid = greetInfo.owner_profile?.uid ?: 0L
						val hallUrl = greetInfo.owner_charm?.hall_url ?: ""
						val exp = greetInfo.owner_charm?.exp?.toLong() ?: 0L
						val level = greetInfo.owner_charm?.level ?: 0
						val charmInfo = CharmLevelData("", hallUrl, level, exp)
						val owner = LocalProfile("", nick, portrait, uid, charmInfo)
						record.gameRecord?.let { result ->
							result.user_list?.let { list ->
								result.game_info?.let { gameInfo ->
									val users = ArrayList<GSVoice.PubGameUserInfo>()
									for (item in list) {
										val userInfo = item.user_info
										val portraitUser = userInfo?.portrait ?: ""
										val nickUser = userInfo?.nick ?: ""
										val portraitFrame = userInfo?.portrait_frame ?: ""
										val uidUser = userInfo?.uid ?: 0L
										val isFriend = item.is_friend
										// 2 离开，0 胜利，1 失败
										val gameResult = if (item.game_record?.isIs_leave == true) {
											2
										} else if (item.game_record?.isWin == true) {
											0
										} else {
											1
										}
										// Leaving takes priority over winning, so a player flagged
										// both as left and as a winner is recorded as 2.
										users.add(
											GSVoice.PubGameUserInfo(
												portraitUser,
												portraitFrame,
												nickUser,
												uidUser,
												gameResult,
												isFriend
											)
										)
									}
									findViewById<PublicChatterView>(R.id.publicChatterView).addMessages(
										listOf(
											GSVoice.PubGameResultInfo(
												owner,
												gameInfo.game_icon ?: "",
												gameInfo.game_mode_text ?: "",
												users = users
											)
										)
									)
								}
							}
						}
					}
				}
			}

			// Copies the room ids and info into the fields and header. The rename field is
			// prefilled with at most 15 characters to match its editor limit, while the title
			// shows the full name. Room init follows, and the fleet data is fetched when
			// roomPattern is 10.
			EffectState.RoomInfo -> {
				state.roomData.roomInfo?.let { info ->
					creatorId = info.creatorId
					liveId = info.liveId
					roomId = info.roomId
					roomName = info.roomName
					findViewById<SGAvatarPortraitView>(R.id.prv_room_icon).load(info.portrait)
					findViewById<TextView>(R.id.tv_room_name).text = roomName
					findViewById<TextView>(R.id.tv_room_number).text = info.roomNumber
					if (roomName.length > 15) {
						findViewById<EditText>(R.id.et_content).setText(roomName.substring(0, 15))
					} else {
						findViewById<EditText>(R.id.et_content).setText(roomName)
					}
					findViewById<SGPortraitView>(R.id.pv_close_user).load(info.portrait)
					findViewById<SGPortraitView>(R.id.pv_close_user).setFrameImageURI(info.portraitFrame)
					findViewById<TextView>(R.id.tv_close_nick).text = info.nick
					roomNotice = info.notice
					intentPublisher.onNext(GSVoiceIntent.RoomInitIntent(roomId, liveId))
					if (roomPattern == 10) {
						initFleetInfo()
					}
				}
			}

			// Works like RoomInfo, but also passes the ids to the gift board and the chat. The mic
			// bar follows slotIndex: zero or more means the user already holds a slot. roomName is
			// not updated here.
			EffectState.EnterRoom -> {
				DialogUtil.dismissDialog(this, dialog)
				state.roomData.roomInfo?.let { info ->
					LantarenTracker.trackRoomView()
					creatorId = info.creatorId
					liveId = info.liveId
					roomId = info.roomId
					findViewById<GiftModelView>(R.id.giftModelView).setLiveId(info.liveId)
					findViewById<GiftModelView>(R.id.giftModelView).setRoomId(info.roomId)
					findViewById<PublicChatterView>(R.id.publicChatterView)?.setRoomInfo(roomId, liveId, creatorId)
					intentPublisher.onNext(GSVoiceIntent.RoomInitIntent(roomId, liveId))
					findViewById<SGAvatarPortraitView>(R.id.prv_room_icon).load(info.portrait)
					findViewById<TextView>(R.id.tv_room_name).text = info.roomName
					findViewById<TextView>(R.id.tv_room_number).text = info.roomNumber
					findViewById<SGPortraitView>(R.id.pv_close_user).load(info.portrait)
					findViewById<SGPortraitView>(R.id.pv_close_user).setFrameImageURI(info.portraitFrame)
					findViewById<TextView>(R.id.tv_close_nick).text = info.nick
					// 绑定麦
					if (state.roomData.slotIndex >= 0) {
						bindMicState()
					} else {
						unBindMicState()
					}
					roomNotice = info.notice
					if (roomPattern == 10) {
						initFleetInfo()
					}
				}
			}

			// When the room is already closed (status 2), this finishes only if needFinish is
			// true. Otherwise it tracks the exit and finishes.
			EffectState.QuitRoom -> {
				val status = state.roomData.roomStatus
				if (status != null && status.status == 2) {
					if (state.roomData.needFinish == true) {
						finish()
					}
					return
				}
				LantarenTracker.trackMoreExitClick()
				finish()
			}

			EffectState.RoomMembers -> {
				state.roomData.roomMembers?.let {
					adapter.setData(it)
				}
			}

			EffectState.MemberCount -> {
				findViewById<TextView>(R.id.tv_member_count).text = state.roomData.memberCount.toString()
			}

			EffectState.SlotsUpdate -> {
				state.roomData.slots?.let {
					changeSlot(it)
				}
			}

			EffectState.RoomStatus -> {
				state.roomData.roomStatus?.let {
					// Status 2 moves the screen into the closed-room state. Any other status does
					// nothing.
					if (it.status == 2) {
						closeRoom()
					}
				}
			}

			EffectState.RoomAction -> {
				state.roomData.roomAction?.let {
					// An action of type 3 also closes the room. Any other type is ignored.
					if (it.type == 3) {
						closeRoom()
					}
				}
			}

			EffectState.HomeOwnerOperation -> {
				state.roomData.homeOwnerOpState?.let {
					// An off value of 1 mutes. Any other value unmutes.
					if (it.off == 1) {
						mute(state.roomData.isAnchor)
					} else {
						unMute(state.roomData.isAnchor)
					}
				}
			}

			EffectState.CloseRoomAndFinish -> {
				closeRoomAndFinish()
			}

			EffectState.UnBindMic -> {
				unBindMicState()
			}

			EffectState.SytaTo -> {
				DialogUtil.dismissDialog(this, dialog)
				state.roomData.sytaToResult?.let { result ->
					when (result.type) {
						GSVoiceAction.SytaTo.JoinAnchor -> bindMicState()
						// The response must be a KickOutJoinAnchor, or the cast throws. The ban
						// for the kicked uid follows as a separate Forbid request. A non-anchor
						// switches its own bar to the off-slot layout.
						GSVoiceAction.SytaTo.KickOutAndForbid -> {
							val response = result.response as GSVoiceMicResponse.KickOutJoinAnchor
							if (!state.roomData.isAnchor) {
								unBindMicState()
							}
							intentPublisher.onNext(
								GSVoiceIntent.SytaToIntent(
									GSVoiceAction.SytaTo.Forbid,
									GSVoiceMicRequest.Forbid(roomId, liveId, response.uid)
								)
							)
						}
						GSVoiceAction.SytaTo.QuitJoinAnchor -> unBindMicState()
						GSVoiceAction.SytaTo.Mute -> mute(state.roomData.isAnchor)
						GSVoiceAction.SytaTo.UnMute -> unMute(state.roomData.isAnchor)
						else -> {
						}
					}
				}
			}

			EffectState.SlotsChange -> {
				state.roomData.slots?.let {
					changeSlot(it)
				}
			}

			EffectState.PropPlaying -> {
				// Blocks the prop window until the current user's own prop animation timer ends.
				isOpenPropWindow = false
			}

			EffectState.PropFail -> {
				ToastUtil.show(state.roomData.errorMsg)
			}

			EffectState.PropAnimation -> {
				state.roomData?.let { data ->
					data.propManager?.let {
						startPropAnimation(it)
					}
				}
			}

			// When showGameDialog is true, the group dialog is shown first and the permission
			// request starts from its callback. Otherwise permission is requested directly. If
			// granted, fleetExecute runs. If refused, or the request errors, a toast is shown.
			EffectState.FleetMicPermission -> {
				state.roomData?.let { data ->
					if (data.showGameDialog == true) {
						ARouter.getInstance().navigation(SGGameDialogService::class.java).showGroupDialog(this, 0) {
							PermissionRequester(this@GSLantaRenActivity).request(Manifest.permission.RECORD_AUDIO)
								.onErrorResumeNext(rx.Observable.just(false))
								.subscribe {
									if (it) {
										fleetExecute()
									} else {
										ToastUtil.show("请打开麦克风权限~")
									}
								}
						}
					} else {
						PermissionRequester(this).request(Manifest.permission.RECORD_AUDIO)
							.onErrorResumeNext(rx.Observable.just(false))
							.subscribe {
								if (it) {
									fleetExecute()
								} else {
									ToastUtil.show("请打开麦克风权限~")
								}
							}
					}
				}
			}

			// Ends the live or leaves the room before opening the next scheme, if there is one.
			EffectState.GotoGame -> {
				if (viewState.roomData.isAnchor) {
					intentPublisher.onNext(GSVoiceIntent.CloseLiveIntent(roomId))
				} else {
					intentPublisher.onNext(GSVoiceIntent.LeaveRoomIntent(creatorId, roomId))
				}
				state.roomData.nextScheme?.let {
					SGSchemeManage.execute(this, Uri.parse(it))
				}
			}

			else -> {
			}
		}
	}

	/**
	 * Hides the keyboard of the editor matching windowType. Any other value does nothing.
	 */
	fun hideKeyboardWindow(windowType: Int) {
		when (windowType) {
			0 -> KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.chat_input_et))
			1 -> KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.et_content))
			2 -> KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.et_notice))
		}
	}

	/**
	 * Uses the same last-match slot scan as kickOutSlot. The unmute request is sent only when the
	 * user holds a slot.
	 */
	private fun homeOwnerBeUnMuteUser(uid: Long) {
		val slots = viewState?.roomData?.slots
		slots?.let { list ->
			var positionId = -1
			for (item in list.withIndex()) {
				if (item.value.user?.uid != uid) {
					continue
				}
				positionId = item.value.position
			}
			if (positionId >= 0) {
				intentPublisher.onNext(
					GSVoiceIntent.SytaToIntent(
						GSVoiceAction.SytaTo.HomeOwnerUnMute,
						GSVoiceMicRequest.HomeOwnerUnMute(roomId, liveId, positionId, uid)
					)
				)
			}
		}
	}

	/** Opens the user's own microphone again (the notices call this before they take the user to another room). */
	fun unMute() = unMute(viewState.roomData.isAnchor)

	/**
	 * Mirrors mute: the marker is hidden on slot view 0 for the anchor, or on the view at
	 * slotIndex for others. The matching push view is unmuted, and the toggle is rebound to send
	 * Mute.
	 */
	private fun unMute(isAnchor: Boolean) {
		findViewById<ImageView>(R.id.bottom_mic_off_on).setImageResource(R.drawable.voice_icon_mic_on)
		if (isAnchor) {
			slotViews[0]?.setVoiceOffState(View.GONE)
			NvwaLiveSDK.getInstance().getLiveSdkService()?.getPushStreamFrameView()?.notifyMute(false)
		} else {
			slotViews[viewState.roomData.slotIndex]?.setVoiceOffState(View.GONE)
			NvwaLiveSDK.getInstance()?.getSytaToSdkService()?.getSelfPushStreamView()?.notifyMute(false)
		}
		ViewRx.clicks(findViewById<ImageView>(R.id.bottom_mic_off_on)).subscribe {
			intentPublisher.onNext(
				GSVoiceIntent.SytaToIntent(
					GSVoiceAction.SytaTo.Mute,
					GSVoiceMicRequest.Mute(
						roomId,
						liveId,
						viewState.roomData.slotIndex
					)
				)
			)
		}
	}

	/**
	 * Needs both the SVGA file name and the level drawable, otherwise nothing plays. propLevel
	 * starts at 1, so level 1 reads drawable index 0.
	 */
	private fun startPropAnimation(action: GSVoice.PropManager) {
		val frames = GameAssetLoader.getSvgaFileName(action.propId.toString())
		val drawablePic = GameAssetLoader.getDrawableByCode(action.propLevel - 1, action.propId.toString())

		if (frames != null && drawablePic != null) {
			val slotView = slotViews[action.position]
			// Once the animation has loaded, the prop message goes to the chat. A timer of
			// duration seconds then hides the prop views. Example: duration 5 hides them after
			// five seconds. If the prop belongs to the current user, the prop window unlocks
			// again.
			slotView?.loadPropSVGResources(frames, drawablePic) {
				val message = action.message
				if (message != null) {
					// 发送一条房间弹幕消息
					findViewById<PublicChatterView>(R.id.publicChatterView)?.addGiftMessages(listOf(message))
				}
				val disposable = Observable.timer(action.duration, TimeUnit.SECONDS)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe {
						if (action.uid == PelneFenSdk.getInstance().uid) {
							isOpenPropWindow = true
						}
						slotView?.setPropViewState(View.GONE, View.GONE)
					}
				disposable.addTo(mDisposable)
			}
		}
	}

	/**
	 * Builds a one-button tip with a don't-show-again checkbox. windowType decides which flag the
	 * checkbox drives and which preference key is saved on confirm. Cancel is hidden but still
	 * only dismisses the dialog.
	 */
	private fun showDialog(content: String, windowType: Int) {
		val mDialog = GSCommonDialog(this)
		mDialog.showCheckBox()
		mDialog.setTitleVisibility(View.GONE)
		mDialog.setContent(content)
		mDialog.setCancelVisibility(View.GONE)
		mDialog.setConfirmText("知道了")
		mDialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
		mDialog.setOnBtnClickListener(object : GSCommonDialog.OnBtnClickListener {
			override fun onConfirm(commonDialog: GSCommonDialog?) {
				if (windowType == 1) {
					if (isRoomNameSelected) {
						SpUtil.put(GlobalContext.getAppContext(), roomNameSp, true)
					}
				} else if (windowType == 2 && isNoticeSelected) {
					SpUtil.put(GlobalContext.getAppContext(), roomNoticeSp, true)
				}
				commonDialog?.dismiss()
			}

			override fun onCancel(commonDialog: GSCommonDialog?) {
				commonDialog?.dismiss()
			}

			override fun onCheckChanged(commonDialog: GSCommonDialog?, isCheck: Boolean) {
				if (windowType == 1) {
					isRoomNameSelected = isCheck
				} else if (windowType == 2) {
					isNoticeSelected = isCheck
				}
			}
		})
		mDialog.show()
	}

	/**
	 * The target id defaults to 0 when params are null.
	 */
	override fun addBuddy(content: String, params: ChatComeParams?) {
		intentPublisher.onNext(
			GSVoiceIntent.AddBuddyIntent(
				params?.targetId ?: 0L,
				content,
				params
			)
		)
	}

	/**
	 * A user sitting on a slot is kicked with KickOutAndForbid, and the ban follows when the
	 * SytaTo result comes back in render. A user on no slot is banned directly. If the slot list
	 * is null, nothing is sent.
	 */
	private fun forbidAndKickOut(uid: Long) {
		val slots = viewState?.roomData?.slots
		slots?.let { list ->
			var positionId = -1
			for (item in list.withIndex()) {
				if (item.value.user?.uid != uid) {
					continue
				}
				positionId = item.value.position
			}

			if (positionId >= 0) {
				intentPublisher.onNext(
					GSVoiceIntent.SytaToIntent(
						GSVoiceAction.SytaTo.KickOutAndForbid,
						GSVoiceMicRequest.KickOutJoinAnchor(positionId, uid)
					)
				)
			} else {
				intentPublisher.onNext(
					GSVoiceIntent.SytaToIntent(
						GSVoiceAction.SytaTo.Forbid,
						GSVoiceMicRequest.Forbid(roomId, liveId, uid)
					)
				)
			}
		}
	}

	/**
	 * Opens a chat with the same target, using type 1 params.
	 */
	override fun confirm(chatComeParams: ChatComeParams) {
		val chatParam = ChatComeParams(
			chatComeParams.targetId,
			1,
			chatComeParams.name,
			chatComeParams.portrait
		)
		jumpService.jumpToChat(this, chatParam)
	}

	override fun confirm() {
	}

	override fun cancel() {
	}

    //关闭直播结束监听
    class CloseLiveCallback : EntityDataListener<GSVoiceSDK.CloseLiveResultCallBack> {
        override fun onNewData(back: GSVoiceSDK.CloseLiveResultCallBack?) {
        }

        override fun onError(error: NvwaError) {
        }
    }

}
