/*
 * Splits EffectState three ways: Loading maps to 1, LoadingError to 2, and every other constant
 * keeps the zero an int array starts with.
 */
package app.family.loading.mapping;

import com.melvabex.gs.family.view.GSFamilyViewState;

// Maps effect state ordinals to switch case labels.
public final class LoadingPairSwitch {
    /**
     * Sized by values() at load, so every EffectState ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState = new int[GSFamilyViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.LoadingError.ordinal()] = 2;
    }
}
