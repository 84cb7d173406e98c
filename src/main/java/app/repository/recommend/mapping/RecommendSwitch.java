/*
 * Looks up FamilyRecommend values as case labels: RECOMMEND 1, WEEKLY_LIST 2, TOTAL_LIST 3. The
 * array is sized by values() at load, so any ordinal is in range and unlisted constants read 0.
 */
package app.repository.recommend.mapping;

import com.melvabex.gs.repository.data.family.FamilyRecommend;

// Maps recommend type ordinals to switch case labels.
public final class RecommendSwitch {
    public static final int[] $SwitchMap$com$yyhd$gs$repository$data$family$FamilyRecommend = new int[FamilyRecommend.values().length];

    static {
        $SwitchMap$com$yyhd$gs$repository$data$family$FamilyRecommend[FamilyRecommend.RECOMMEND.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$data$family$FamilyRecommend[FamilyRecommend.WEEKLY_LIST.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$data$family$FamilyRecommend[FamilyRecommend.TOTAL_LIST.ordinal()] = 3;
    }
}
