/*
 * Shows a pager of gifts loaded from the gift repository, with an empty placeholder and a page
 * indicator. Construction inflates the layout, sizes the pager and empty view, and starts a fetch
 * at once. The gift wall it asks for depends on type: 0 requests the first wall, and any other
 * value requests the bag wall. The fetch runs on the IO scheduler, and its list is handled on the
 * main thread by onReceiveGiftDatas, which toggles visibility and hands the gifts to the
 * GiftPagerAdapter. Gift selections from the adapter go to the listener from setSelectListener,
 * and subscriptions live in one CompositeDisposable that is disposed on detach.
 */
package com.melvabex.gsgiftcomponent.view

import android.annotation.SuppressLint
import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.log.Logger
import gift.ui.GiftSizes
import com.wellara.queqiao.livewidget.gift.view.GiftCellView
import com.melvabex.gscommoncomponent.rx.addTo
import app.gift.action.GiftAction
import com.melvabex.gs.repository.data.gift.GSGift
import app.gift.repository.GiftRepository2 as GSGiftRepository
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsgiftcomponent.Theme
import com.melvabex.gsgiftcomponent.adapter.GiftPagerAdapter
import gift.panel.GiftSelectItem as GiftModel
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.item_gift_center_view.view.*
import org.koin.java.KoinJavaComponent

@SuppressLint("ViewConstructor")
class GiftCenterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val type: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Koin resolves the repository on first access, which happens in the fetch started from the
     * init block.
     */
    val mGSGiftRepository: GSGiftRepository by KoinJavaComponent.inject(GSGiftRepository::class.java)

    /**
     * result
     */
    private var giftToPresent: GSGift.Gift? = null
    /**
     * Stays null until setSelectListener is called, and selections made before then are dropped.
     */
    private var onSelectListener: ((position: Int, giftEntity: GSGift.Gift) -> Unit)? = null

    /**
     * gift to present to
     */
    private val usersToPresent = mutableListOf<ChatComeParams>()

    fun setSelectListener(onSelectListener: (position: Int, giftEntity: GSGift.Gift) -> Unit) {
        this.onSelectListener = onSelectListener
    }

    private var theme = Theme.IM_LIGHT
    fun setTheme(theme: Theme) {
        this.theme = theme
        itemViews.forEach { child -> child.setTheme(theme) }
    }

    /**
     * The adapter is built with the theme value at this point, which is IM_LIGHT because the
     * initializer above runs first. The lambda reads onSelectListener on each call, so a listener
     * set later still takes effect.
     */
    private val adapter = GiftPagerAdapter(theme, { position, giftEntity ->
        onSelectListener?.invoke(position, giftEntity)
    }, type)

    private val disposables = CompositeDisposable()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dispose()
    }

    private fun initView() {
        empty_view?.layoutParams?.height = GiftSizes.getPanelHeight(context)
        viewPager?.layoutParams?.height = GiftSizes.getPanelHeight(context)
        // The indicator's page count is refreshed whenever the adapter reports a data change.
        adapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                pagerIndicator?.setPageCount(adapter.count)
            }
        })
    }

    private val giftDatas = mutableListOf<GiftModel>()
    private val itemViews = mutableListOf<GiftCellView>()

    /**
     * This block must stay below the property initializers. It reaches disposables and adapter,
     * which would still be null if it ran before them.
     */
    init {
        View.inflate(context, R.layout.item_gift_center_view, this)
        initView()
        // This forces IM_LIGHT and starts the first fetch during construction.
        init(Theme.IM_LIGHT)
    }

    private fun release() {
        removeAllViews()
        itemViews.clear()
        giftDatas.clear()
    }

    /**
     * An error is only logged, and the view keeps whatever it showed before.
     */
    fun getData(type: Int) {
        fetchData(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { onReceiveGiftDatas(it.list) }, Consumer {
                Logger.log("GiftCenterView", "getData error ${it.message}")
            })
            .addTo(disposables)
    }

    /**
     * Unlike setTheme, this also updates the adapter and starts a new fetch, so each call adds one
     * more subscription.
     */
    fun init(theme: Theme) {
        this.theme = theme
        adapter.updateTheme(theme)
        getData(type)
    }

    private fun fetchData(type: Int): Maybe<GSGift.GSGiftWall> = Maybe.just(type).flatMap {
        if (it == 0) {
            mGSGiftRepository?.fetchGiftWall(GiftAction.GiftFirstWallAction(1))
        } else {
            mGSGiftRepository?.fetchGiftWall(GiftAction.GiftBagWallAction("bag_gift"))
        }
    }

    fun onReceiveGiftDatas(giftData: List<GSGift.Gift>) {
        // Up to 8 gifts hide the indicator, and 9 or more show it.
        if (giftData.size <= 8) {
            pagerIndicator?.run {
                visibility = View.GONE
            }
        } else {
            pagerIndicator?.run {
                visibility = View.VISIBLE
            }
        }
        if (giftData.isEmpty()) {
            empty_view.visibility = View.VISIBLE
            viewPager.visibility = View.GONE
        } else {
            empty_view.visibility = View.GONE
            viewPager.visibility = View.VISIBLE
        }
        // The adapter is reassigned and the indicator rebound on every result, so each new list
        // replaces the pages shown.
        adapter.setData(giftData)
        viewPager?.adapter = adapter
        pagerIndicator?.bindViewPager(viewPager)
    }

    /**
     * This replaces the whole list rather than appending, and an empty list clears it.
     */
    fun updateSendTo(users: List<ChatComeParams>) {
        usersToPresent.apply {
            clear()
            addAll(users)
        }
    }

    /**
     * Once disposed, the CompositeDisposable disposes anything added later at once, so fetches
     * started after a detach never deliver.
     */
    fun dispose() {
        disposables.dispose()
    }

    companion object {
        internal const val MAX_COUNT = 99
    }
}
