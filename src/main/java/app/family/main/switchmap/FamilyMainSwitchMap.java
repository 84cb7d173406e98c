/*
 * Six lookup tables, each indexed by the ordinal() of one enum and filled in the static block with
 * case numbers starting at 1. Constants left out read 0, so a lookup on them matches none of the
 * numbered cases. The tables share no state apart from the enums that set their sizes. Two pairs
 * cover the same enum: familyOrdinals and familyOrdinalsSecond hold identical numbers, while
 * levelOrdinals and levelOrdinalsSecond order Level differently.
 */
package app.family.main.switchmap;

import com.melvabex.gs.family.view.GSFamilyViewState;
import com.melvabex.gs.repository.data.family.Family;
import com.melvabex.gs.repository.data.family.Level;
import com.melvabex.gs.repository.data.game.Task;

public final class FamilyMainSwitchMap {
    public static final int[] effectStateOrdinals;
    public static final int[] familyOrdinals;
    public static final int[] familyOrdinalsSecond;
    public static final int[] levelOrdinals;
    public static final int[] levelOrdinalsSecond;
    public static final int[] taskOrdinals;

    static {
        familyOrdinals = new int[Family.values().length];
        familyOrdinals[Family.FAMILY_KT.ordinal()] = 1;
        familyOrdinals[Family.FAMILY_ZT.ordinal()] = 2;
        familyOrdinals[Family.TASK.ordinal()] = 3;
        familyOrdinals[Family.MEMBER.ordinal()] = 4;
        familyOrdinals[Family.SETTING.ordinal()] = 5;
        familyOrdinals[Family.APPLICATION.ordinal()] = 6;
        // This table repeats the numbering of familyOrdinals in its own array, so a write to one
        // does not change the other.
        familyOrdinalsSecond = new int[Family.values().length];
        familyOrdinalsSecond[Family.FAMILY_KT.ordinal()] = 1;
        familyOrdinalsSecond[Family.FAMILY_ZT.ordinal()] = 2;
        familyOrdinalsSecond[Family.TASK.ordinal()] = 3;
        familyOrdinalsSecond[Family.MEMBER.ordinal()] = 4;
        familyOrdinalsSecond[Family.SETTING.ordinal()] = 5;
        familyOrdinalsSecond[Family.APPLICATION.ordinal()] = 6;
        // Level is numbered ZZ, ZL, FZZ, CY as 1 to 4 here; for example, ZL reads 2.
        levelOrdinals = new int[Level.values().length];
        levelOrdinals[Level.ZZ.ordinal()] = 1;
        levelOrdinals[Level.ZL.ordinal()] = 2;
        levelOrdinals[Level.FZZ.ordinal()] = 3;
        levelOrdinals[Level.CY.ordinal()] = 4;
        // Only DONATE_GLOD and REFUEL_BAG are numbered, and any other Task reads 0.
        taskOrdinals = new int[Task.values().length];
        taskOrdinals[Task.DONATE_GLOD.ordinal()] = 1;
        taskOrdinals[Task.REFUEL_BAG.ordinal()] = 2;
        // This differs from levelOrdinals: FZZ is 2 and ZL is 3 here, so code reading one table
        // cannot use the other's numbers.
        levelOrdinalsSecond = new int[Level.values().length];
        levelOrdinalsSecond[Level.ZZ.ordinal()] = 1;
        levelOrdinalsSecond[Level.FZZ.ordinal()] = 2;
        levelOrdinalsSecond[Level.ZL.ordinal()] = 3;
        levelOrdinalsSecond[Level.CY.ordinal()] = 4;
        // The EffectState constants Initial through ApplyCount get 1 to 9 in the listed order. Any
        // other constant, such as Loading, reads 0.
        effectStateOrdinals = new int[GSFamilyViewState.EffectState.values().length];
        effectStateOrdinals[GSFamilyViewState.EffectState.Initial.ordinal()] = 1;
        effectStateOrdinals[GSFamilyViewState.EffectState.ShowLoading.ordinal()] = 2;
        effectStateOrdinals[GSFamilyViewState.EffectState.Scheme.ordinal()] = 3;
        effectStateOrdinals[GSFamilyViewState.EffectState.ShowLoadingError.ordinal()] = 4;
        effectStateOrdinals[GSFamilyViewState.EffectState.ClearApplyCount.ordinal()] = 5;
        effectStateOrdinals[GSFamilyViewState.EffectState.Apply.ordinal()] = 6;
        effectStateOrdinals[GSFamilyViewState.EffectState.Out.ordinal()] = 7;
        effectStateOrdinals[GSFamilyViewState.EffectState.TaskCount.ordinal()] = 8;
        effectStateOrdinals[GSFamilyViewState.EffectState.ApplyCount.ordinal()] = 9;
    }
}
