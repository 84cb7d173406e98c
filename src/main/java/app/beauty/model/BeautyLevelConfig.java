/*
 * Gson-mapped beauty strengths; level starts at -2 and each other value at -1, which a field
 * missing from the JSON keeps.
 */
package app.beauty.model;

import com.google.gson.annotations.SerializedName;

public class BeautyLevelConfig extends BeautyConfigBase {
    @SerializedName("level")
    public int level = -2;
    @SerializedName("white")
    public int white = -1;
    @SerializedName("skin")
    public int skin = -1;
    @SerializedName("eye")
    public int eye = -1;
    @SerializedName("shrink_face")
    public int shrinkFace = -1;

}
