/*
 * Gson-mapped new beauty state: a level string and selected name, both empty by default, plus an
 * integer per item name.
 */
package app.beauty.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class NewBeautyConfig extends BeautyConfigBase {

    @SerializedName("newBeautyLevel")
    public String newBeautyLevel = "";
    @SerializedName("selectedName")
    public String selectedName = "";
    @SerializedName("map")
    public HashMap<String, Integer> valueMap = new HashMap<>();

}
