/*
 * Builds one static int table, sized by the EffectState value count and indexed by ordinal, that
 * gives Loading, LoadingError, ShowLoading, ShowLoadingError and DATA the numbers 1 to 5.
 */
package app.pelnefen.mapping.realname;

import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * EffectState 到 switch 分支编号的映射
 */
public final class DataEffectMap {
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.LoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoading.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoadingError.ordinal()] = 4;
        // Any state not set here, such as RealNameSwitch or GoIM, keeps the default 0. In the
        // real-name table beside this one, DATA reads 7.
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.DATA.ordinal()] = 5;
    }
}
