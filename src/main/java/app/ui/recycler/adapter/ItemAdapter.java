/*
 * Adapter over ListItem entries. It takes each row's view type from the entry's type and binds the
 * holder with the entry's data payload.
 */
package app.ui.recycler.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.ui.recycler.item.BaseHolder;
import app.ui.recycler.item.ListItem;

import java.util.List;

/**
 * 可将指定列表item添加为ListItem的RecyclerView.Adapter<BaseHolder>
 */
public class ItemAdapter extends AbstractListAdapter<ListItem> {


    public ItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseHolder createViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        List<ListItem> items = getItems();
        // Positions past the end of the list, or a null list, leave the holder unbound.
        if (items == null || items.size() == 0 || position > items.size()-1) {
            return;
        }
        ListItem listItem = items.get(position);
        if(listItem == null){
            return;
        }

        // The holder receives the payload, not the ListItem wrapper, together with the position.
        holder.bind(listItem.getData(), position);
    }

    @Override
    public int getItemViewType(int position) {
        List<ListItem> items = getItems();
        if (items == null || items.size() == 0 || position > items.size()-1) {
            // Rows that are out of range or null fall back to TYPE_ITEM.
            return ListItem.TYPE_ITEM;
        }
        ListItem listItem = items.get(position);
        if(listItem == null){
            return ListItem.TYPE_ITEM;
        }
        return listItem.getType();
    }

    @Override
    public int getItemCount() {
        if (getItems() == null) {
            return 0;
        }
        return getItems().size();
    }
}
