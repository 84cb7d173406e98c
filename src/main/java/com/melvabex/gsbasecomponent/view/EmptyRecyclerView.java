/*
 * A RecyclerView that swaps its own visibility with an empty view or a no-network view, and raises
 * a load-more callback near the end of the list. An observer on the current adapter recomputes the
 * empty state when items are inserted, removed, or the whole set changes. Load-more stays off
 * until enableLoadMore. Once onLoadMore fires, isLoading blocks further calls until the caller
 * runs finishLoading.
 */
package com.melvabex.gsbasecomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    public static final String TAG = "jdoe";

    public View emptyView;
    public View noNetView;
    /**
     * Margin subtracted from layoutManager.getItemCount() in the load-more check in onScrolled().
     */
    public static final int DEFAULT_LOAD_MORE_THRESHOLD = 2;
    public int loadMoreThreshold = DEFAULT_LOAD_MORE_THRESHOLD;

    /**
     * Only the callbacks that can change the item count are overridden; range changes and moves
     * leave the count as it is.
     */
    public final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshEmptyState(EmptyRecyclerView.this);
        }

        @Override
        public void onItemRangeInserted(int itemPositionStart, int itemCount) {
            refreshEmptyState(EmptyRecyclerView.this);
        }

        @Override
        public void onItemRangeRemoved(int itemPositionStart, int itemCount) {
            refreshEmptyState(EmptyRecyclerView.this);
        }
    };

    public EmptyRecyclerView(Context context) {
        this(context, null);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Zero durations make inserts, changes, moves and removals take effect at once, with no
        // animation.
        getItemAnimator().setAddDuration(0L);
        getItemAnimator().setChangeDuration(0L);
        getItemAnimator().setMoveDuration(0L);
        getItemAnimator().setRemoveDuration(0L);
    }

    /**
     * With both an adapter and emptyView set, exactly one of emptyView and this list is visible: a
     * count of 0 shows emptyView and hides the list. noNetView is hidden on every call, so any
     * data change or adapter swap ends a no-network state.
     */
    private void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
        if (noNetView != null) {
            noNetView.setVisibility(GONE);
        }
    }

    /**
     * 外部也能调用
     */
    public static void refreshEmptyState(EmptyRecyclerView emptyRecyclerView) {
        emptyRecyclerView.updateEmptyState();
    }

    public void disableLoadMore() {
        isLoadMoreEnabled = false;
    }

    /**
     * Call this after each load completes; until then onScrolled never fires onLoadMore again.
     */
    public void finishLoading() {
        isLoading = false;
    }

    /**
     * Load-more starts disabled, so onScrolled does nothing until this is called.
     */
    public void enableLoadMore() {
        isLoadMoreEnabled = true;
    }

    public PreLoadMoreListener preLoadMoreListener;
    public boolean isLoading = false;
    public boolean isLoadMoreEnabled = false;

    /**
     * Requires a LinearLayoutManager, or the cast throws. onLoadMore fires only when dy is
     * positive and no load is pending. With the threshold of 2 and getItemCount() at 20, it fires once findLastVisibleItemPosition()
     * reaches 18.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!isLoadMoreEnabled) {
            return;
        }
        if (preLoadMoreListener != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - loadMoreThreshold) {
                if (dy > 0 && !isLoading) {
                    // Set before the callback so that scroll events arriving during the load do
                    // not request the same page again.
                    isLoading = true;
                    preLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * The observer goes to the old adapter (unregister) and the new adapter (register), then the state is
     * recomputed. A null adapter only hides noNetView.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyState();
    }

    public interface PreLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Set the view to show when the content is empty.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    public void setLoadMoreThreshold(int loadMoreThreshold) {
        this.loadMoreThreshold = loadMoreThreshold;
    }

    /**
     * With both an adapter and emptyView set, an empty list shows noNetView in place of emptyView.
     * A count of 0 gives noNetView VISIBLE, emptyView GONE and the list GONE. A count of 5 gives
     * both status views GONE and the list VISIBLE. Without an adapter or emptyView, only the field
     * is stored.
     */
    public void setNoNetView(View noNetView) {
        this.noNetView = noNetView;
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            // 如果emptyView已经显示，noNetView显示出来就将其覆盖掉
            if (noNetView != null) {
                noNetView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            }
            emptyView.setVisibility(GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    public void setPreLoadMoreListener(PreLoadMoreListener preLoadMoreListener) {
        this.preLoadMoreListener = preLoadMoreListener;
    }
}
