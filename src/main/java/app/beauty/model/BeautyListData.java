/*
 * Gson-mapped path string with the BeautyItem entries listed under it.
 */
package app.beauty.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeautyListData {

    @SerializedName("path")
    public String path;
    @SerializedName("list")
    public List<BeautyItem> items;
}
