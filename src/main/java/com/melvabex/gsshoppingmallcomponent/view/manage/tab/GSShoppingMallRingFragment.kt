/*
 * Shows the ring tab of the mall as a grid and runs its purchase flow through an MVI loop. User
 * actions become GSMallIntent values pushed into intentPublisher, and render() turns each
 * GSMallViewState into refresh, toast, dialog or list updates. Tapping an item opens a buy dialog
 * or a detail dialog, depending on its canBuy value. A successful purchase leads to a dress-up
 * prompt and then a send dialog that emits a SendRingIntent, while result code 50002 leads to a
 * recharge prompt. The isSelected field is shared state: the confirm dialog's checkbox writes it,
 * and both places that build a BuyGoodsIntent read it.
 */
package com.melvabex.gsshoppingmallcomponent.view.manage.tab

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.dialog3.LoadingDialog
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.common.ui.ToastUtils
import app.gift.model.BuyGoodsData
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.ui.dialog.TwoButtonDialog
import com.melvabex.gscommoncomponent.routerparam.GoodsDeatilParams
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import app.common.util.DialogUtils
import app.common.util.DrawableUtils
import app.mall.intent.GSMallIntent
import app.mall.intent.MallTracker
import com.melvabex.gsshoppingmallcomponent.R
import com.melvabex.gsshoppingmallcomponent.view.GSMallViewState
import app.mall.viewmodel.GSShoppingMallViewModel
import shopping.mall.adapter.GSShoppingMallAdapter
import app.shopping.goodsdetail.SendRingDialog
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GSMallBuyProductDialog
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GoodsDeatilDialogFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Timed
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.mall_fragment_decorate.*
import org.koin.android.ext.android.inject

//商城戒指Fragment
class GSShoppingMallRingFragment : MviBaseFragment<GSShoppingMallViewModel, GSMallIntent, GSMallViewState>() {
    /**
     * Built lazily, so requireContext() is only called on first use, once the fragment is
     * attached. ShowLoading shows it, and the result states that follow close it through
     * DialogUtils.
     */
    private val dialog: LoadingDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * Injected through Koin and used only by showBuyNoMoneyDialog to open the recharge page.
     */
    private val jumpService: SGJumpService by inject()

    public companion object {
        public  fun newInstance(): GSShoppingMallRingFragment {
            return GSShoppingMallRingFragment()
        }
    }


    /**
     * Assigned in initView, so render() and the span lookup must run after initView or the
     * lateinit access throws.
     */
    private lateinit var adapter: GSShoppingMallAdapter

    override fun layout(): Int {
        return R.layout.mall_fragment_decorate
    }

    override fun initView() {
        // The click callback branches on canBuy: 1 opens the buy dialog, 2 opens the detail
        // dialog, and any other value does nothing.
        adapter = GSShoppingMallAdapter {
            when (it.canBuy) {
                1 -> {
                    //购买商品
                    GSMallBuyProductDialog.newInstance(
                        GSMallBuyProductDialog.DialogMallBuyProductModel(
                            id = it.goodsId,
                            type = it.type,
                            cover = it.portraitUrl,
                            skus = it.priceSkuList,
                            endColor = it.endBgColor,
                            tag = it.tagUrl,
                            title = it.title,
                            subtitle = it.mallDesc,
                            frame = it.portraitFrame, portrait = it.portraitImage
                        )
                    ).show(childFragmentManager, object : GSMallBuyProductDialog.OnBuyListener {
                        // Called by the buy dialog with the chosen sku. If mall data has not
                        // loaded yet, the purchase is dropped with no feedback. When buyTipState
                        // is set, a confirm dialog comes before the intent; otherwise the intent
                        // is sent at once with the current isSelected value.
                        override fun onBuy(buyId: Long, buyNum: Int, sku: GSMall.ShoppingMallSku) {
                            val mallData = viewState.result.mallData
                            if (mallData != null) {
                                if (mallData.buyTipState) {
                                    showConfirm(buyId, buyNum, sku, it.portraitUrl, it.endBgColor)
                                } else {
                                    intentPublisher.onNext(
                                        GSMallIntent.BuyGoodsIntent(
                                            buyId,
                                            buyNum,
                                            sku.price_type,
                                            sku.price,
                                            sku.timeout,
                                            isSelected,
                                            it.portraitUrl,
                                            it.endBgColor
                                        )
                                    )
                                }
                            }
                        }

                    })
                }
                2 -> {
                    //显示商品详情
                    GoodsDeatilDialogFragment.show(
                        childFragmentManager, GoodsDeatilParams(
                            endColor = it.endBgColor,
                            title = it.title,
                            headerFrame = it.portraitFrame,
                            themeUrl = it.nextUrl,
                            des = it.mallDesc,
                            isRing = true,
                            type = if (it.nextUrl.isNotBlank()) {
                                // A non-blank nextUrl marks the ring as UNOBTAIN in the detail
                                // dialog; a blank one gives NONE.
                                GoodsDeatilParams.TYPE.UNOBTAIN
                            } else {
                                GoodsDeatilParams.TYPE.NONE
                            },
                            tag = it.tagUrl,
                            subTitle = it.subGoodsDesc ?: "",
                            goodCover = it.portraitUrl
                        )
                    )
                }
            }


        }
        rv_root.adapter = adapter

        // TabTitle rows span all 3 columns and other items span 1. For example, items [TabTitle,
        // ring, ring, ring, ring] lay out as a full-width header, a row of three rings, then one
        // ring on the next row.
        val layoutManager = GridLayoutManager(requireContext(), 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {

                val result = adapter.items
                // The null and size checks cover an empty list, but position indexes adapter.items
                // directly, so the lookup depends on items matching what the adapter displays.
                return if (result != null && result!!.size > 0 && result!![position] is GSMall.TabTitle) {
                    3
                } else {
                    1
                }
            }

        }
        rv_root.layoutManager = layoutManager
        // The list refreshes only by pulling; automatic load-more paging is turned off.
        smart.setEnableAutoLoadMore(false)
        smart.setEnableOverScrollDrag(false)
        smart.setNoMoreData(false)
        smart.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull that arrives while the layout is in the Loading state is ignored, so two
                // loads are not started at once.
                if (smart.state == RefreshState.Loading) {
                    return
                }
                // This is the same Load(4) intent that intents() emits at start, so a pull simply
                // reloads the tab.
                intentPublisher.onNext(GSMallIntent.Load(4))
            }
        })
        // Subscribes the scroll-to-top stream once, while the view is set up.
        scrollToTop()
    }

    /**
     * Feeds the scroll-to-top pipeline in scrollToTop; each emitted value counts as one tap.
     */
    private val backClick = PublishSubject.create<Boolean>()

    //防抖多击事件
    object DurationFilter : Predicate<Timed<Boolean>> {
        // Receives the gap in milliseconds since the previous event, as stamped by timeInterval,
        // and passes only gaps under 300. For example, two debounced events 250 ms apart pass, but
        // 400 ms apart are dropped.
        override fun test(t: Timed<Boolean>): Boolean {
            if (t.time() < 300){
                return true
            }
            return false
        }
    }

    @SuppressLint("CheckResult")
    private fun scrollToTop() {
        // debounce waits for 100 ms of quiet, then timeInterval stamps each surviving event with
        // the time since the previous one. skip(1) drops the first event, whose gap is measured
        // from subscription time, and the filter keeps only quick repeats, which then scroll the
        // list to position 0.
        backClick
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .timeInterval(TimeUnit.MILLISECONDS)
            .skip(1L)
            .filter(DurationFilter)
            .subscribe {
                // rv_root can be null once the view is destroyed; in that case the scroll is
                // skipped.
                rv_root?.scrollToPosition(0)
            }
    }

    override fun intents(): Observable<MviIntent>? {
        // The starting intent stream is a single Load(4), which requests the tab's data.
        return Observable.just(GSMallIntent.Load(4))
    }

    /**
     * Holds the last state of the confirm dialog's checkbox. It is never reset, so once ticked it
     * is sent with every later BuyGoodsIntent from this fragment instance.
     */
    var isSelected = false
    /**
     * Dispatches on effectState. Any state not listed here falls to the else branch, which treats
     * the result as list data.
     */
    override fun render(state: GSMallViewState) {
        when (state.effectState) {
            GSMallViewState.EffectState.Loading -> {
                // Starts the pull-to-refresh animation after a 300 ms delay.
                smart?.autoRefresh(300)
            }
            GSMallViewState.EffectState.LoadingError -> {
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show(state.result.errorMessage)
                smart?.finishRefresh(true)
            }
            GSMallViewState.EffectState.ShowLoading -> {
                dialog?.setCancelable(false)
                dialog?.setSubtitleText("正在处理...")
                dialog?.show()
            }
            GSMallViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show(state.result.errorMessage)

            }
            GSMallViewState.EffectState.BuyGoods -> {
                DialogUtils.dismissDialog(activity, dialog)
                val data = state.result.buyGoodsData
                if (data != null) {
                    // Code 0 is handled as success: the buy dialog closes, the gold balance is
                    // updated, and the dress-up prompt appears. 50002 closes the dialog and shows
                    // the recharge prompt. Any other code shows readTip and leaves the buy dialog
                    // open.
                    when (data.readCode()) {
                        0 -> {
                            // The buy dialog is found by its fragment tag; if it is absent or not
                            // a DialogFragment, the cast yields null and dismiss is skipped.
                            val dialog =
                                childFragmentManager.findFragmentByTag("GSMallBuyProductDialog") as? DialogFragment
                            dialog?.dismiss()
                            // Stores the readNum value from the response as the user's new gold
                            // balance.
                            PelneFenSdk.getInstance().setGold(data.readNum().toLong())

                            showConfirmByDress(data)
                        }
                        50002 -> {
                            val dialog =
                                childFragmentManager.findFragmentByTag("GSMallBuyProductDialog") as? DialogFragment
                            dialog?.dismiss()
                            showBuyNoMoneyDialog()
                        }
                        else -> {
                            ToastUtils.show(data.readTip())
                        }
                    }

                }

            }
            GSMallViewState.EffectState.Dress -> {
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show("装扮成功")

            }
            GSMallViewState.EffectState.Send -> {
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show("送出成功")

            }
            else -> {
                // Ends the refresh first. With null mallData nothing else changes. An empty list
                // shows the reset status view, and a non-empty list replaces the adapter's items.
                smart?.finishRefresh(true)
                val data = state.result.mallData
                if (data != null) {
                    if (data.list.isEmpty()) {
                        common_status_view?.visibility = View.VISIBLE
                        common_status_view.resetToDefault()
                    } else {
                        common_status_view?.visibility = View.GONE
                        // replaceAll swaps the whole list, so the span lookup reads the new items
                        // on the next layout.
                        adapter.replaceAll(data.list)
                    }
                }
            }
        }
    }

    /**
     * Confirm opens the recharge page only while the fragment still has an activity. Both buttons
     * close the dialog.
     */
    private fun showBuyNoMoneyDialog() {
        val cardDialog = TwoButtonDialog(requireContext())
        cardDialog.setContentText("余额不足，请充值后重试")
        cardDialog.setCancelText("取消")
        cardDialog.setConfirmText("去充值")
        cardDialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
        cardDialog.setOnBtnClickListener(object : TwoButtonDialog.SimpleButtonListener {
            override fun onConfirm(d: TwoButtonDialog?) {
                activity?.let {
                    jumpService.openRecharge(it)
                }
                d?.dismiss()
            }

            override fun onCancel(d: TwoButtonDialog?) {
                d?.dismiss()
            }

        })
        cardDialog.show()
    }

    /**
     * Final step after a purchase. The header shows the bought ring's cover, and the background is
     * a bottom-to-top gradient built from white, the ring's end color and the dimens_sp_16 offset.
     * Confirm emits SendRingIntent with the current uid and coupleUid, and render() then reports
     * the Send effect. Both buttons are tracked with the props id.
     */
    private fun showSendDialog(buyGoodsData: BuyGoodsData) {
        val cardDialog = SendRingDialog(requireContext())
        cardDialog.setContentText("戒指送出后才可使用，成功送出后可前往CP墙的戒指盒中进行佩戴")
        cardDialog.setCancelText("放弃")
        cardDialog.setConfirmText("送出")
        cardDialog.setHeaderImage(buyGoodsData.readGoodsCover())
        val dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.dimens_sp_16)
        cardDialog.setContainerBackground(
            DrawableUtils.createGradientDrawableWithRadii(
                "#ffffff",
                buyGoodsData.readEndBgColor(),
                dimensionPixelOffset, 0, 0, GradientDrawable.Orientation.BOTTOM_TOP
            )
        )
        cardDialog.setOnBtnClickListener(object : SendRingDialog.OnBtnClickCallback {
            override fun onConfirm(d: SendRingDialog?) {
                intentPublisher.onNext(
                    GSMallIntent.SendRingIntent(
                        buyGoodsData.readGoodsId(),
                        buyGoodsData.readPropsId(),
                        PelneFenSdk.getInstance().uid,
                        PelneFenSdk.getInstance().coupleUid
                    )
                )
                // The intent is emitted before the dialog closes and the click is tracked.
                d?.dismiss()
                //装扮戒指——送出
                MallTracker.trackRingSendButtonClick(
                    buyGoodsData.readPropsId(),
                    PelneFenSdk.getInstance().uid,
                    PelneFenSdk.getInstance().coupleUid
                )
            }

            override fun onCancel(d: SendRingDialog?) {
                d?.dismiss()
                //装扮戒指——放弃
                MallTracker.trackRingGiveUpButtonClick(buyGoodsData.readPropsId())
            }

        })
        cardDialog.show()
    }


    /**
     * Shown after result code 0. Confirm moves on to the send dialog only when isLogin2() is true;
     * otherwise it shows a toast that the user has no CP. The use click is tracked in both cases.
     */
    private fun showConfirmByDress(buyGoodsData: BuyGoodsData) {
        val cardDialog = TwoButtonDialog(requireContext())
        cardDialog.setTitle("购买成功")
        cardDialog.setContentText("是否立即使用当前装扮？\n之后可以在背包内进行调整")
        cardDialog.setCancelText("取消")
        cardDialog.setConfirmText("装扮")
        cardDialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
        cardDialog.setOnBtnClickListener(object : TwoButtonDialog.SimpleButtonListener {
            override fun onConfirm(d: TwoButtonDialog?) {
                if (PelneFenSdk.getInstance().isLogin2()) {
                    showSendDialog(buyGoodsData)
                } else {
                    ToastUtils.show("你当前没有CP")
                }
                d?.dismiss()
                //购买戒指——使用
                MallTracker.trackRingUseButtonClick(buyGoodsData.readPropsId())
            }

            override fun onCancel(d: TwoButtonDialog?) {
                d?.dismiss()
            }

        })
        cardDialog.show()
    }


    /**
     * Intentionally empty; data reaches this fragment through render().
     */
    override fun bindData() {
    }

    /**
     * Used only when buyTipState is on. It uses DialogActionListener, whose onStateChanged writes
     * the checkbox into isSelected before confirm reads it. The price is truncated for the text,
     * so 52.9 is shown as 52, but the intent carries the full sku.price.
     */
    private fun showConfirm(
        buyId: Long,
        buyNum: Int,
        sku: GSMall.ShoppingMallSku,
        goodsCover: String,
        endBgColor: String
    ) {
        val cardDialog = TwoButtonDialog(requireContext())
        cardDialog.showStateLayout()
        cardDialog.setTitleVisibility(View.GONE)
        cardDialog.setContentText("是否花费${sku.price.toInt()}金币进行购买？")
        cardDialog.setCancelText("取消")
        cardDialog.setConfirmText("购买")
        cardDialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
        cardDialog.setOnBtnClickListener(object : TwoButtonDialog.DialogActionListener {
            override fun onConfirm(d: TwoButtonDialog?) {
                intentPublisher.onNext(
                    GSMallIntent.BuyGoodsIntent(
                        buyId,
                        buyNum,
                        sku.price_type,
                        sku.price,
                        sku.timeout,
                        isSelected,
                        goodsCover,
                        endBgColor
                    )
                )
                d?.dismiss()
            }

            override fun onCancel(d: TwoButtonDialog?) {
                d?.dismiss()
            }

            override fun onStateChanged(d: TwoButtonDialog?, checked: Boolean) {
                isSelected = checked
            }

        })
        cardDialog.show()
    }

    /**
     * Exposure is tracked on every resume, not only the first time the tab is shown.
     */
    override fun onResume() {
        super.onResume()
        //商城、商品——商品曝光埋点
        MallTracker.trackMallExposure("ring")
    }

}
