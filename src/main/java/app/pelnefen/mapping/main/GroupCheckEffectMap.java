/*
 * Holds three static int tables indexed by enum ordinal and filled in one static initialiser. Two
 * are for GameMatchMode, each with different numbering. The third is for
 * PelneFenViewState.EffectState and numbers ShowLoading, ShowLoadingError, NONE, GroupCheck and
 * SaveInfo 1 to 5.
 */
package app.pelnefen.mapping.main;

import com.melvabex.gs.repository.data.user.GameMatchMode;
import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * GameMatchMode 与 EffectState 到 switch 分支编号的映射
 */
public final class GroupCheckEffectMap {
    public static final int[] $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode = new int[GameMatchMode.values().length];
    /**
     * Blank final that is allocated in the static block; its name differs from the table above
     * only by the trailing $.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode$;
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState;

    static {
        $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode[GameMatchMode.NONE.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode[GameMatchMode.YOUNG.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode[GameMatchMode.GROWN.ordinal()] = 3;
        // This table leaves NONE unassigned, so NONE reads 0 here but 1 in the first table, while
        // YOUNG reads 1 and GROWN reads 2.
        $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode$ = new int[GameMatchMode.values().length];
        $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode$[GameMatchMode.YOUNG.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode$[GameMatchMode.GROWN.ordinal()] = 2;
        // Allocated before any entry is written. EffectState.NONE, which is distinct from
        // GameMatchMode.NONE, takes 3.
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.NONE.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.GroupCheck.ordinal()] = 4;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.SaveInfo.ordinal()] = 5;
    }
}
