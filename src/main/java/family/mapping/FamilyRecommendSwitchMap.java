/*
 * Maps FamilyRecommend ordinals to switch case numbers: RECOMMEND 1, WEEKLY_LIST 2, TOTAL_LIST 3.
 * The table has one slot per constant, and any slot not set reads 0.
 */
package family.mapping;

import com.melvabex.gs.repository.data.family.FamilyRecommend;

public final class FamilyRecommendSwitchMap {
  public static final int[] $SwitchMap$com$yyhd$gs$repository$data$family$FamilyRecommend = new int[FamilyRecommend.values().length];

  static {
    $SwitchMap$com$yyhd$gs$repository$data$family$FamilyRecommend[FamilyRecommend.RECOMMEND.ordinal()] = 1;
    $SwitchMap$com$yyhd$gs$repository$data$family$FamilyRecommend[FamilyRecommend.WEEKLY_LIST.ordinal()] = 2;
    $SwitchMap$com$yyhd$gs$repository$data$family$FamilyRecommend[FamilyRecommend.TOTAL_LIST.ordinal()] = 3;
  }
}
