/*
 * Panel state BeautyPopupWindow keeps: newTab holds the last shown tab type, tabModel the mode.
 */
package app.beauty.model;

import com.google.gson.annotations.SerializedName;

public class TabConfig extends BeautyConfigBase {

    @SerializedName("newTab")
    public int newTab = -1;
    @SerializedName("tabModel")//1 旧美颜,2-新美颜
    public int tabModel = -1;

}
