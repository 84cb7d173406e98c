/*
 * Holds one table, filled once when the class first loads, that turns an EffectState into a label:
 * Loading gives 1, LoadingError 2, and any other constant 0.
 */
package app.family.loading.mapping;

import com.melvabex.gs.family.view.GSFamilyViewState;

// Maps effect state ordinals to switch case labels.
public final class LoadingErrorSwitch {
    public static final int[] $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState = new int[GSFamilyViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.LoadingError.ordinal()] = 2;
    }
}
