package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.model.BaseRecyclerModel;
import app.recycler.presenter.BasePresenter;

import d.b.h0;
import d.b.i0;

import java.util.List;

/**
 * Holds one optional presenter for the holder's whole life.
 */
public final class SuperViewHolder extends RecyclerView.e0 {
    @h0
    public View rootView;
    @i0
    public BasePresenter binder;

    public SuperViewHolder(@h0 View itemView, @i0 BasePresenter binder) {
        super(itemView);
        this.binder = binder;
        if (binder != null) {
            // The presenter is linked to this holder once, at construction.
            binder.attachHolder(this);
        }
        this.rootView = itemView;
    }

    @i0
    public BasePresenter getBinder() {
        return binder;
    }

    public void recycleBinder() {
        if (binder != null) {
            binder.recycle();
        }
    }

    public <M extends BaseRecyclerModel> void bindItem(M item) {
        // Does nothing when there is no presenter or the item is null.
        if (binder != null && item != null) {
            binder.bind(item);
        }
    }

    public <M extends BaseRecyclerModel> void bindItemWithPayloads(M item,
                                                                                  List<Object> payloads) {
        if (binder != null && item != null) {
            binder.bind(item, payloads);
        }
    }
}
