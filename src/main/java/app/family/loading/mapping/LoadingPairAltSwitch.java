/*
 * Builds a lookup from EffectState to case number at class load; read it as
 * table[state.ordinal()], which yields 1 for Loading, 2 for LoadingError and 0 for the rest.
 */
package app.family.loading.mapping;

import com.melvabex.gs.family.view.GSFamilyViewState;

// Maps effect state ordinals to switch case labels.
public final class LoadingPairAltSwitch {
    public static final int[] $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState = new int[GSFamilyViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.LoadingError.ordinal()] = 2;
    }
}
