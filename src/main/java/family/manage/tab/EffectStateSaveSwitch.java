/*
 * Maps five EffectState constants to labels 1 through 5, Loading first and Save last, in one table
 * filled once on class load.
 */
package family.manage.tab;

import com.melvabex.gs.family.view.GSFamilyViewState;

// Maps effect state ordinals to switch case labels.
public final class EffectStateSaveSwitch {
    /**
     * Any state outside those five, for example Initial, reads 0 because a fresh int array starts
     * zeroed.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState = new int[GSFamilyViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.LoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.ShowLoading.ordinal()] = 3;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.ShowLoadingError.ordinal()] = 4;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.Save.ordinal()] = 5;
    }
}
