/*
 * Shows a two-page gift panel (a gift page and a bag page) with the user's balance, recharge
 * entries and send buttons, and sends the selected gift to the first chosen recipient.
 * GiftPanelAdapter stores the selected gift for each page in selectMap, and selectGiftCallback
 * reports the visible page's selection as the page changes. sendSelectedGift reads the current
 * page's selection, checks the balance and calls the repository's gift or bag endpoint on the IO
 * scheduler. It reports the result to SendGiftCallback on the main thread. Callers must set
 * recipients with updateSendTo before sending, and the balance reloads when a theme is applied or
 * the window gains focus.
 */
package com.melvabex.gsgiftcomponent.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.device.DensityUtil
import gift.ui.GiftSizes
import app.common.ui.NumberFormatUtils
import app.common.ui.ToastUtils
import app.listener.DebouncedClickListener
import app.util.ext.choose
import app.gift.GiftWallTracker
import com.melvabex.gs.repository.data.gift.GSGift
import app.gift.repository.GiftRepository2 as GSGiftRepository
import app.user.source.PelneFenRepository
import app.gift.action.GiftAction
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.rx.addTo
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.track.TrackManager as StatisticsAgent
import com.melvabex.gscommoncomponent.track.code.TrackGiftTabClick
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsgiftcomponent.Theme
import com.melvabex.gsgiftcomponent.adapter.GiftPanelAdapter
import com.melvabex.gsgiftcomponent.live.TinyGiftContinueSendView
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.koin.java.KoinJavaComponent
import rx.Observable

/**
 * Fields declared above the init block (selectMap, adapter) are ready when initView runs. Fields
 * declared below it only get their initial values after init returns, so initView must not read
 * them.
 */
class GiftPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)

    /**
     * Read only by sendStopMsg, which does nothing while this is null.
     */
    private var giftToPresent: GSGift.Gift? = null

    val mPelneFenRepository: PelneFenRepository by KoinJavaComponent.inject(PelneFenRepository::class.java)

    val mGSGiftRepository: GSGiftRepository by KoinJavaComponent.inject(GSGiftRepository::class.java)

    /**
     * Looked up again on every access rather than cached; null if the layout has no view with that
     * id.
     */
    val viewpager: ViewPager? get() = findViewById(R.id.viewPager)

    /**
     * onGiftSelected fires before a request is made and onGiftSent fires once with its outcome;
     * both receive the first recipient.
     */
    public interface SendGiftCallback {
        fun onGiftSelected(gift: GSGift.Gift, user: ChatComeParams)

        fun onGiftSent(success: Boolean, gift: GSGift.Gift, user: ChatComeParams)
    }

    /**
     * Holds the balance and send subscriptions; once disposed, a CompositeDisposable immediately
     * disposes anything added later.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Reloads the balance each time the window gains focus.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            fetchTotalBeans()
        }
    }

    fun setCurrentItem(position: Int) {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager?.setCurrentItem(position)
    }

    /**
     * Stores the theme, recolors the balance label and send button, then reloads the balance.
     */
    public fun applyTheme(theme: Theme) {
        this.theme = theme
        updateUiByTheme(theme)
        fetchTotalBeans()
    }

    private fun updateUiByTheme(theme: Theme) {
        findViewById<TextView>(R.id.txtMoneyAccount).setTextColor(resources.getColor(theme.accountMoneyTextColorId()))
        findViewById<TextView>(R.id.txtSend).setText(resources.getString(theme.sendBtnTextId()))
        findViewById<TextView>(R.id.txtSend).setBackgroundResource(theme.sendBtnBgId())
    }

    /**
     * Loads user info on the IO scheduler and shows its gold on the main thread. On error it falls
     * back to the SDK's cached financial gold, or 0 when that is absent, so the label and gold
     * still get a value.
     */
    private fun fetchTotalBeans() {
        mPelneFenRepository.getMyInfo(PelneFenAction.GetUserInfoAction).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            gold = it.gold
            findViewById<TextView>(R.id.txtMoneyAccount).setText(NumberFormatUtils.formatCount(it.gold))
        }, {
            findViewById<TextView>(R.id.txtMoneyAccount).setText(NumberFormatUtils.formatCount(PelneFenSdk.getInstance().financialLiveData?.value?.gold ?: 0f))
            gold = PelneFenSdk.getInstance().financialLiveData?.value?.gold ?: 0f
        }).addTo(disposables)
    }


    /**
     * Last selected gift per page index, so switching tabs restores each page's own selection; a
     * missing entry means nothing is selected on that page.
     */
    private var selectMap = HashMap<Int, GSGift.Gift>()

    private fun gotoRecharge() {
        jumpService.openRecharge(context)
    }

    /**
     * Builds a two-tab title strip in adjust mode with no indicator line. ViewPagerHelper.bind
     * runs only when both views exist and keeps the titles in step with swipes.
     */
    private fun initMagicIndicator() {
        val c = mutableListOf<String>()
        c.add("礼物")
        c.add("背包")

        val navigator = CommonNavigator(context)
        navigator.setAdjustMode(true)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return c.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.typeface = Typeface.DEFAULT_BOLD
                titleView.textSize = 14f
                titleView.normalColor = resources.getColor(R.color.color_565656)
                titleView.selectedColor = resources.getColor(R.color.color_FC7D05)
                titleView.text = c[index]
                titleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Searches this view and its children for the id giftPanelView; if none is
                        // found, the click only records the tracking event.
                        findViewById<GiftPanelView>(R.id.giftPanelView)?.viewpager?.setCurrentItem(index)
                        if (index == 1) {
                            trackTabClick("bag")
                        } else {
                            trackTabClick("default")
                        }
                    }
                })
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator)?.navigator = navigator
        if (findViewById<MagicIndicator>(R.id.magic_indicator) != null && findViewById<ViewPager>(R.id.viewPager) != null) {
            ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById(R.id.viewPager))
        }
    }

    /**
     * Receives (original, gift) for each pick, stores it under page index original, then
     * re-reports the current page's selection. Example: a pick on page 1 while currentType is 0
     * sets selectMap[1] but reports selectMap[0], if any.
     */
    private val adapter: GiftPanelAdapter = GiftPanelAdapter(context, Theme.IM_LIGHT) { original, gift ->
        selectMap[original] = gift
        selectMap[currentType]?.apply { selectGiftCallback(this) }
    }

    init {
        inflate(context, R.layout.widget_gift_panel_view, this)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.txtGotoRecharge).setOnClickListener(object : DebouncedClickListener() {
            override fun onThrottledClick(view: View) {
                gotoRecharge()
            }
        })
        findViewById<ImageView>(R.id.imgGotoRecharge).setOnClickListener(object : DebouncedClickListener() {
            override fun onThrottledClick(view: View) {
                gotoRecharge()
            }
        })
        // Normal send; continuous sends come from continuousSendBtn with continuous set to true.
        findViewById<TextView>(R.id.txtSend).setOnClickListener {
            sendSelectedGift(false)
        }
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        val layoutParams = viewPager.layoutParams
        // Pager height is the GiftSizes panel height plus 20dp converted to pixels by DensityUtil.
        layoutParams.height = GiftSizes.getPanelHeight(context) + DensityUtil.dip2px(context, 20f)
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Tracks the visible page so sending and isContinuous use it, and reports that page's
            // stored selection, if any.
            override fun onPageSelected(position: Int) {
                currentType = position
                selectMap[currentType]?.apply { selectGiftCallback(this) }
            }

        })

        findViewById<TinyGiftContinueSendView>(R.id.continuousSendBtn).setSendListener {
            Log.d("lxx", "连送小礼物")
            sendSelectedGift(true)
        }

        // When a continuous run ends, the normal send button reappears, the count resets so the
        // next run starts at zero, and a stop message is scheduled.
        findViewById<TinyGiftContinueSendView>(R.id.continuousSendBtn).setDismissListener {
            //结束连送
            findViewById<TextView>(R.id.txtSend).visibility = View.VISIBLE
            continuousCount = 0
            sendStopMsg()
        }

        initMagicIndicator()
    }

    /**
     * 发送结束状态的消息
     */
    private fun sendStopMsg() {
        // Copied into a local so the null check still holds inside the delayed lambda.
        val gift = giftToPresent
        if (gift != null && usersToPresent.isNotEmpty()) {
            val user = usersToPresent[0]
            // Calls doSendStop 300 ms later with the recipient captured now, so changing
            // recipients afterwards does not change its target.
            Observable
                    .timer(300, TimeUnit.MILLISECONDS)
                    .doOnNext {
                        doSendStop(gift, user)
                    }
                    .subscribe()
        }

    }

    /**
     * Cancels every subscription held in disposables; the panel should not be used to send
     * afterwards.
     */
    fun dispose() {
        disposables.dispose()
    }

    /**
     * 结束连谁状态
     */
    fun finishContinuousStatus() {
        // Dismisses the continuous-send button; called when the count reaches MAX_CONTINUOUS_COUNT
        // and whenever recipients change.
        findViewById<TinyGiftContinueSendView>(R.id.continuousSendBtn).dismiss()
    }

    /**
     * Sends in the current continuous run, checked against MAX_CONTINUOUS_COUNT and reset to 0 by
     * the dismiss listener.
     */
    private var continuousCount = 0
    private var imType: Long? = 0L
    private var groupId: Long? = 0L
    /**
     * Recipients; only the first one is sent to, and sending and sendStopMsg do nothing while the
     * list is empty.
     */
    private val usersToPresent = mutableListOf<ChatComeParams>()
    /**
     * Visible page index: 0 sends through sendGift2 with a balance check, and any other value
     * sends through sendBag2.
     */
    var currentType = 0
    private var liveId: String? = ""
    private var roomId: String? = ""
    private var selectGiftCallback: (GSGift.Gift) -> Unit = {}

    private var sendCallback: SendGiftCallback? = null

    private var theme = Theme.IM_LIGHT

    /**
     * Last balance set by fetchTotalBeans; null counts as 0 in the balance check.
     */
    private var gold: Float? = 0f

    fun setImType(imType: Long) {
        this.imType = imType
    }

    fun setGroupId(groupId: Long) {
        this.groupId = groupId
    }

    fun setLiveId(liveId: String) {
        this.liveId = liveId
    }

    fun setRoomId(roomId: String) {
        this.roomId = roomId
    }

    fun setSelectGiftCallback(selectGiftCallback: (GSGift.Gift) -> Unit) {
        this.selectGiftCallback = selectGiftCallback
    }

    fun setSendCallback(callback: SendGiftCallback) {
        sendCallback = callback
    }

    companion object {
        /**
         * A continuous run is ended once its count reaches this value.
         */
        const val MAX_CONTINUOUS_COUNT = 99
    }

    /**
     * True on page 1; sendSelectedGift uses it to skip the balance check there.
     */
    fun isContinuous(): Boolean {
        return currentType == 1
    }

    /**
     * Requires a non-empty usersToPresent. A null imType or groupId becomes 0, and a null liveId
     * or roomId becomes an empty string; the result carries the updated bag list.
     */
    private fun sendBag2(gift: GSGift.Gift): Maybe<GSGift.GSGiftWall> {
        return mGSGiftRepository.sendBag(GiftAction.SendBagGiftAction(gift.id, PelneFenSdk.getInstance().uid, usersToPresent[0].targetId, imType
                ?: 0, groupId
                ?: 0, gift.wall_id, gift.props_id, gift.goods_id, 1, liveId ?: "", roomId ?: "")).map { it }
    }

    /**
     * Uses the same recipient and id defaults as sendBag2; the result's num is shown as the new
     * balance.
     */
    private fun sendGift2(gift: GSGift.Gift): Maybe<GSGift.CoinInfoData> {
        return mGSGiftRepository.sendGift(GiftAction.SendGiftAction(gift.id, PelneFenSdk.getInstance().uid, usersToPresent[0].targetId, imType
                ?: 0, groupId
                ?: 0, gift.wall_id, liveId ?: "", roomId ?: "")).map { it }
    }

    private fun maySwitchToContinuousStatus(gift: GSGift.Gift, giftSent: Boolean) {
        val theme = Theme.IM_LIGHT
    }

    private fun doSendStop(gift: GSGift.Gift, user: ChatComeParams) {
    }

    //选中礼物，点击发送
    private fun sendSelectedGift(continuous: Boolean) {
        GiftWallTracker.trackSendClick()
        val selectedGift = selectMap[currentType]
        val needGold = selectedGift?.price?.toFloat() ?: 0f
        if (needGold > (gold ?: 0f) && !isContinuous()) {
            ToastUtils.show("当前余额不足")
            gotoRecharge()
            return
        } else {
            //发送礼物

            //准备发送啦
            if (selectedGift != null) {
                if (usersToPresent.isNotEmpty()) {
                    // Result callbacks read usersToPresent[0] when the request completes, so they
                    // see the new first recipient if the list changed meanwhile.
                    sendCallback?.onGiftSelected(selectedGift, usersToPresent[0])
                    if (currentType == 0) {//礼物馆
                        sendGift2(selectedGift).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    sendCallback?.onGiftSent(true, selectedGift, usersToPresent[0])
                                    val coins = it.num
                                    ToastUtils.show("赠送成功")
                                    // Shows the num returned for the gift send on the balance
                                    // label.
                                    findViewById<TextView>(R.id.txtMoneyAccount).setText(NumberFormatUtils.formatCount(coins.toFloat()))
                                }, {
                                    ToastUtils.show("赠送失败")
                                    sendCallback?.onGiftSent(false, selectedGift, usersToPresent[0])
                                })
                                .addTo(disposables)
                    } else {//背包
                        sendBag2(selectedGift).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    ToastUtils.show("赠送成功")
                                    sendCallback?.onGiftSent(true, selectedGift, usersToPresent[0])
                                    // Refreshes the bag page with the list returned for the bag
                                    // send.
                                    adapter.updateGifts(currentType, it.list)
                                }, {
                                    ToastUtils.show("赠送失败")
                                    sendCallback?.onGiftSent(false, selectedGift, usersToPresent[0])
                                })
                                .addTo(disposables)
                    }
                    // These steps run right after the request starts, not after it completes.
                    maySwitchToContinuousStatus(selectedGift, continuous)
                    continuousCount = (continuousCount + 1).choose(1) { continuous } //连送上报的次数
                    if (continuousCount >= MAX_CONTINUOUS_COUNT) {
                        // 达到上限，结束连送
                        finishContinuousStatus()
                    }
                }
            }
        }
    }

    /**
     * 通用Tab类型点击埋点
     */
    private fun trackTabClick(type: String) {
        // Sends a TrackGiftTabClick event with the given type through TrackManager.
        val giftTabClick = TrackGiftTabClick()
        giftTabClick.type = type
        StatisticsAgent.track(giftTabClick)
    }

    /**
     * 用户数据更新，这时要停止连送动画
     */
    public fun updateSendTo(users: List<ChatComeParams>) {
        // Ends any continuous run first so it does not carry over to the new recipients, then
        // replaces the list contents in place.
        finishContinuousStatus()
        usersToPresent.clear()
        usersToPresent.addAll(users)
    }

    /**
     * Wraps a single recipient in a one-item list.
     */
    public fun updateSendToUser(user: ChatComeParams) {
        updateSendTo(listOf(user))
    }
}
