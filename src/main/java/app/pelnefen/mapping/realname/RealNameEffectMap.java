/*
 * Builds one static int table indexed by PelneFenViewState.EffectState ordinal, numbering Loading,
 * LoadingError, ShowLoading, ShowLoadingError, RealNameSwitch, GoIM and DATA 1 to 7 in that order.
 */
package app.pelnefen.mapping.realname;

import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * EffectState 到 switch 分支编号的映射
 */
public final class RealNameEffectMap {
    /**
     * Sized from the enum's value count, so every ordinal indexes without an index error and
     * unlisted states keep 0.
     */
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.LoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoading.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoadingError.ordinal()] = 4;
        // The first four entries match DataEffectMap. This table adds RealNameSwitch and GoIM
        // before DATA, so DATA reads 7 here but 5 there.
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.RealNameSwitch.ordinal()] = 5;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.GoIM.ordinal()] = 6;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.DATA.ordinal()] = 7;
    }
}
