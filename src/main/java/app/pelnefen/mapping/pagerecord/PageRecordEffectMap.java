/*
 * Fills, once at class initialisation, a static int table indexed by PelneFenViewState.EffectState
 * ordinal: Loading 1, ShowLoading 2, ShowLoadingError 3, LoadingError 4, PageRecord 5, and any
 * other state 0.
 */
package app.pelnefen.mapping.pagerecord;

import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * EffectState 到 switch 分支编号的映射
 */
public final class PageRecordEffectMap {
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoading.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoadingError.ordinal()] = 3;
        // LoadingError comes after the ShowLoading pair here, so it reads 4, while the loading and
        // real-name tables give it 2.
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.LoadingError.ordinal()] = 4;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.PageRecord.ordinal()] = 5;
    }
}
