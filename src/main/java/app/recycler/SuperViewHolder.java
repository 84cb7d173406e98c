/*
 * ViewHolder that pairs an item view with an optional BasePresenter and forwards bind and recycle
 * calls to it. The constructor attaches the presenter to this holder before rootView is assigned.
 * Every forwarding call is skipped when the presenter is null.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvabex.common.recycler.model.BaseRecyclerModel;
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class SuperViewHolder extends RecyclerView.ViewHolder {
    @NonNull
    public View rootView;
    @Nullable
    public BasePresenter binder;

    public SuperViewHolder(@NonNull View itemView, @Nullable BasePresenter binder) {
        super(itemView);
        this.binder = binder;
        if (binder != null) {
            binder.attachHolder(this);
        }
        this.rootView = itemView;
    }

    @Nullable
    public BasePresenter getBinder() {
        return binder;
    }

    public void recycleBinder() {
        if (binder != null) {
            binder.recycle();
        }
    }

    public <M extends BaseRecyclerModel> void bindItem(M item) {
        // A null item is skipped as well, so the presenter is never asked to bind null.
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
