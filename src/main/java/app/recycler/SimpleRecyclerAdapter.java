/*
 * Adds list editing to SuperRecyclerAdapter: each change to the inherited items list is followed
 * by the matching RecyclerView notification, after positions are range-checked or clamped. The
 * constructors call the overridable onInit or onInitWithPosition hooks, which run inside the
 * constructor, before a subclass's own field initializers.
 */
package app.recycler;

import com.melvabex.common.recycler.model.BaseRecyclerModel;

import java.util.ArrayList;
import java.util.List;

public class SimpleRecyclerAdapter<M extends BaseRecyclerModel> extends SuperRecyclerAdapter<M> {
    public static final int NO_POSITION = -1;
    public int initialPosition;

    public SimpleRecyclerAdapter() {
        super();
        init();
    }

    public SimpleRecyclerAdapter(final List<M> items) {
        super();
        // The caller's list is stored as is, so later edits through the adapter change that same
        // list.
        this.items = items;
        init();
    }

    public SimpleRecyclerAdapter(int initPosition) {
        super();
        this.initialPosition = initPosition;
        initWithPosition();
    }

    private void init() {
        onInit();
    }

    private void initWithPosition() {
        onInitWithPosition(initialPosition);
    }

    public void onInit() {

    }

    public void onInitWithPosition(int initialPosition) {

    }

    public void addAll(List<M> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        int curSize = items.size();
        items.addAll(data);
        // The inserted range starts at the old size; for example, 3 existing items plus 2 new ones
        // notify positions 3 and 4.
        notifyItemRangeInserted(curSize, data.size());
    }

    public void replaceAll(List<M> items) {
        // Null is ignored, but an empty list clears the adapter.
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public M getItemAt(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void removeAt(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setItem(int position, M newItem) {
        // Clamps to at most size, then rejects negatives and size. For example, -5 is ignored; 99
        // on 3 items becomes 3 and is ignored.
        position = Math.min(position, items.size());
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.set(position, newItem);
        notifyItemChanged(position);
    }

    public void addItem(int position, M newItem) {
        // Positions are clamped into 0..size, so -2 inserts at the front and 99 on 3 items appends
        // at 3.
        position = Math.min(Math.max(position, 0), items.size());
        items.add(position, newItem);
        notifyItemInserted(position);
    }

    public void addAllAt(int position, List<M> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        position = Math.min(Math.max(position, 0), items.size());
        items.addAll(position, data);
        notifyItemRangeInserted(position, data.size());
    }

    public int indexOf(M object) {
        return items.indexOf(object);
    }
}
