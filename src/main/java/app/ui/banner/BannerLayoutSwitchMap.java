/*
 * Builds two lookup tables, one for each SGBannerLayout enum, that turn a constant's ordinal into
 * a fixed case index, so a switch keys on these numbers rather than on ordinals that shift if
 * constants are reordered. Both arrays are filled once in the static initializer and only read
 * afterwards.
 */
package app.ui.banner;

import com.melvabex.gsvoiceroomcomponent.utils.view.SGBannerLayout;

/**
 * Maps SGBannerLayout enum ordinals to switch case indices.
 */
public final class BannerLayoutSwitchMap {
    /**
     * Sized to Shape.values().length so every ordinal is a valid index; rect maps to 1 and oval to
     * 2, and any other Shape keeps the default 0.
     */
    public static final int[] $SwitchMap$com$yyhd$gsvoiceroomcomponent$utils$view$SGBannerLayout$Shape = new int[SGBannerLayout.Shape.values().length];
    public static final int[] $SwitchMap$com$yyhd$gsvoiceroomcomponent$utils$view$SGBannerLayout$Position;

    static {
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$utils$view$SGBannerLayout$Shape[SGBannerLayout.Shape.rect.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$utils$view$SGBannerLayout$Shape[SGBannerLayout.Shape.oval.ordinal()] = 2;
        // Position gets 1 to 6 in the order listed here, from centerBottom at 1 to rightTop at 6.
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$utils$view$SGBannerLayout$Position = new int[SGBannerLayout.Position.values().length];
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$utils$view$SGBannerLayout$Position[SGBannerLayout.Position.centerBottom.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$utils$view$SGBannerLayout$Position[SGBannerLayout.Position.centerTop.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$utils$view$SGBannerLayout$Position[SGBannerLayout.Position.leftBottom.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$utils$view$SGBannerLayout$Position[SGBannerLayout.Position.leftTop.ordinal()] = 4;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$utils$view$SGBannerLayout$Position[SGBannerLayout.Position.rightBottom.ordinal()] = 5;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$utils$view$SGBannerLayout$Position[SGBannerLayout.Position.rightTop.ordinal()] = 6;
    }
}
