/*
 * Gives LoadingError the label 1 and every other EffectState label 0, so a switch reading this
 * table singles out only that one state.
 */
package app.family.error.mapping;

import com.melvabex.gs.family.view.GSFamilyViewState;

// Maps effect state ordinals to switch case labels.
public final class LoadingOnlyErrorSwitch {
    public static final int[] $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState = new int[GSFamilyViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.LoadingError.ordinal()] = 1;
    }
}
