/*
 * Coordinates paging for a RecyclerView. attachScrollListener installs a LoadMoreScrollListener,
 * which calls this class's static accessors to set the loading flag, append a loading row to the
 * shared items list and ask the LoadMoreHost for a page. When the host reports back through
 * onLoadSucceeded or onLoadFailed, a delayed task clears the flag, removes the loading row and
 * passes the saved lookup back to the GridLayoutManager. On success that task also advances page.
 * The items list and adapter belong to the caller and are changed in place.
 */
package app.ui.recycler.item;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.recycler.adapter.ItemAdapter;
import app.ui.recycler.listener.LoadMoreHost;
import app.ui.recycler.listener.LoadMoreListener;

import java.util.List;

/**
 * 加载更多辅助类
 */
public class LoadMoreHelper {

    /** 是否正在加载 */
    public volatile boolean isLoading;

    /** 列表加载时的索引位置 */
    public int loadingPosition;

    /**
     * Holds the lookup the grid had before LoadMoreSpanLookup replaced it;
     * LoadMoreScrollListener.onLoadMore sets it.
     */
    public GridLayoutManager.c_2 spanSizeLookup;

    public Context context;

    public RecyclerView recyclerView;
    public LoadMoreHost loadMoreHost;
    public List<ListItem> items;
    public ItemAdapter adapter;
    public LoadMoreListener loadMoreListener;
    /** 加载第一页 */
    private static final int INIT_PAGE_NUM = 1;
    /**
     * Starts at 1, is replaced by pageSize in attachScrollListener and grows by one after each
     * successful load.
     */
    public int page ;
    /** 是否允许加载 */
    public boolean enabled = true;
    /** 页码 */
    public int pageSize = 1;

    public LoadMoreHelper(Context context, RecyclerView recyclerView, LoadMoreHost loadMoreHost, List<ListItem> items, ItemAdapter adapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.loadMoreHost = loadMoreHost;
        this.items = items;
        this.adapter = adapter;
        this.page = INIT_PAGE_NUM;
    }

    public static LoadMoreListener getLoadMoreListener(LoadMoreHelper helper) {
        return helper.loadMoreListener;
    }

    public static boolean isLoadingState(LoadMoreHelper helper) {
        return helper.isLoading;
    }

    public static RecyclerView getRecyclerView(LoadMoreHelper helper) {
        return helper.recyclerView;
    }

    public static LoadMoreHost getLoadMoreHost(LoadMoreHelper helper) {
        return helper.loadMoreHost;
    }

    public static Context getContext(LoadMoreHelper helper) {
        return helper.context;
    }

    public static int getPage(LoadMoreHelper helper) {
        return helper.page;
    }

    /** 页码加一，返回加一前的页码 */
    public static int incrementPage(LoadMoreHelper helper) {
        // Post-increment: with page at 3 this returns 3 and leaves 4.
        return helper.page++;
    }

    public static void removeLoadingItem(LoadMoreHelper helper) {
        helper.removeLoadingItem();
    }

    /**
     * 设置是否进入正在加载状态
     * @param loading  是否进入正在加载状态
     */
    public static boolean setLoading(LoadMoreHelper helper, boolean loading) {
        helper.isLoading = loading;
        return loading;
    }

    private void removeLoadingItem() {
        if (loadMoreHost != null && adapter != null) {
            // Removes only a position inside the list and never position 0.
            if (items != null && loadingPosition < items.size() && loadingPosition != 0) {
                RecyclerView.o_2 layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    ((GridLayoutManager)recyclerView.getLayoutManager()).a(spanSizeLookup);
                }

                // loadingPosition is an int, so the row is removed by index.
                items.remove(loadingPosition);
                adapter.e(loadingPosition);
            }
        }
    }

    /**
     * 绑定监听滚动的加载更多监听器
     */
    public void attachScrollListener() {
        recyclerView.c();
        // When loading is disabled, the method returns before any scroll listener is added.
        if (!isEnabled()) {
            return;
        }
        int page;
        // The page resets to pageSize here: after setPageSize(2), the first request asks for page
        // 2.
        page = pageSize;
        this.page = page;
        int spanCount = 1;
        RecyclerView.o_2 layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // For other layout managers spanCount stays 1.
            spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).Z();
        } else if(layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).T();
        }
        // The same value goes in as both the base span count and the full-row span.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this,spanCount,spanCount));//加载更多
    }

    /**
     * 加载失败时，回调此方法
     */
    public void onLoadFailed() {
        // The view's postDelayed runs the task on the UI thread after 100 ms. Until then isLoading
        // stays true, which holds back another load.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                removeLoadingItem();//加载完毕或失败，移除加载item
            }
        }, 100L);
    }

    /**
     * 加载成功时，回调此方法
     */
    public void onLoadSucceeded() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                removeLoadingItem();//加载完毕或失败，移除加载item
                // Only success advances the page, so after a failure the same page is requested
                // again.
                page += 1;
            }
        }, 100L);
    }

    /**
     * 设置加载时的跨度查询
     * @param spanSizeLookup 加载时的跨度查询
     */
    public static GridLayoutManager.c_2 setSpanSizeLookup(LoadMoreHelper helper, GridLayoutManager.c_2 spanSizeLookup) {
        helper.spanSizeLookup = spanSizeLookup;
        return spanSizeLookup;
    }

    /**
     * 设置列表的加载位置
     * @param loadingPosition 加载位置
     */
    public static int setLoadingPosition(LoadMoreHelper helper, int loadingPosition) {
        helper.loadingPosition = loadingPosition;
        return loadingPosition;
    }


    /**
     * 设置上拉加载监听回调
     *
     * @param listener 列表上拉加载的监听器
     */
    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 创建加载更多工厂
     *
     * @param context          上下文
     * @param recyclerView     RecyclerView
     * @param loadMoreHost     加载内容
     * @param items            数据列表
     * @param adapter          数据适配器
     * @return 加载更多的辅助类对象
     */
    public static LoadMoreHelper create(Context context, RecyclerView recyclerView
            , LoadMoreHost loadMoreHost, List<ListItem> items, ItemAdapter adapter) {
        if ( recyclerView == null) {
            // Only a null recyclerView is rejected; the other arguments are stored unchecked.
            throw new IllegalAccessError("can't create a loadMoreHelper by null target!");
        }
        LoadMoreHelper helper = new LoadMoreHelper(context, recyclerView, loadMoreHost, items, adapter);
        return helper;
    }

    /**
     * 设置页码
     *
     * @param pageSize 当前页码
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 是否允许加载
     *
     * @return true 是
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 是否允许加载
     *
     * @param enabled true 是
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo();
    }

    /**
     * 判断网络是否链接
     * @param context 上下文
     * @return 是否已成功链接网络
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // With no active network, info is null and the result is false.
        return info != null && info.isAvailable();
    }

}
