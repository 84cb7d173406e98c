/*
 * Maps PelneFenViewState.EffectState ordinals to int codes in one static table. Loading gives 1,
 * LoadingError gives 2, and every other state, ShowLoading included, stays at the default 0.
 */
package app.pelnefen.mapping.loading;

import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * EffectState 到 switch 分支编号的映射
 */
public final class LoadingErrorEffectMap {
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.LoadingError.ordinal()] = 2;
    }
}
