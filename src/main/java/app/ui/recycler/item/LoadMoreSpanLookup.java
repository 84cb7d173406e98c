/*
 * Span lookup that gives the listener's full spanCount to the position equal to its threshold and
 * one span to every other position, so with spanCount 3 that row fills the whole line.
 */
package app.ui.recycler.item;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 加载更多时让加载item占满整行的跨度查询
 */
public class LoadMoreSpanLookup extends GridLayoutManager.c_2 {

    public final LoadMoreScrollListener scrollListener;

    public LoadMoreSpanLookup(LoadMoreScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public int getSpanSize(int position) {
        return position == LoadMoreScrollListener.getThreshold(this.scrollListener) ? this.scrollListener.spanCount : 1;
    }
}
