/*
 * Maps SGBannerLayout Shape and Position constants to case numbers through two int arrays indexed
 * by ordinal and filled when the class loads.
 */
package app.ui.widget;

import com.melvabex.sggamecomponent.utils.view.SGBannerLayout;

public final class BannerLayoutSwitchMap {
    /**
     * Example: rect reads 1 and oval reads 2; a Shape constant with no entry here would read 0,
     * the array default.
     */
    public static final int[] $SwitchMap$com$yyhd$sggamecomponent$utils$view$SGBannerLayout$Shape = new int[SGBannerLayout.Shape.values().length];
    public static final int[] $SwitchMap$com$yyhd$sggamecomponent$utils$view$SGBannerLayout$Position;

    static {
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$SGBannerLayout$Shape[SGBannerLayout.Shape.rect.ordinal()] = 1;
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$SGBannerLayout$Shape[SGBannerLayout.Shape.oval.ordinal()] = 2;

        // The six positions take 1 through 6 in the order written, so rightTop reads 6; reordering
        // or inserting lines here changes the numbers that readers of this table get.
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$SGBannerLayout$Position = new int[SGBannerLayout.Position.values().length];
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$SGBannerLayout$Position[SGBannerLayout.Position.centerBottom.ordinal()] = 1;
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$SGBannerLayout$Position[SGBannerLayout.Position.centerTop.ordinal()] = 2;
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$SGBannerLayout$Position[SGBannerLayout.Position.leftBottom.ordinal()] = 3;
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$SGBannerLayout$Position[SGBannerLayout.Position.leftTop.ordinal()] = 4;
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$SGBannerLayout$Position[SGBannerLayout.Position.rightBottom.ordinal()] = 5;
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$SGBannerLayout$Position[SGBannerLayout.Position.rightTop.ordinal()] = 6;
    }
}
