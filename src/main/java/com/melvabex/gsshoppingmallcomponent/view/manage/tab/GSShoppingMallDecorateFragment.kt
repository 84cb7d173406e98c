/*
 * Shows the decoration goods of the mall as a three-column grid and reacts to taps with either a
 * purchase dialog or a detail dialog. Data arrives through render, which the MVI base drives from
 * the view model's state; user actions go back out as GSMallIntent values pushed into
 * intentPublisher, starting with the Load(1) that intents() supplies. A fragment-wide isSelected
 * flag, set by the confirm dialog's check state, is carried into every later BuyGoodsIntent. The
 * adapter is lateinit and created in initView, so initView must run before render reaches the list
 * branch.
 */
package com.melvabex.gsshoppingmallcomponent.view.manage.tab

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.dialog3.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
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
import shopping.mall.adapter.GSShoppingMallAdapter
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GSMallBuyProductDialog
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GoodsDeatilDialogFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Timed
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.mall_fragment_decorate.*
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

class GSShoppingMallDecorateFragment : MviBaseFragment<GSShoppingMallViewModel, GSMallIntent, GSMallViewState>() {
    /**
     * Loading dialog shared by several render branches: ShowLoading shows it, and the error,
     * purchase and dress results dismiss it through DialogUtils.
     */
    private val dialog by lazy {
        LoadingDialog(requireContext())
    }

    private val jumpService: SGJumpService by inject()

    private lateinit var adapter: GSShoppingMallAdapter
    /**
     * Check state from the purchase confirm dialog. It persists across purchases, so later buys
     * that skip the confirm dialog still send the last value chosen.
     */
    var isSelected: Boolean = false

    /**
     * Source of back-click events; initBack turns them into a scroll to the top of the list.
     */
    private val mBackClick = PublishSubject.create<Boolean>()

    @SuppressLint("CheckResult")
    private fun initBack() {
        // Debounce first collapses bursts, then timeInterval measures the gap between debounced
        // emissions. skip(1) drops the first one, whose interval is counted from subscription.
        // Example: two debounced emissions 250 ms apart pass the filter, but 400 ms apart do not.
        mBackClick.debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .timeInterval(TimeUnit.MILLISECONDS)
            .skip(1)
            .filter(ThrottleFilter)
            .subscribe {
                // Safe-call because the synthetic view can be null once the view is gone while the
                // subscription still runs.
                rv_root?.scrollToPosition(0)
            }
    }

    /**
     * Keeps only emissions that came less than 300 ms after the previous one.
     */
    private object ThrottleFilter : Predicate<Timed<Boolean>> {
        override fun test(timed: Timed<Boolean>): Boolean {
            return timed.time() < 300
        }
    }

    /**
     * Shown when a purchase result returns code 50002; confirming opens recharge only while the
     * fragment is still attached to an activity.
     */
    private fun showBuyNoMoneyDialog() {
        val dialog = TwoButtonDialog(requireContext())
        dialog.setContentText("余额不足，请充值后重试")
        dialog.setCancelText("取消")
        dialog.setConfirmText("去充值")
        dialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
        dialog.setOnBtnClickListener(object : TwoButtonDialog.SimpleButtonListener {
            override fun onConfirm(dialog: TwoButtonDialog?) {
                activity?.apply {
                    //充值
                    jumpService.openRecharge(this)
                }
                dialog?.dismiss()
            }

            override fun onCancel(dialog: TwoButtonDialog?) {
                dialog?.dismiss()
            }
        })
        dialog.show()
    }

    override fun initView() {
        // The canBuy value decides the action: 1 opens the purchase dialog, 2 opens the detail
        // dialog, and any other value makes the tap do nothing.
        adapter = GSShoppingMallAdapter(onItem = { shoppingMall ->
            when (shoppingMall.canBuy) {
                1 -> {
                    GSMallBuyProductDialog
                        .newInstance(GSMallBuyProductDialog.DialogMallBuyProductModel(
                            id = shoppingMall.goodsId,
                            type = shoppingMall.type,
                            subtitle = shoppingMall.mallDesc,
                            skus = shoppingMall.priceSkuList,
                            frame = shoppingMall.portraitFrame, portrait = shoppingMall.portraitImage, cover = shoppingMall.portraitUrl,
                            tag = shoppingMall.tagUrl,
                            title = shoppingMall.title,
                            endColor = shoppingMall.endColor
                        )).apply {
                            // Shown on the child fragment manager so that render can later find it
                            // by tag and dismiss it after a purchase result.
                            show(this@GSShoppingMallDecorateFragment.childFragmentManager, object : GSMallBuyProductDialog.OnBuyListener {
                                override fun onBuy(id: Long, type: Int, sku: GSMall.ShoppingMallSku) {
                                    // If mallData is still null, the buy tap is dropped silently.
                                    // buyTipState decides whether the user confirms the price
                                    // first or the buy intent is sent at once.
                                    viewState.data.mallData?.apply {
                                        if (this.buyTipState) {
                                            showConfirm(id, type, sku)
                                        } else {
                                            intentPublisher.onNext(
                                                GSMallIntent.BuyGoodsIntent(
                                                    id,
                                                    type,
                                                    sku.priceType,
                                                    sku.price,
                                                    sku.timeout,
                                                    this@GSShoppingMallDecorateFragment.isSelected
                                                )
                                            )
                                        }
                                    }
                                }
                            })
                        }
                }
                2 -> {
                    GoodsDeatilDialogFragment.show(
                        childFragmentManager,
                        GoodsDeatilParams(
                            headerFrame = shoppingMall.portraitFrame,
                            title = shoppingMall.title,
                            des = shoppingMall.mallDesc,
                            tag = shoppingMall.tagUrl,
                            endColor = shoppingMall.endColor,
                            themeUrl = shoppingMall.nextUrl,
                            type = if (!shoppingMall.nextUrl.isBlank()) GoodsDeatilParams.TYPE.UNOBTAIN else GoodsDeatilParams.TYPE.NONE
                        )
                    )
                }
            }
        })
        rv_root.adapter = adapter
        val layoutManager = GridLayoutManager(requireContext(), 3)
        // Tab titles span all 3 columns so that they take a full row; goods take 1 span each. With
        // an empty or null item list every position gets 1.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val base = adapter.getItems()?.takeIf { it.size > 0 }?.let { data ->
                    data[position].takeIf { it is GSMall.TabTitle }?.let {
                        3
                    }
                }
                return base ?: 1
            }
        }
        rv_root.layoutManager = layoutManager
        smart.apply {
            // Refresh and load-more start disabled, so the listener below only acts if refresh is
            // turned on again.
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setEnableAutoLoadMore(false)
            setOnRefreshListener {
                // Ignores a refresh while a load is already in progress; otherwise it reloads page
                // 1.
                if (this.state == RefreshState.Loading) return@setOnRefreshListener
                intentPublisher.onNext(GSMallIntent.Load(1))
            }
        }
        initBack()
    }

    override fun layout(): Int = R.layout.mall_fragment_decorate

    companion object {
        fun newInstance() = GSShoppingMallDecorateFragment()
    }

    override fun onResume() {
        super.onResume()
        // Records an exposure on every resume, not only on first creation.
        MallTracker.trackMallExposure("dress")
    }

    override fun intents(): Observable<MviIntent>? {
        // Initial intent that the MVI base subscribes to, which loads page 1 when the screen
        // starts.
        return Observable.just(GSMallIntent.Load(1))
    }

    /**
     * 购买确认
     */
    private fun showConfirm(id: Long, type: Int, sku: GSMall.ShoppingMallSku) {
        val dialog = TwoButtonDialog(requireContext())
        // Turns on the dialog's check-state layout, whose changes arrive in onStateChanged below.
        dialog.showStateLayout()
        dialog.setTitleVisibility(View.GONE)
        // The price goes through toInt() before display, so the text always shows a whole number.
        dialog.setContentText("是否花费${sku.price.toInt()}金币进行购买？")
        dialog.setCancelText("取消")
        dialog.setConfirmText("购买")
        dialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
        dialog.setOnBtnClickListener(object : TwoButtonDialog.DialogActionListener {
            override fun onConfirm(dialog: TwoButtonDialog?) {
                intentPublisher.onNext(
                    GSMallIntent.BuyGoodsIntent(
                        id,
                        type,
                        sku.priceType,
                        sku.price,
                        sku.timeout,
                        isSelected
                    )
                )
                dialog?.dismiss()
            }

            override fun onCancel(dialog: TwoButtonDialog?) {
                dialog?.dismiss()
            }

            override fun onStateChanged(dialog: TwoButtonDialog?, isChecked: Boolean) {
                // Stored on the fragment rather than in the dialog, so the choice also applies to
                // later direct purchases.
                isSelected = isChecked
            }
        })
        dialog.show()
    }

    /**
     * 购买成功
     */
    private fun showBuyOkDialog(buyGoodsData: BuyGoodsData) {
        val dialog = TwoButtonDialog(requireContext())
        dialog.setTitle("购买成功")
        dialog.setContentText("是否立即使用当前装扮？\n之后可以在背包内进行调整")
        dialog.setCancelText("取消")
        dialog.setConfirmText("装扮")
        dialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
        dialog.setOnBtnClickListener(object : TwoButtonDialog.SimpleButtonListener {
            override fun onConfirm(dialog: TwoButtonDialog?) {
                // Equips the purchased item using the ids read from the purchase result, under the
                // "dress" category.
                intentPublisher.onNext(
                    GSMallIntent.GoodEquipAndRemoveIntent(
                        buyGoodsData.readGoodsId(),
                        buyGoodsData.readPropsId(),
                        "dress",
                        0L
                    )
                )
                dialog?.dismiss()
            }

            override fun onCancel(dialog: TwoButtonDialog?) {
                dialog?.dismiss()
            }
        })
        dialog.show()
    }

    override fun render(state: GSMallViewState) {
        when (state.effectState) {
            GSMallViewState.EffectState.Loading -> {
                // Ends the refresh animation after a 300 ms delay instead of immediately.
                smart?.finishRefresh(300)
            }
            GSMallViewState.EffectState.LoadingError -> {
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show(state.data.msg)
                smart?.finishRefresh(true)
            }
            //刷新 dialog
            GSMallViewState.EffectState.ShowLoading -> {
                // Made non-cancelable so the user cannot dismiss it while a request is running;
                // only a later render branch closes it.
                dialog.setCancelable(false)
                dialog.setSubtitleText("正在处理...")
                dialog.show()
            }
            GSMallViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show(state.data.msg)

            }
            //购买
            GSMallViewState.EffectState.BuyGoods -> {
                DialogUtils.dismissDialog(activity, dialog)
                // The result code picks the branch: 0 closes the buy dialog, updates the user's
                // gold from readNum() and offers to equip; 50002 closes the buy dialog and offers
                // recharge; any other code only shows readTip().
                state.data.buyGoodsData?.let {
                    when (it.readCode()) {
                        0 -> {//购买成功
                            val fragment =
                                childFragmentManager.findFragmentByTag("GSMallBuyProductDialog") as? androidx.fragment.app.DialogFragment
                            fragment?.dismiss()
                            //数据更新 --> 更新金币显示
                            UserManager.getInstance().gold = it.readNum().toLong()
                            showBuyOkDialog(state.data.buyGoodsData!!)
                        }
                        50002 -> {//余额充值
                            val fragment =
                                childFragmentManager.findFragmentByTag("GSMallBuyProductDialog") as? androidx.fragment.app.DialogFragment
                            fragment?.dismiss()
                            showBuyNoMoneyDialog()
                        }
                        else -> {
                            ToastUtils.show(it.readTip())
                        }
                    }
                }
            }
            GSMallViewState.EffectState.Dress -> {
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show("装扮成功")
            }
            else -> {//刷新list
                // Any other effect state is treated as a list refresh. An empty list shows the
                // default status view, and a non-empty list hides it and replaces all adapter
                // items.
                smart?.finishRefresh(true)
                state.data.mallData?.let {
                    if (it.list.isEmpty()) {
                        common_status_view.visibility = View.VISIBLE
                        common_status_view.resetToDefault()
                    } else {
                        common_status_view.visibility = View.GONE
                        adapter.replaceAll(it.list)
                    }
                }
            }
        }
    }

    override fun bindData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
