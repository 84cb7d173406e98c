/*
 * Maps SGBannerLayout enum constants to small integer case numbers by ordinal, so code can switch
 * on an int instead of on the enum.
 */
package app.banner.util;

import com.melvabex.gscommoncomponent.view.SGBannerLayout;

/**
 * Ordinal lookup tables for switching over SGBannerLayout shapes and positions.
 */
public final class BannerLayoutSwitchMap {
    /**
     * Indexed by ordinal: rect gives 1 and oval gives 2, and any shape not listed keeps the array
     * default of 0.
     */
    public static final int[] SHAPE = new int[SGBannerLayout.Shape.values().length];
    public static final int[] POSITION;

    static {
        SHAPE[SGBannerLayout.Shape.rect.ordinal()] = 1;
        SHAPE[SGBannerLayout.Shape.oval.ordinal()] = 2;
        // Sizing by values().length keeps every index in range whatever the ordinals are; the six
        // positions below map to 1 through 6 in the order written.
        POSITION = new int[SGBannerLayout.Position.values().length];
        POSITION[SGBannerLayout.Position.centerBottom.ordinal()] = 1;
        POSITION[SGBannerLayout.Position.centerTop.ordinal()] = 2;
        POSITION[SGBannerLayout.Position.leftBottom.ordinal()] = 3;
        POSITION[SGBannerLayout.Position.leftTop.ordinal()] = 4;
        POSITION[SGBannerLayout.Position.rightBottom.ordinal()] = 5;
        POSITION[SGBannerLayout.Position.rightTop.ordinal()] = 6;
    }
}
