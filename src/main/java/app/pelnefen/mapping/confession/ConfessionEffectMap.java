/*
 * Keeps an int table indexed by PelneFenViewState.EffectState ordinal and fills it once in the
 * static initialiser, with ShowLoading, ShowLoadingError and ConfessionSend at 1, 2 and 3.
 */
package app.pelnefen.mapping.confession;

import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * EffectState 到 switch 分支编号的映射
 */
public final class ConfessionEffectMap {
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];

    static {
        // Unassigned slots keep Java's default 0, so Black, for example, reads 0 here.
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ConfessionSend.ordinal()] = 3;
    }
}
