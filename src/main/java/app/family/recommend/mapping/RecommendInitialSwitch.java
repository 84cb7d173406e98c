/*
 * Holds two lookup tables, one per enum, both filled by the single static block on first use of
 * the class; a caller indexes the table that matches the value it switches on by that value's
 * ordinal.
 */
package app.family.recommend.mapping;

import com.melvabex.gs.family.view.GSFamilyViewState;
import com.melvabex.gs.repository.data.family.FamilyRecommend;

// Maps recommend type and effect state ordinals to switch case labels.
public final class RecommendInitialSwitch {
    public static final int[] $SwitchMap$com$yyhd$gs$repository$data$family$FamilyRecommend = new int[FamilyRecommend.values().length];
    /**
     * Blank final, so it must be assigned exactly once, in the static block; only Initial gets a
     * label (1), and all other states read 0.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState;

    static {
        $SwitchMap$com$yyhd$gs$repository$data$family$FamilyRecommend[FamilyRecommend.RECOMMEND.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$data$family$FamilyRecommend[FamilyRecommend.WEEKLY_LIST.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$data$family$FamilyRecommend[FamilyRecommend.TOTAL_LIST.ordinal()] = 3;
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState = new int[GSFamilyViewState.EffectState.values().length];
        $SwitchMap$com$yyhd$gs$family$view$GSFamilyViewState$EffectState[GSFamilyViewState.EffectState.Initial.ordinal()] = 1;
    }
}
