/*
 * Holds two static int tables filled in one static initialiser. One is indexed by GameMatchMode
 * ordinal, with NONE, YOUNG and GROWN at 1, 2 and 3. The other is indexed by
 * PelneFenViewState.EffectState ordinal, with ShowLoading and ShowLoadingError at 1 and 2.
 */
package app.pelnefen.mapping.main;

import com.melvabex.gs.repository.data.user.GameMatchMode;
import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * GameMatchMode 与 EffectState 到 switch 分支编号的映射
 */
public final class GameMatchModeMap {
    public static final int[] $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode = new int[GameMatchMode.values().length];
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState;

    static {
        $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode[GameMatchMode.NONE.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode[GameMatchMode.YOUNG.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode[GameMatchMode.GROWN.ordinal()] = 3;
        // The EffectState table is a blank final, so it must be allocated here before its entries
        // are written; writing them first would throw a NullPointerException.
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoadingError.ordinal()] = 2;
    }
}
