/*
 * Keeps a static int table indexed by PelneFenViewState.EffectState ordinal and sized to the
 * enum's value count, mapping GetCode, ShowLoading and ShowLoadingError to 1, 2 and 3.
 */
package app.pelnefen.mapping.main;

import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * EffectState 到 switch 分支编号的映射
 */
public final class GetCodeEffectMap {
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];

    static {
        // GetCode takes 1 here, so ShowLoading reads 2 in this table but 1 in several other
        // tables; unlisted states read 0.
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.GetCode.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoading.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoadingError.ordinal()] = 3;
    }
}
