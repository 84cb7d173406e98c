/*
 * Scroll listener that connects EndlessScrollListener's hooks to LoadMoreHelper. The loading state
 * comes from the helper, and permission to load comes from the helper's LoadMoreListener when one
 * is set. onLoadMore installs a full-row span lookup on a grid and appends a loading row.
 * onPositionChanged records the position and asks the host for the helper's current page.
 */
package app.ui.recycler.item;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.listener.EndlessScrollListener;

/**
 * 上拉加载更多的滚动监听器
 */
public class LoadMoreScrollListener extends EndlessScrollListener {
    public final LoadMoreHelper helper;
    public final int spanCount;
    /**
     * baseSpanCount goes to the superclass; spanCount is kept as the span that LoadMoreSpanLookup
     * gives the loading row.
     */
    public LoadMoreScrollListener(LoadMoreHelper helper, int baseSpanCount, int spanCount) {
        super(baseSpanCount);
        this.helper = helper;
        this.spanCount = spanCount;
    }

    public static int getThreshold(LoadMoreScrollListener listener) {
        return listener.threshold;
    }

    @Override
    public boolean isLoading() {
        return LoadMoreHelper.isLoadingState(this.helper);
    }

    @Override
    public boolean canLoadMore() {
        // Without a LoadMoreListener, the superclass decides.
        return LoadMoreHelper.getLoadMoreListener(this.helper) == null ? super.canLoadMore() : LoadMoreHelper.getLoadMoreListener(this.helper).canLoadMore();//是否可以加载更多
    }

    @Override
    public void onLoadMore() {
        RecyclerView.o_2 layoutManager = LoadMoreHelper.getRecyclerView(this.helper).getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) LoadMoreHelper.getRecyclerView(this.helper).getLayoutManager();
            // The current lookup is saved in the helper before it is replaced, so the helper can
            // hand it back to the grid later.
            GridLayoutManager.c_2 previousLookup = gridLayoutManager.a0();
            LoadMoreHelper.setSpanSizeLookup(this.helper, previousLookup);
            gridLayoutManager.a(new LoadMoreSpanLookup(this));
        }

        if (LoadMoreHelper.getLoadMoreHost(this.helper) != null && this.helper.items != null) {
            LoadMoreHelper.setLoading(this.helper, true);
            // The loading row shows a waiting message or a network-error message, depending on
            // whether a network is available at this moment.
            String loadText = LoadMoreHelper.isNetworkAvailable(LoadMoreHelper.getContext(this.helper)) ? "正在加载，请稍候…" : "当前网络异常,请检查网络";
            // The row is appended straight to the helper's list; this method itself doesn't notify
            // the adapter.
            this.helper.items.add(new ListItem(ListItem.TYPE_LOADING, loadText));
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // The position is stored so removeLoadingItem later removes that index.
        LoadMoreHelper.setLoadingPosition(this.helper, position);
        if (LoadMoreHelper.getLoadMoreHost(this.helper) != null) {
            // The host receives the current page, which the helper advances only after
            // onLoadSucceeded.
            LoadMoreHelper.getLoadMoreHost(this.helper).onLoadMore(LoadMoreHelper.getPage(this.helper), position);
        }

    }

}
