/*
 * Gson-mapped filter state: the selected name, empty by default, and an integer per filter name.
 */
package app.beauty.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class FilterConfig extends BeautyConfigBase {

    @SerializedName("selectedName")
    public String selectedName = "";
    @SerializedName("map")
    public HashMap<String, Integer> valueMap = new HashMap<>();

}
