/*
 * Maps Level ordinals to switch case numbers in the order CY 1, FZZ 2, ZZ 3, ZL 4. The table is
 * sized from Level.values(), so any unset constant reads 0.
 */
package family.mapping;

import com.melvabex.gs.repository.data.family.Level;

public final class LevelSwitchMap {
  public static final int[] $SwitchMap$com$yyhd$gs$repository$data$family$Level = new int[Level.values().length];

  static {
    $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.CY.ordinal()] = 1;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.FZZ.ordinal()] = 2;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.ZZ.ordinal()] = 3;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.ZL.ordinal()] = 4;
  }
}
