/*
 * Builds, once at class initialisation, an int table indexed by PelneFenViewState.EffectState
 * ordinal. ShowLoading, ShowLoadingError, Black and Buddy map to 1 to 4, and every other state
 * reads 0.
 */
package app.pelnefen.mapping.buddy;

import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * EffectState 到 switch 分支编号的映射
 */
public final class BuddyEffectMap {
    /**
     * Sized from values().length, so every ordinal of the enum is a valid index.
     */
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.Black.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.Buddy.ordinal()] = 4;
    }
}
