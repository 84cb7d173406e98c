/*
 * Combines a Level table and an EffectState table in one class, both filled by a single static
 * block on first access. Each is indexed by the ordinal of its own enum, and the two label ranges
 * overlap, so a label means something only alongside the table it came from.
 */
package family.manage.tab;

import com.melvabex.gs.family.view.GSFamilyViewState;
import com.melvabex.gs.repository.data.family.Level;

// Maps level and effect state ordinals to switch case labels.
public final class LevelEffectSwitch {
    public static final int[] $SwitchMap$com$yyhd$gs$repository$data$family$Level = new int[Level.values().length];
    /**
     * Blank final, assigned once in the static block after the Level entries; here the EffectState
     * labels run 1 to 9.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState;

    static {
        $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.CY.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.FZZ.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.ZZ.ordinal()] = 3;
        $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.ZL.ordinal()] = 4;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState = new int[GSFamilyViewState.EffectState.values().length];
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.LoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.ShowLoading.ordinal()] = 3;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.ShowLoadingError.ordinal()] = 4;
        // Labels 1 to 4 match the EffectStateSaveSwitch table, but 5 here is MemberChange, not
        // Save; Save is unlisted in this table and reads 0.
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.MemberChange.ordinal()] = 5;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.RemoveMember.ordinal()] = 6;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.FamilyInfoChange.ordinal()] = 7;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.ShowZLLevel.ordinal()] = 8;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.SetLevel.ordinal()] = 9;
    }
}
