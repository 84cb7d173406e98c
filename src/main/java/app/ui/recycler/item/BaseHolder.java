package app.ui.recycler.item;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row: binds one item's data to its views, and reports clicks on the row to the adapter's
 * OnItemClickListener.
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public abstract void bind(T data, int pos);

    public void setOnItemClickListener(final OnItemClickListener listener) {
        itemView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, BaseHolder.this, getAdapterPosition());
            }
        });
    }
}
