/*
 * Attaches a scroll listener that asks the OnLoadMoreListener for more items when the user scrolls
 * toward the start and the first visible adapter position falls below offset. The offset is
 * computed once, at construction, so a later change of layout manager or span count is not picked
 * up. The loading flag is a one-shot gate: setup sets it, and loadMore clears it after calling the
 * listener. The caller must call setLoading(true) once new data is in place before another load
 * can fire.
 */
package app.chat.helper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.annotation.NonNull;
import androidx.annotation.IntRange;

/**
 * RecyclerView 向上滚动接近顶部时触发加载更多的帮助类
 */
public class ScrollLoadHelper{

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public boolean loading;
    /**
     * Used by the two-argument constructor. The three-argument constructor's parameter shadows
     * this field, which stays 5.
     */
    public final int threshold = 5;

    public int offset;

    public OnLoadMoreListener listener;

    public ScrollLoadHelper(RecyclerView recyclerView, @NonNull OnLoadMoreListener onLoadMoreListener) {
        setup(recyclerView, onLoadMoreListener, threshold);
    }

    public ScrollLoadHelper(RecyclerView recyclerView, @NonNull OnLoadMoreListener onLoadMoreListener,
                            int threshold) {
        setup(recyclerView, onLoadMoreListener, threshold);
    }

    private void setup(RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener, @IntRange(from = 0) int threshold) {
        // Without a RecyclerView or a layout manager nothing is set up. Loading stays false and no
        // scroll listener is attached, so the layout manager must be set before construction.
        if (!isAttached(recyclerView)) return;
        this.loading = true;
        this.listener = onLoadMoreListener;

        computeOffset(threshold, recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                /* LayoutManage是管理子View是如何摆放的，所以无论什么样的LayoutManage都能获取。 */
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstVisibleOffset = findFirstVisiblePosition(recyclerView);
                // A negative dy means the content moved toward the start. With a linear list and
                // an offset of 5, a first visible position of 3 and a dy of -12 trigger a load;
                // scrolling toward the end never does.
                if (firstVisibleOffset < offset && dy < 0) {
                    loadMore();
                }
            }
        });
    }

    private boolean isAttached(RecyclerView recyclerView) {
        return recyclerView != null && recyclerView.getLayoutManager() != null;
    }

    private void computeOffset(int threshold, RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            this.offset = ((StaggeredGridLayoutManager) layoutManager).getSpanCount() * threshold;
        } else if (layoutManager instanceof GridLayoutManager) {
            this.offset = ((GridLayoutManager) layoutManager).getSpanCount() * threshold;
        } else if (layoutManager instanceof LinearLayoutManager) {
            this.offset = threshold;
        }
    }

    private int findFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstVisiblePosition = -1;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // The array holds one position per span, and the loop keeps the smallest, so [4, 2, 7]
            // gives 2.
            int[] firstVisiblePositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions((int[]) null);
            for (int position : firstVisiblePositions) {
                firstVisiblePosition = firstVisiblePosition == -1 || position < firstVisiblePosition ? position : firstVisiblePosition;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return firstVisiblePosition;
    }

    public void loadMore() {
        if (loading && listener != null) {
            listener.onLoadMore();
            loading = false;
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

}
