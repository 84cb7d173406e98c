/*
 * Gson-mapped style state: selected name, bundle name and an integer per name; unlike sibling
 * configs, both strings start null.
 */
package app.beauty.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class StyleConfig extends BeautyConfigBase {

    @SerializedName("selectedName")
    public String selectedName;
    @SerializedName("map")
    public HashMap<String, Integer> valueMap = new HashMap<>();
    @SerializedName("bundleName")
    public String bundleName;

}
