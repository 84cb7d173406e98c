/*
 * Shows the mall's goods in a three-column grid and turns taps into either a purchase flow or a
 * details dialog, sending all server work as intents on intentPublisher and getting the results
 * back through render. intents() asks for the first load, and render branches on effectState to
 * drive the blocking loading dialog, purchase outcomes, the equip result and the list itself. A
 * purchase goes from the buy dialog's onBuy, through an optional confirm dialog, to a
 * BuyGoodsIntent. A successful BuyGoods state offers to equip the item, which sends another intent
 * answered by the Dress state.
 */
package com.melvabex.gsshoppingmallcomponent.view.manage.tab

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog3.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.gift.model.BuyGoodsData
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.common.ui.ToastUtils
import com.melvabex.gsbasecomponent.view.CommonStatusView
import app.ui.dialog.TwoButtonDialog
import com.melvabex.gscommoncomponent.routerparam.GoodsDeatilParams
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.user.UserManager
import app.common.util.DialogUtils
import app.mall.intent.GSMallIntent
import app.mall.intent.MallTracker
import com.melvabex.gsshoppingmallcomponent.R
import com.melvabex.gsshoppingmallcomponent.view.GSMallViewState
import app.mall.viewmodel.GSShoppingMallViewModel
import shopping.mall.adapter.SkinMallAdapter as GSSkinMallAdapter
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GSMallBuySkinProductDialogFragment
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GoodsSkinDialogFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

/**
 * @description: 狼人杀装扮
 */
class GSShoppingMallWerewolvesFragment : MviBaseFragment<GSShoppingMallViewModel, GSMallIntent, GSMallViewState>() {

    /**
     * Created in initView; render's list branch calls replaceAll on it, so initView must run
     * before list content is rendered.
     */
    private lateinit var adapter: GSSkinMallAdapter
    /**
     * Sent with every BuyGoodsIntent. Only the confirm dialog's state toggle sets it, and it keeps
     * its value for later purchases in this fragment, including those that skip the confirm
     * dialog.
     */
    var isSelected = false
    /**
     * Built on first use, so the first ShowLoading state or dismissal in render creates the
     * loading dialog.
     */
    private val dialog by lazy { LoadingDialog(context) }

    /**
     * Koin-injected; used only to open the recharge screen from the insufficient-balance dialog.
     */
    private val jumpService by inject<SGJumpService>()

    companion object {
        fun newInstance() = GSShoppingMallWerewolvesFragment()
    }

    @SuppressLint("CheckResult")
    private fun setupScrollToTop() {
        // Double-tap detector. debounce emits a value only after 100 ms with no newer one, and
        // timeInterval stamps each emission with the gap since the previous one. skip(1) drops the
        // first emission because its gap is measured from subscription, and the filter passes gaps
        // under 300 ms. For example, debounced emissions at 1000 ms and 1250 ms give a 250 ms gap
        // and scroll the list to the top, while a 400 ms gap does nothing.
        backClickSubject.debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .timeInterval(TimeUnit.MILLISECONDS)
                .skip(1)
                .filter { it.time() < 300 }
                .subscribe {
                    // The view may be null once it has been destroyed, and then the scroll is
                    // skipped.
                    view?.findViewById<RecyclerView>(R.id.rv_root)?.scrollToPosition(0)
                }
    }

    /**
     * Declared below setupScrollToTop but initialised at construction, before initView subscribes
     * to it.
     */
    private val backClickSubject = PublishSubject.create<Boolean>()


    /**
     * Shown when the purchase result carries code 50002; the confirm button opens recharge only
     * while the fragment has an activity.
     */
    private fun showBuyNoMoneyDialog() {
        TwoButtonDialog(context).apply {
            setContentText("余额不足，请充值后重试")
            setCancelText("取消")
            setConfirmText("去充值")
            setConfirmTextColor(Color.parseColor("#FC7D05"))
            setOnBtnClickListener(object : TwoButtonDialog.SimpleButtonListener {
                override fun onConfirm(dialog: TwoButtonDialog?) {
                    activity?.let {
                        jumpService.openRecharge(it)
                    }
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: TwoButtonDialog?) {
                    dialog?.dismiss()
                }
            })
            show()
        }
    }

    override fun initView() {

        // Each tap is dispatched on canBuy: 1 opens the purchase dialog, 2 opens the details
        // dialog, and any other value is ignored.
        adapter = GSSkinMallAdapter(onItem = { item ->
            when (item.canBuy) {
                // 可购买的商品
                1 -> {
                    // The buy dialog gets the item's artwork, texts and price SKU list; its
                    // listener reports the chosen goods id, count and SKU.
                    GSMallBuySkinProductDialogFragment.newInstance(GSMallBuySkinProductDialogFragment.DialogMallBuyProductModel(id = item.goodsId, type = item.type, frame = item.frameImage, skus = item.priceSkuList, endColor = item.endColor, tag = item.tagImage, title = item.title, subtitle = item.mallDesc))
                            .show(childFragmentManager, object : GSMallBuySkinProductDialogFragment.BuyListener {
                                override fun onBuy(selectGoodsId: Long, count: Int, sku: GSMall.ShoppingMallSku) {
                                    // Nothing is sent if no mall data has been rendered yet.
                                    viewState?.content?.mallData?.let {
                                        // buyTipState decides whether the coin-cost confirmation
                                        // comes first; when it is off, the purchase goes straight
                                        // out with the current isSelected.
                                        if (it.buyTipState) {
                                            showConfirm(selectGoodsId, count, sku)
                                        } else {
                                            intentPublisher.onNext(GSMallIntent.BuyGoodsIntent(selectGoodsId, count, sku.price_type, sku.price, sku.timeout, isSelected))
                                        }
                                    }
                                }
                            })
                }
                // 商品详情
                2 -> {
                    // Details get type UNOBTAIN when nextUrl has non-blank text, and NONE
                    // otherwise.
                    GoodsSkinDialogFragment.show(childFragmentManager, GoodsDeatilParams(
                            headerFrame = item.frameImage,
                            title = item.title,
                            tag = item.tagImage,
                            endColor = item.endColor,
                            themeUrl = item.nextUrl,
                            type = if (item.nextUrl.isNotBlank()) GoodsDeatilParams.TYPE.UNOBTAIN else GoodsDeatilParams.TYPE.NONE,
                            des = item.mallDesc
                    ))
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rv_root).adapter = adapter
        val gridManager = GridLayoutManager(context, 3)
        // Span lookup for the 3-column grid: TabTitle entries span all 3 columns as headers, and
        // other items take 1. For example, a title followed by five goods lays out as a full-width
        // title row, then rows of 3 and 2.
        gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val data = adapter.items
                return if (data != null && data.size > 0 && data[position] is GSMall.TabTitle) {
                    3
                } else
                    1
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_root).layoutManager = gridManager
        // Refresh, load-more and over-scroll are all switched off, so the list changes only
        // through intents and render.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setEnableRefresh(false)
        //禁用加载更多功能。
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setEnableLoadMore(false)
        //禁用越界回弹功能。
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setEnableOverScrollDrag(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Ignores the callback while the layout is loading more; otherwise it requests the
                // same load as the initial intent.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.smart).state == RefreshState.Loading) {
                    return
                } else {
                    intentPublisher.onNext(GSMallIntent.Load(2))
                }
            }
        })
        // Subscribes the double-tap scroll handler each time initView runs.
        setupScrollToTop()
    }

    override fun layout(): Int {
        return R.layout.mall_fragment_decorate
    }


    override fun onResume() {
        super.onResume()
        // Reports a mall exposure with the fixed key "amongus" on every resume.
        MallTracker.trackMallExposure("amongus")
    }


    override fun bindData() {
    }

    /**
     * Emits one Load(2) intent as the initial list request.
     */
    override fun intents(): Observable<MviIntent>? {
        return Observable.just(GSMallIntent.Load(2))
    }


    /**
     * Confirmation shown before buying when buyTipState is on. Its state layout toggle writes
     * isSelected, and the confirm button then sends that value with the purchase.
     */
    private fun showConfirm(selectGoodsId: Long, count: Int, sku: GSMall.ShoppingMallSku) {
        TwoButtonDialog(context).apply {
            showStateLayout()
            setTitleVisibility(View.GONE)
            // toInt drops any fractional part of the price for display, so a price of 12.8 would
            // read as 12.
            setContentText("是否花费${sku.price.toInt()}金币进行购买？")
            setCancelText("取消")
            setConfirmText("购买")
            setConfirmTextColor(Color.parseColor("#FC7D05"))
            setOnBtnClickListener(object : TwoButtonDialog.DialogActionListener {
                override fun onConfirm(dialog: TwoButtonDialog?) {
                    // The qualified this reads the fragment's isSelected, not a member of the
                    // dialog.
                    intentPublisher.onNext(GSMallIntent.BuyGoodsIntent(selectGoodsId, count, sku.price_type, sku.price, sku.timeout, this@GSShoppingMallWerewolvesFragment.isSelected))
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: TwoButtonDialog?) {
                    dialog?.dismiss()
                }

                override fun onStateChanged(dialog: TwoButtonDialog?, state: Boolean) {
                    this@GSShoppingMallWerewolvesFragment.isSelected = state
                }
            })
            show()
        }
    }

    /**
     * Offered after a successful purchase. Confirming sends an equip intent for the bought goods
     * and props ids with the fixed "dress" value and 0, and its result arrives as the Dress state.
     */
    private fun showBuyOkDialog(buyGoodsData: BuyGoodsData) {
        TwoButtonDialog(context).apply {
            setTitle("购买成功")
            setContentText("是否立即使用当前装扮？\n之后可以在背包内进行调整")
            setCancelText("取消")
            setConfirmText("装扮")
            setConfirmTextColor(Color.parseColor("#FC7D05"))
            setOnBtnClickListener(object : TwoButtonDialog.SimpleButtonListener {
                override fun onConfirm(dialog: TwoButtonDialog?) {
                    intentPublisher.onNext(GSMallIntent.GoodEquipAndRemoveIntent(buyGoodsData.goodsId, buyGoodsData.propsId, "dress", 0))
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: TwoButtonDialog?) {
                    dialog?.dismiss()
                }
            })
            show()
        }
    }

    /**
     * Each state goes through one branch chosen by effectState. LoadingError, ShowLoadingError,
     * BuyGoods and Dress dismiss the blocking loading dialog, and any state not matched earlier is
     * treated as list content.
     */
    override fun render(state: GSMallViewState) {
        when (state.effectState) {
            GSMallViewState.EffectState.Loading -> {
                // Ends any refresh animation after a 300 ms delay.
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(300)
            }
            GSMallViewState.EffectState.LoadingError -> {
                DialogUtils.dismissDialog(this.activity, dialog)
                ToastUtils.showToast(state.content.errorMessage)
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishLoadMore(true)
            }

            GSMallViewState.EffectState.ShowLoading -> {
                // Blocking progress dialog: it cannot be cancelled, so it stays until an error,
                // BuyGoods or Dress state dismisses it.
                dialog.apply {
                    setCancelable(false)
                    setSubtitleText("正在处理...")
                    show()
                }
            }
            GSMallViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(this@GSShoppingMallWerewolvesFragment.activity, dialog)
                ToastUtils.showToast(state.content.errorMessage)
            }
            GSMallViewState.EffectState.BuyGoods -> {
                DialogUtils.dismissDialog(this@GSShoppingMallWerewolvesFragment.activity, dialog)
                // A BuyGoods state without buyGoodsData only dismisses the progress dialog.
                state.content.buyGoodsData?.let { buyGoodsData ->
                    when (buyGoodsData.code) {
                        // Code 0 closes the purchase dialog found under its tag if it is still
                        // open, stores the returned num as the user's gold, then offers to equip.
                        // Code 50002 closes it and offers recharge. Any other code only shows the
                        // returned tip and leaves the purchase dialog open.
                        0 -> {
                            //购买成功
                            (childFragmentManager.findFragmentByTag("GSMallBuyProductDialog") as? DialogFragment)?.dismiss()
                            UserManager.getInstance().gold = buyGoodsData.num.toLong();
                            showBuyOkDialog(buyGoodsData)
                        }
                        50002 -> {
                            (childFragmentManager.findFragmentByTag("GSMallBuyProductDialog") as? DialogFragment)?.dismiss()
                            showBuyNoMoneyDialog()
                        }
                        else -> ToastUtils.showToast(buyGoodsData.tip)
                    }
                }
            }

            // Answer to the equip intent sent from the purchase-success dialog.
            GSMallViewState.EffectState.Dress -> {
                DialogUtils.dismissDialog(this@GSShoppingMallWerewolvesFragment.activity, dialog)
                ToastUtils.showToast("装扮成功")
            }
            //item列表加载数据
            else -> {
                // 上拉加载
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishLoadMore(true)
                // An empty list shows the reset status view and leaves the adapter's previous
                // items in place; a non-empty list hides the status view and replaces all adapter
                // items.
                state.content.mallData?.let { itemList ->
                    if (itemList.list.isEmpty()) {
                        requireView().findViewById<CommonStatusView>(R.id.common_status_view).visibility = View.VISIBLE
                        requireView().findViewById<CommonStatusView>(R.id.common_status_view).resetToDefault()
                    } else {
                        requireView().findViewById<CommonStatusView>(R.id.common_status_view).visibility = View.GONE
                        adapter.replaceAll(itemList.list)
                    }
                }
            }
        }
    }

}
