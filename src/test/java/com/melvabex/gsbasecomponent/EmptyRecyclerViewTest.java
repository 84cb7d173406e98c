/*
 * Checks that EmptyRecyclerView swaps its own visibility with its empty view's as the adapter's
 * item count changes between zero and non-zero. Items reports a count the test sets directly, so
 * the test must tell the list about each change with an adapter notification.
 */
package com.melvabex.gsbasecomponent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvabex.gsbasecomponent.view.EmptyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmptyRecyclerViewTest {

    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * A plain field, so changing it alone tells the list nothing; the notify call after the
         * change is what the list reacts to.
         */
        int count;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Plain empty views are enough, since the test looks only at visibility, not at item
            // content.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void showsTheEmptyViewOnlyWhileTheAdapterHasNoItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyRecyclerView list = new EmptyRecyclerView(activity);
        View empty = new View(activity);
        // Set before setAdapter. With a count of 0, the list is already hidden and this view shown
        // right after the adapter is attached.
        list.emptyView = empty;
        Items items = new Items();
        list.setAdapter(items);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        items.count = 3;
        // An insert notification is enough: with 3 items, the empty view goes and the list shows.
        items.notifyItemRangeInserted(0, 3);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
