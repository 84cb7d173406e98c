/*
 * Four ordinal-indexed lookup tables over Level, Task and EffectState, filled with case numbers
 * from 1, while unlisted constants read 0. Both Level tables number CY, ZL, FZZ, ZZ as 1 to 4 in
 * separate arrays. The EffectState table shares its first four numbers with FamilyRemindSwitchMap
 * but diverges after that.
 */
package family.manage.tab;

import com.melvabex.gs.family.view.GSFamilyViewState;
import com.melvabex.gs.repository.data.family.Level;
import com.melvabex.gs.repository.data.game.Task;

public final class FamilyRewardSwitchMap {
    public static final int[] effectStateOrdinals;
    /**
     * This array is created at its declaration, before the static block runs, so the block can
     * fill it directly.
     */
    public static final int[] levelOrdinals = new int[Level.values().length];
    public static final int[] levelOrdinalsSecond;
    public static final int[] taskOrdinals = new int[Task.values().length];

    static {
        levelOrdinals[Level.CY.ordinal()] = 1;
        levelOrdinals[Level.ZL.ordinal()] = 2;
        levelOrdinals[Level.FZZ.ordinal()] = 3;
        levelOrdinals[Level.ZZ.ordinal()] = 4;
        levelOrdinalsSecond = new int[Level.values().length];
        levelOrdinalsSecond[Level.CY.ordinal()] = 1;
        levelOrdinalsSecond[Level.ZL.ordinal()] = 2;
        levelOrdinalsSecond[Level.FZZ.ordinal()] = 3;
        levelOrdinalsSecond[Level.ZZ.ordinal()] = 4;
        // Only Task.NONE is numbered, as 1. DONATE_GLOD and REFUEL_BAG read 0 here, unlike the
        // Task tables in the other files.
        taskOrdinals[Task.NONE.ordinal()] = 1;
        // This numbering differs from FamilyRemindSwitchMap after ShowLoadingError: MemberChange
        // is 5 here but 12 there, and Remind is 6 here but 7 there. RewardOKBox and RewardOK take
        // 13 and 14.
        effectStateOrdinals = new int[GSFamilyViewState.EffectState.values().length];
        effectStateOrdinals[GSFamilyViewState.EffectState.Loading.ordinal()] = 1;
        effectStateOrdinals[GSFamilyViewState.EffectState.LoadingError.ordinal()] = 2;
        effectStateOrdinals[GSFamilyViewState.EffectState.ShowLoading.ordinal()] = 3;
        effectStateOrdinals[GSFamilyViewState.EffectState.ShowLoadingError.ordinal()] = 4;
        effectStateOrdinals[GSFamilyViewState.EffectState.MemberChange.ordinal()] = 5;
        effectStateOrdinals[GSFamilyViewState.EffectState.Remind.ordinal()] = 6;
        effectStateOrdinals[GSFamilyViewState.EffectState.FamilyUpgradeInfo.ordinal()] = 7;
        effectStateOrdinals[GSFamilyViewState.EffectState.FamilyUpgrade.ordinal()] = 8;
        effectStateOrdinals[GSFamilyViewState.EffectState.RemindOwner.ordinal()] = 9;
        effectStateOrdinals[GSFamilyViewState.EffectState.LevelChange.ordinal()] = 10;
        effectStateOrdinals[GSFamilyViewState.EffectState.FamilyInfoChange.ordinal()] = 11;
        effectStateOrdinals[GSFamilyViewState.EffectState.Scheme.ordinal()] = 12;
        effectStateOrdinals[GSFamilyViewState.EffectState.RewardOKBox.ordinal()] = 13;
        effectStateOrdinals[GSFamilyViewState.EffectState.RewardOK.ordinal()] = 14;
    }
}
