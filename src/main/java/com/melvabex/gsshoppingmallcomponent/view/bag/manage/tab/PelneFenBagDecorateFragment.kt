/*
 * Shows bag items in a three-column grid and keeps it in step with a view state. The fragment
 * sends load requests as intents: once from intents() when it starts, and again on each
 * pull-to-refresh through intentPublisher. render then stops the refresh animation and either
 * fills the adapter or shows the empty view. Tapping an item opens a detail dialog, which calls
 * updateBag so the adapter can apply the action to the item with that id.
 */
package com.melvabex.gsshoppingmallcomponent.view.bag.manage.tab

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gscommoncomponent.routerparam.GoodsDeatilParams
import com.melvabex.gsshoppingmallcomponent.R
import com.melvabex.gsshoppingmallcomponent.view.bag.PelneFenBagViewState
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GoodsDeatilDialogFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.mall.intent.GSMallIntent
import app.mall.intent.MallTracker
import app.shopping.bag.PelneFenBagViewModel
import app.common.ui.ToastUtils
import shopping.mall.adapter.DecorateBagAdapter as GSDecorateBagAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.Observable

class PelneFenBagDecorateFragment : MviBaseFragment<PelneFenBagViewModel, GSMallIntent, PelneFenBagViewState>()  {


    override fun layout(): Int {
        return R.layout.mall_activity_bag_layout
    }

    /**
     * Built on first use. Each click maps the tapped item's fields into GoodsDeatilParams. A null
     * dress status becomes an empty string before parseType, and updateBag is passed in as the
     * dialog's callback.
     */
    private val adapter by lazy {
        GSDecorateBagAdapter {
            GoodsDeatilDialogFragment.show((context as FragmentActivity).supportFragmentManager, GoodsDeatilParams(goodsId = it.id, propId = it.propId, title = it.title, des = it.desc, tag = it.tagUrl, endColor = it.endColor, headerFrame = it.portraitFrame, goodCover = it.imageUrl, periodDes = it.period, periodColor = it.periodColor, type = GoodsDeatilParams.parseType(it.getDressStatus() ?: "")), this::updateBag)
        }

    }



    override fun initView() {
        val gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Non-title items take one column each. With a TabTitle at position 0 and five items
            // after it, row one holds the title, and the items fill one row of three and one row
            // of two.
            override fun getSpanSize(position: Int): Int {
                // header items take the whole row of three columns
                var spanCount = 1
                if (adapter.items != null && adapter.items!!.size > 0 && adapter.items!![position] is GSMall.TabTitle){
                    spanCount = 3
                }
                return spanCount
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_list).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_list).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // A pull does not request data while the layout is in its Loading state.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.smart).state == RefreshState.Loading) {
                    return
                }
                // Uses the same arguments as the first load in intents().
                intentPublisher.onNext(GSMallIntent.LoadBag("bag_prop", 1))
            }
        })
    }

    override fun bindData() {

    }

    /**
     * Emits one load request when the intent stream is subscribed.
     */
    override fun intents(): Observable<MviIntent>? {
        return Observable.just(GSMallIntent.LoadBag("bag_prop", 1))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen records another exposure.
        MallTracker.trackBagExposure("dress")
    }


    /**
     * Null arguments become empty strings, so the adapter never receives null.
     */
    private fun updateBag(action: String?, id: String?){
        adapter.updateBuzData(action ?: "", id ?: "")
    }


    override fun render(state: PelneFenBagViewState) {
        // the effect is read from the view state held by the base fragment
        when (viewState.effectState) {
            PelneFenBagViewState.EffectState.Loading -> {
                // Ends the refresh animation after a 300 ms delay.
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(300)
            }
            PelneFenBagViewState.EffectState.LoadingError -> {
                // Shows the error message first, then ends the refresh.
                ToastUtils.show(viewState.bagState.errorMessage)
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(true)
            }
            PelneFenBagViewState.EffectState.SUCCESS -> {
                view?.findViewById<SmartRefreshLayout>(R.id.smart)?.finishRefresh(true)
                // A null list also passes this test, because null != true, so only an empty list
                // shows the empty view. For example, null goes to replaceAll, while listOf() goes
                // to the else branch.
                if (viewState.bagState.list?.isEmpty() != true){
                    adapter.replaceAll(viewState.bagState.list)
                    requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.emptyView).visibility = View.GONE
                }else{
                    requireView().findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                }
            }
            else -> {}
        }
    }

    companion object {
        fun newInstance(): PelneFenBagDecorateFragment {
            return PelneFenBagDecorateFragment()
        }
    }
}
