/*
 * Base RecyclerView adapter holding a mutable list of items. Its append, insert, remove and clear
 * methods change the list first and then call the inherited notification methods. Subclasses build
 * holders for ordinary view types, while the loading type is inflated here into a TitleHolder. The
 * click listener is attached to each holder as it is created, so setting it later doesn't reach
 * holders that already exist. notifySizeChanged also reports the current count to an optional size
 * listener.
 */
package app.ui.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.base.ui.R;

import app.ui.recycler.item.BaseHolder;
import app.ui.recycler.item.ListItem;
import app.ui.recycler.item.OnItemClickListener;
import app.ui.recycler.item.TitleHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的基础RecyclerView.Adapter<BaseHolder>
 */
public abstract class AbstractListAdapter<FT> extends RecyclerView.g_2<BaseHolder> {

    /**
     * setItems can replace this reference, even with null. getItemCount() and getItem check for
     * that; the add and remove methods do not.
     */
    public List<FT> items = new ArrayList<>();
    public LayoutInflater inflater;
    public OnItemClickListener itemClickListener;

    public AbstractListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 添加列表item
     * @param fts 列表的item数据集合
     */
    public void addItems(List<FT> fts) {
        // The insert position is the size before adding: with 3 items and 2 new ones, the new
        // range starts at 3 and spans 2.
        int insertPos = items.size();
        items.addAll(insertPos, fts);
        c(insertPos, fts.size());
    }

    public void removeAll() {
        // The count is taken before clear(), which sets the size to 0.
        List<FT> items = this.items;
        if (items != null) {
            int count = items.size();
            items.clear();
            d(0, count);
        }
    }

    /**
     * 获取列表的数据适配器
     * @return 列表的数据适配器
     */
    public List<FT> getItems() {
        return items;
    }

    /**
     * 获取列表的点击监听
     * @return 列表的点击监听
     */
    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * 当列表的大小或数据发生变化，会回调此接口
     */
    public void notifySizeChanged() {
        super.e();
        if(sizeChangedListener != null) {
            // The listener gets getItemCount(), which is 0 when the list is null.
            sizeChangedListener.onSizeChanged(getItemCount());
        }
    }

    /**
     * 清空列表的数据集合
     */
    public void clearItems() {
        items.clear();
        e();
    }

    /**
     * 列表的item的点击事件监听器
     *
     * @param itemClickListener 列表的item的点击事件监听
     */
    public void setOnItemClick(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 列表大小或数据发生变化的监听器
     */
    public void setOnListSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    /**
     * 设置列表的数据集合
     *
     * @param items 列表的数据集合
     */
    public void setItems(List<FT> items) {
        // Only the reference is replaced; no notification is sent here.
        this.items = items;
    }

    /**
     * 移除列表的指定位置item
     *
     * @param position 待移除位置
     */
    public void removeItem(int position) {
        // With an int argument this calls List.remove(int), so it removes by index whatever FT is.
        items.remove(position);
        e(position);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        // Loading rows are built here whatever the subclass does, so createViewHolder only sees
        // the other view types.
        if (viewType == ListItem.TYPE_LOADING) {
            View view = this.inflater.inflate(R.layout.common_loading_more, parent, false);
            holder = new TitleHolder(view);
        } else {
            holder = createViewHolder(parent, viewType);
        }

        // The listener is attached only at creation time.
        if (itemClickListener != null) {
            holder.setOnItemClickListener(itemClickListener);
        }

        return holder;
    }

    public abstract BaseHolder createViewHolder(ViewGroup parent, int viewType);

    /**
     * 将指定的item添加至列表尾部
     * @param ft 指定的item
     */
    public void addItem(FT ft) {
        int insertPos = items.size();
        items.add(ft);
        c(insertPos, 1);
    }

    /**
     * 获取指定位置本item内容
     *
     * @param pos  指定item的位置
     * @return 指定位置的item内容
     */
    public FT getItem(int pos) {
        List<FT> items = this.items;
        // A null list, an empty list or a position out of range gives null instead of an
        // exception.
        if (items == null || items.size() == 0 || pos < 0 || pos > items.size()-1) {
            return null;
        }
        return items.get(pos);
    }

    /**
     * 将指定的ListItem插入到列表的指定位置
     * @param item 待插入的ListItem
     * @param position 指定插入位置
     */
    public void insertItem(FT item,int position) {
        // List.add with an index accepts positions 0 to size, where size appends at the end.
        items.add(position,item);
        d(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public SizeChangedListener sizeChangedListener;

    /**
     * 列表大小或列表数据发生变化的监听器
     */
    public interface SizeChangedListener {

        /** 当前列表大小 */
        void onSizeChanged(int size);
    }

}
