package app.recycler;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvabex.common.recycler.binder.ItemBinder;
import com.melvabex.base.recycler.binder.ViewCreator;
import com.melvabex.common.recycler.model.BaseRecyclerModel;
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps each model class to a view type, and each view type to one view creator and an optional
 * binder.
 */
public abstract class SuperRecyclerAdapter<M extends BaseRecyclerModel> extends RecyclerView.Adapter<SuperViewHolder> {

    public List<M> items = new ArrayList<>();
    /**
     * Keys are exact classes, looked up by item.getClass(), so a subclass needs its own
     * registration.
     */
    public Map<Class, Integer> viewTypes = new ArrayMap<>();
    public SparseArray<ViewCreator> viewFactories = new SparseArray<>();
    public SparseArray<ItemBinder> viewBinders = new SparseArray<>();

    public List<M> getItems() {
        return items;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link SuperViewHolder} to reflect
     * the item at the given position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        // A null item is skipped, so the holder keeps its previous contents.
        M item = items.get(position);
        if (item == null) {
            return;
        }
        if (holder.getBinder() != null) {
            holder.getBinder().position = position;
        }
        holder.bindItem(item);
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
        // Fails fast when a type has no creator or the creator returns null.
        ViewCreator viewFactory = viewFactories.get(viewType);
        ItemBinder binder = viewBinders.get(viewType);
        View view = null;
        if (viewFactory != null) {
            view = viewFactory.createView(group);
        }
        if (view == null) {
            throw new IllegalArgumentException("SuperRecyclerAdapter: View 不能为null");
        }
        BasePresenter presenter = null;
        // The binder is optional. Without one, the holder never binds data.
        if (binder != null) {
            presenter = binder.createPresenter(view);
        }
        return new SuperViewHolder(view, presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull final SuperViewHolder holder, final int position,
                                 @NonNull List<Object> payloads) {
        // Non-empty payloads take the partial bind. Otherwise this falls back to a full bind.
        if (payloads != null && payloads.size() > 0) {
            holder.bindItemWithPayloads(items.get(position), payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull SuperViewHolder holder) {
        super.onViewRecycled(holder);
        // The presenter is recycled after the superclass call.
        holder.recycleBinder();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * 注册类型
     *
     * @param clz         数据类型
     * @param viewFactory 视图创建者
     * @param binder      视图绑定者
     */
    public <Md extends M, V extends View, P extends BasePresenter<V, Md>> void registerType(
            @NonNull Class<Md> clz, @NonNull ViewCreator<V> viewFactory,
            @Nullable ItemBinder<V, P> binder) {
        if (viewTypes.containsKey(clz)) {
            throw new RuntimeException("SuperRecyclerAdapter: " + clz + "已经注册过了，若需要替换UI，请使用replace方法");
        }
        // Types are numbered from 1 in registration order. Entries are never removed, so size + 1
        // stays unique.
        int viewType = viewTypes.size() + 1;
        viewTypes.put(clz, viewType);
        viewFactories.put(viewType, viewFactory);
        viewBinders.put(viewType, binder);
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>.
     */
    @Override
    public int getItemViewType(int position) {
        M item = items.get(position);
        if (item == null) {
            throw new RuntimeException("SuperRecyclerAdapter: item at position " + position + " is null");
        }
        // An item whose class was never registered throws instead of getting a default type.
        if (!viewTypes.containsKey(item.getClass())) {
            throw new RuntimeException("SuperRecyclerAdapter: " + item.getClass() + "为未注册类型, 请先注册");
        }
        return viewTypes.get(item.getClass());
    }

    /**
     * 替换类型,如果未注册此类型则注册
     *
     * @param clz         数据类型
     * @param viewFactory 视图创建者
     * @param binder      视图绑定者
     */
    public <Md extends M, V extends View, P extends BasePresenter<V, Md>> void replaceType(
            @NonNull Class<Md> clz, @NonNull ViewCreator<V> viewFactory,
            @Nullable ItemBinder<V, P> binder) {
        if (!viewTypes.containsKey(clz)) {
            registerType(clz, viewFactory, binder);
            return;
        }
        // Keeps the existing type number. Holders already created keep the presenter they were
        // built with.
        int viewType = viewTypes.get(clz);
        viewFactories.put(viewType, viewFactory);
        viewBinders.put(viewType, binder);
    }

}
