package app.beauty.model;

import com.google.gson.annotations.SerializedName;

/**
 * Saved gear (0..4) of the level beauty panels; the tabs check the radio button at this index.
 * The gear starts at 2, as the classic panel's level does.
 */
public class BeautyLevelConfig2 extends BeautyConfigBase {
    @SerializedName("level")
    public int level = 2;
}
