/*
 * Gson-mapped beauty option with display, tracking and bundle fields, plus a per-user new badge
 * stored through SpHelper.
 */
package app.beauty.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import ik.util.SpHelper;

public class BeautyItem {
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("isNew")
    public boolean isNew;
    public int reservedIndex = 0;
    public int reservedCount = 0;

    @SerializedName("track_name")
    public String trackName;

    @SerializedName("defaultValue")
    public int defaultValue = 65;

    @SerializedName("bundleName")
    public String bundleName;

    /**
     * True only while isNew is set and no viewed mark sits under the item name joined with the
     * user id; a missing key counts as not viewed.
     */
    public boolean shouldShowNewBadge(Context context) {
        return SpHelper.getInstance(context)
                .getBoolean(this.name + SDKToolkit.getUID(), true) && isNew;
    }

    /**
     * Writes false under that key, hiding the badge for this user; null context does nothing.
     */
    public void markViewed(Context context) {
        if (context == null) {
            return;
        }
        SpHelper.getInstance(context)
                .putBoolean(this.name + SDKToolkit.getUID(), false);
    }
}
