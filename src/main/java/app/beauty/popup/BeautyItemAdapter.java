/*
 * Lists beauty items in a RecyclerView and highlights one selected position. Each row's number is
 * the current value minus the item's reservedIndex, and updateValue writes it straight into the
 * last bound selected holder. Unselected rows show a file icon, a drawable from reservedCount or a
 * default image, and, unless their name equals selectedName, the name with its resolved value.
 * Subclasses receive row clicks through onItemClick; fonts and decoded bitmaps are cached behind
 * weak references.
 */
package app.beauty.popup;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.meelivevideo.R;

import app.beauty.model.BeautyItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 美颜项目adapter
 */
public abstract class BeautyItemAdapter extends RecyclerView.Adapter<BeautyItemAdapter.BeautyItemViewHolder> {
    /**
     * Shared by every adapter instance and keyed by asset name; weak values let a font be
     * collected once no view holds it, after which it is loaded again.
     */
    public static final HashMap<String, WeakReference<Typeface>> TYPEFACE_CACHE = new HashMap<>();
    public final List<BeautyItem> items = new ArrayList<>();
    public final Context context;
    /**
     * Name of the item given special treatment: its own selected icon, no value suffix, and
     * adjustable=true when clicked.
     */
    public final String selectedName;
    public final ValueResolver valueResolver;
    public int selectedIndex = 0;
    public int value = 0;
    public HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();
    /**
     * The holder last bound at selectedIndex, so updateValue can change its text without a rebind.
     */
    public BeautyItemViewHolder selectedHolder;
    public static Typeface getTypeface(Context context, String assetName) {
        return createTypeface(context, assetName);
    }

    public BeautyItemAdapter(Context context, ValueResolver valueResolver, String selectedName) {
        this.context = context;
        this.selectedName = selectedName;
        this.valueResolver = valueResolver;
    }

    public BeautyItem getItem(int position) {
        return this.items.get(position);
    }

    public void selectItem(int position) {
        // Reselecting the current row, or a position outside the list, changes nothing and does
        // not mark the item viewed. For 5 items, selectItem(5) and selectItem(-1) both return at
        // once.
        if (position == selectedIndex || position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        BeautyItem beautyItem = items.get(position);
        beautyItem.markViewed(context);
        notifyDataSetChanged();
    }

    public void updateValue(int value) {
        this.value = value;
        if (selectedHolder != null) {
            // With value 60 and a baseValue of 10 the text becomes 50.
            selectedHolder.numberView.setText(String.valueOf(value - selectedHolder.baseValue));
        } else {
            // Before any selected row has been bound there is no holder to patch, so the selected
            // position is rebound instead.
            notifyItemChanged(selectedIndex);
        }
    }

    public void setItems(List<BeautyItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<BeautyItem> getItems() {
        return items;
    }

    @Override
    @NonNull
    public BeautyItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mv_lib_layout_beauty_window_item,
                parent, false);
        return new BeautyItemViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull BeautyItemViewHolder holder, int position) {
        BeautyItem beautyItem = getItem(position);
        holder.baseValue = beautyItem.reservedIndex;
        // The name is reset on every bind because unselected rows append a value to it and holders
        // are recycled.
        holder.nameView.setText(beautyItem.name);
        holder.redDotView.setVisibility(beautyItem.shouldShowNewBadge(holder.redDotView.getContext())
                ? View.VISIBLE : View.GONE);
        // Clears a selected background a recycled holder may still carry; only the selectedName
        // row sets it again.
        holder.iconView.setBackgroundResource(0);
        holder.numberView.setText(String.valueOf(value - beautyItem.reservedIndex));
        if (position == selectedIndex) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.inke_color_100));
            if (selectedName.equals(beautyItem.name)) {
                holder.iconView.setBackgroundResource(R.drawable.mv_lib_beauty_window_beauty_level_selected);
                // The reset icon is used only when selectedName equals that fixed literal;
                // otherwise the plain select icon.
                holder.iconView.setImageResource("预设".equals(selectedName)
                        ? R.drawable.beauty_custom_reset_sel : R.drawable.beauty_window_select_icon);
                holder.numberView.setVisibility(View.GONE);
            } else {
                holder.iconView.setImageResource(R.drawable.mv_lib_beauty_window_beauty_level_selected);
                holder.numberView.setVisibility(View.VISIBLE);
            }
            selectedHolder = holder;
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.inke_color_127));
            holder.numberView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(beautyItem.icon)) {
                holder.iconView.setImageBitmap(loadBitmap(beautyItem.icon));
            } else if (beautyItem.reservedCount > 0) {
                holder.iconView.setImageResource(beautyItem.reservedCount);
            } else {
                holder.iconView.setImageResource(R.drawable.default_login_head);
            }
            if (!selectedName.equals(beautyItem.name)) {
                // If the resolver returns 40 and reservedIndex is 10, the row reads the name, a
                // middle dot and 30.
                int faceValue = valueResolver.resolve(beautyItem.name, beautyItem.defaultValue)
                        - beautyItem.reservedIndex;
                holder.nameView.setText(beautyItem.name + "\u00B7" + faceValue);
            }
        }
        // The click captures the position from this bind; adjustable is true only for the
        // selectedName item.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(beautyItem, position, selectedName.equals(beautyItem.name));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract void onItemClick(BeautyItem item, int position, boolean adjustable);

    /**
     * 按名称取美颜项的数值
     */
    public interface ValueResolver {
        int resolve(String name, int defaultValue);
    }

    public static class BeautyItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView numberView;
        public TextView nameView;
        public ImageView redDotView;
        public int baseValue = 0;

        public BeautyItemViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.bw_item_icon);
            numberView = (TextView) itemView.findViewById(R.id.bw_item_number);
            nameView = (TextView) itemView.findViewById(R.id.bw_item_name);
            redDotView = (ImageView) itemView.findViewById(R.id.red_point_iv);

            // custom font
            Typeface font = BeautyItemAdapter.getTypeface(context, "DINCond-Bold-Num-Regular.ttf");
            if (null != font) {
                numberView.setTypeface(font);
            }
        }
    }

    public static Typeface createTypeface(Context context, String assetName) {
        // An empty name, a null context or a null AssetManager gives null. A load failure also
        // gives null and is not cached, so the next call tries the asset again.
        if (TextUtils.isEmpty(assetName)) return null;
        WeakReference<Typeface> reference = TYPEFACE_CACHE.get(assetName);
        Typeface typeface = reference == null ? null : reference.get();
        if (typeface != null) {
            return typeface;
        }
        if (context == null) return null;
        AssetManager assetManager = context.getAssets();
        if (assetManager == null) return null;
        try {
            typeface = Typeface.createFromAsset(assetManager, assetName);
        } catch (Exception e) {
            // font could not be loaded, null is returned
        }
        if (typeface != null) {
            TYPEFACE_CACHE.put(assetName, new WeakReference<>(typeface));
        }
        return typeface;
    }

    public void clearBitmapCache() {
        this.bitmapCache.clear();
    }

    /**
     * decodeFile yields null for a missing or undecodable file; that null is not cached, so every
     * bind of such a row decodes again.
     */
    private Bitmap loadBitmap(String path) {
        WeakReference<Bitmap> ref = bitmapCache.get(path);
        if (ref != null && ref.get() != null) return ref.get();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) bitmapCache.put(path, new WeakReference<>(bitmap));
        return bitmap;
    }
}
