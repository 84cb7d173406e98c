/*
 * Four lookup tables for Task, Level and EffectState, each indexed by a constant's ordinal() and
 * holding a case number from 1, with 0 for constants not listed. taskOrdinals is created at its
 * declaration, and the static block creates each of the other three just before filling it. The
 * two Level tables carry identical numbering in separate arrays.
 */
package family.manage.tab;

import com.melvabex.gs.family.view.GSFamilyViewState;
import com.melvabex.gs.repository.data.family.Level;
import com.melvabex.gs.repository.data.game.Task;

public final class FamilyRemindSwitchMap {
    public static final int[] effectStateOrdinals;
    public static final int[] levelOrdinals;
    public static final int[] levelOrdinalsSecond;
    /**
     * Field initializers and the static block run in textual order, so this array exists by the
     * time the block's first lines fill it.
     */
    public static final int[] taskOrdinals = new int[Task.values().length];

    static {
        taskOrdinals[Task.DONATE_GLOD.ordinal()] = 1;
        taskOrdinals[Task.REFUEL_BAG.ordinal()] = 2;
        // Level is numbered CY, ZL, FZZ, ZZ as 1 to 4, the reverse of FamilyMainSwitchMap's
        // levelOrdinals; for example, ZZ reads 4 here but 1 there.
        levelOrdinals = new int[Level.values().length];
        levelOrdinals[Level.CY.ordinal()] = 1;
        levelOrdinals[Level.ZL.ordinal()] = 2;
        levelOrdinals[Level.FZZ.ordinal()] = 3;
        levelOrdinals[Level.ZZ.ordinal()] = 4;
        levelOrdinalsSecond = new int[Level.values().length];
        levelOrdinalsSecond[Level.CY.ordinal()] = 1;
        levelOrdinalsSecond[Level.ZL.ordinal()] = 2;
        levelOrdinalsSecond[Level.FZZ.ordinal()] = 3;
        levelOrdinalsSecond[Level.ZZ.ordinal()] = 4;
        // Fifteen EffectState constants, Loading to BlindBoxShow, are numbered 1 to 15 in the
        // listed order; for example, Remind reads 7. Any constant not listed, such as Save, reads
        // 0.
        effectStateOrdinals = new int[GSFamilyViewState.EffectState.values().length];
        effectStateOrdinals[GSFamilyViewState.EffectState.Loading.ordinal()] = 1;
        effectStateOrdinals[GSFamilyViewState.EffectState.LoadingError.ordinal()] = 2;
        effectStateOrdinals[GSFamilyViewState.EffectState.ShowLoading.ordinal()] = 3;
        effectStateOrdinals[GSFamilyViewState.EffectState.ShowLoadingError.ordinal()] = 4;
        effectStateOrdinals[GSFamilyViewState.EffectState.Scheme.ordinal()] = 5;
        effectStateOrdinals[GSFamilyViewState.EffectState.Fighting.ordinal()] = 6;
        effectStateOrdinals[GSFamilyViewState.EffectState.Remind.ordinal()] = 7;
        effectStateOrdinals[GSFamilyViewState.EffectState.FamilyUpgradeInfo.ordinal()] = 8;
        effectStateOrdinals[GSFamilyViewState.EffectState.FamilyUpgrade.ordinal()] = 9;
        effectStateOrdinals[GSFamilyViewState.EffectState.RemindOwner.ordinal()] = 10;
        effectStateOrdinals[GSFamilyViewState.EffectState.Donate.ordinal()] = 11;
        effectStateOrdinals[GSFamilyViewState.EffectState.MemberChange.ordinal()] = 12;
        effectStateOrdinals[GSFamilyViewState.EffectState.LevelChange.ordinal()] = 13;
        effectStateOrdinals[GSFamilyViewState.EffectState.FamilyInfoChange.ordinal()] = 14;
        effectStateOrdinals[GSFamilyViewState.EffectState.BlindBoxShow.ordinal()] = 15;
    }
}
