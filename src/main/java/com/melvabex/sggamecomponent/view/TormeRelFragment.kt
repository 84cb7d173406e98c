package com.melvabex.sggamecomponent.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.ToastUtils
import app.game.model.GameEvent
import app.track.TormeRelIntent
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.sggamecomponent.R
import com.melvabex.sggamecomponent.view.adapter.TormeRelAdapter
import com.melvabex.gs.repository.mvi.MviIntent
import io.reactivex.Observable

/**
 * The games tab (the main screen's tab 0): the hall's game entries on top, then the feed of users
 * to play with, page by page as the list is scrolled to its end. Another screen can ask for a
 * fresh feed (the refresh push, or the main screen's [reload]).
 */
class TormeRelFragment : MviBaseFragment<TormeRelViewModel, TormeRelIntent, TormeRelViewState>() {

    private val adapter = TormeRelAdapter()

    /** The entries above the feed, and the feed's users so far. */
    private var topEntries: List<GameEvent> = emptyList()
    private val feed = ArrayList<GameEvent>()
    private var shownPage = 0
    private var lastPage = false
    private var loading = false

    override fun layout(): Int = R.layout.game_fragment_torme_rel

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_game)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                if (!loading && !lastPage && shownPage > 0 && manager.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
                    loading = true
                    intentPublisher.onNext(TormeRelIntent.LoadMoreIntent(shownPage))
                }
            }
        })
    }

    override fun bindData() {
    }

    override fun intents(): Observable<MviIntent>? {
        return Observable.just(TormeRelIntent.ObserveRefreshIntent, TormeRelIntent.CheckEnterIntent, TormeRelIntent.LoadGamesIntent)
    }

    override fun render(state: TormeRelViewState) {
        val data = state.viewData
        when (state.effect) {
            TormeRelViewState.EffectState.Loading -> loading = true
            TormeRelViewState.EffectState.NONE -> {
                // A loaded page: the first one replaces the feed, a later one is added to it.
                if (data.gameIndex != shownPage || data.gameIndex <= 1) {
                    if (data.gameIndex <= 1) feed.clear()
                    feed.addAll(data.gameEvents)
                    shownPage = data.gameIndex
                    lastPage = data.isLastPage
                    loading = false
                    show()
                }
            }
            TormeRelViewState.EffectState.UpdateTopEnter -> {
                topEntries = (data.topEnter ?: emptyList()) + (data.topEvents ?: emptyList())
                show()
            }
            TormeRelViewState.EffectState.LoadingError -> {
                loading = false
                requireView().findViewById<TextView>(R.id.tv_game_error).run {
                    visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                    text = data.errorInfo
                }
                data.errorInfo?.let { ToastUtils.show(it) }
            }
            TormeRelViewState.EffectState.RefreshPage -> reload()
            else -> {
            }
        }
    }

    private fun show() {
        requireView().findViewById<TextView>(R.id.tv_game_error).visibility = View.GONE
        val rows = ArrayList<BaseRecyclerModel>(topEntries)
        rows.add(GameEvent.GameHeader(getString(R.string.game_feed_title)))
        rows.addAll(feed)
        if (feed.isEmpty()) rows.add(GameEvent.EmptyUserEntry)
        if (lastPage && feed.isNotEmpty()) rows.add(TormeRelAdapter.Footer)
        adapter.replaceAll(rows)
    }

    /** Loads the feed again from its first page (the main screen calls it when the tab comes back). */
    fun reload() {
        if (view == null) return
        loading = true
        intentPublisher.onNext(TormeRelIntent.LoadGamesIntent)
    }

    /** The view the main screen's guide points at: the tab's list. */
    fun viewModelClass(): View? = view?.findViewById(R.id.rv_game)
}
