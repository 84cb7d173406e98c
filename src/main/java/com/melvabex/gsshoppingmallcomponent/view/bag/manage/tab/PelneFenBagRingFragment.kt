/*
 * Shows the ring tab of the bag as a three-column grid, with category titles spanning a full row.
 * It loads through the MVI pipeline by sending the same LoadBag("bag_ring", 4) intent at start and
 * on each pull-to-refresh. render reads the resulting effect state to stop the refresh animation,
 * show errors, or swap between the list and the empty view. Tapping an item opens a goods detail
 * dialog, and the list that dialog hands back is shown through updateBag. The adapter and all
 * views are shared by these paths, and views are looked up by id on every use.
 */
package com.melvabex.gsshoppingmallcomponent.view.bag.manage.tab

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.common.ui.ToastUtils
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gscommoncomponent.routerparam.GoodsDeatilParams
import app.mall.intent.GSMallIntent
import app.mall.intent.MallTracker
import com.melvabex.gsshoppingmallcomponent.R
import shopping.mall.adapter.DecorateBagAdapter as GSDecorateBagAdapter
import app.shopping.bag.PelneFenBagViewModel
import com.melvabex.gsshoppingmallcomponent.view.bag.PelneFenBagViewState
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GoodsDeatilDialogFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.Observable

class PelneFenBagRingFragment : MviBaseFragment<PelneFenBagViewModel, GSMallIntent, PelneFenBagViewState>() {

    /**
     * Created lazily so the span lookup and the RecyclerView use one instance. The click callback
     * turns the tapped item into detail parameters with isRing set, using an empty string when the
     * sub-description or dress status is null. The host context must be a FragmentActivity for the
     * cast to succeed.
     */
    private val adapter: GSDecorateBagAdapter by lazy {
        GSDecorateBagAdapter {
            GoodsDeatilDialogFragment.show((context as FragmentActivity).supportFragmentManager, GoodsDeatilParams(goodsId = it.id, propId = it.propId, title = it.title, des = it.desc, subTitle = it.subGoodsDesc ?: "", tag = it.tagUrl, endColor = it.endColor, headerFrame = it.portraitFrame, goodCover = it.imageUrl, periodDes = it.period, periodColor = it.periodColor, isRing = true, type = GoodsDeatilParams.parseType(it.getDressStatus() ?: ""))) {
                // The dialog's callback passes back a list, which replaces the grid contents.
                updateBag(it)
            }
        }
    }

    companion object {
        fun newInstance() = PelneFenBagRingFragment()
    }

    override fun layout() = R.layout.mall_activity_bag_layout

    override fun bindData() {

    }

    override fun initView() {
        val layoutManager = GridLayoutManager(context, 3)
        // TabTitle rows take all 3 spans and every other item takes 1. For example, a title
        // followed by four goods gives a title row, a row of three goods, then one good alone.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Checking the size first keeps get(position) from running when the adapter has no
                // items.
                if (adapter.items?.size?:0 > 0) {
                    when (adapter.items?.get(position)) {
                        is GSMall.TabTitle -> {
                            return 3 //占3个位置
                        }
                    }
                }
                return 1 //占1个位置
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_list).run {
            this.layoutManager = layoutManager
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_list).setAdapter(adapter)


        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A pull is ignored while the layout is already in the Loading state.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.smart).state == RefreshState.Loading) {
                    return
                }
                intentPublisher.onNext(GSMallIntent.LoadBag("bag_ring", 4))
            }
        })

    }

    /**
     * Emitted once on subscription, which triggers the first load of the ring category.
     */
    override fun intents(): Observable<MviIntent>? = Observable.just(
        GSMallIntent.LoadBag("bag_ring", 4)
    )

    override fun onResume() {
        super.onResume()
        MallTracker.trackBagExposure("ring")
    }

    /**
     * Only a non-null empty list shows the empty view. A null list takes the else branch and is
     * passed to replaceAll.
     */
    private fun updateBag(it: List<GSMall>?) {
        if (it?.isEmpty() == true) {
            requireView().findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
        } else {
            adapter.replaceAll(it)
            requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.emptyView).visibility = View.GONE
        }
    }


    override fun render(state: PelneFenBagViewState) {
        // Branches on the fragment's current viewState, and ignores effect states not listed here.
        when(viewState.effectState) {
            PelneFenBagViewState.EffectState.Loading -> {
                // Ends the refresh animation after a 300 ms delay.
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(300)
            }
            PelneFenBagViewState.EffectState.LoadingError -> {
                ToastUtils.show(viewState.data.message)
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(true)
            }
            PelneFenBagViewState.EffectState.SUCCESS -> {
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(true)
                // Uses the same empty-or-list switch as updateBag, but on the loaded data.
                if (viewState.data.list?.isEmpty() == true) {
                    requireView().findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                } else {
                    adapter.replaceAll(viewState.data.list)
                    requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.emptyView).visibility = View.GONE
                }
            }
            else -> Unit
        }

    }

}
