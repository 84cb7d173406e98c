/*
 * Five Level ordinal tables built in one static block, each for its own switch. Each table numbers
 * only the levels its switch names, counting from 1 in its own order, so one level can carry
 * different numbers in different tables. Any level missing from a table reads 0 and falls to the
 * default branch.
 */
package family.mapping;

import com.melvabex.gs.repository.data.family.Level;

public final class LevelSwitchMaps {
  public static final int[] $SwitchMap$com$yyhd$gs$repository$data$family$Level = new int[Level.values().length];
  /**
   * The four suffixed tables are blank finals, so each must be assigned exactly once in the static
   * block below.
   */
  public static final int[] $SwitchMap$com$yyhd$gs$repository$data$family$Level$;
  public static final int[] $SwitchMap$com$yyhd$gs$repository$data$family$Level$$;
  public static final int[] $SwitchMap$com$yyhd$gs$repository$data$family$Level$$$;
  public static final int[] $SwitchMap$com$yyhd$gs$repository$data$family$Level$$$$;

  static {
    // Only CY 1 and ZL 2 are set here, so FZZ and ZZ read 0.
    $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.CY.ordinal()] = 1;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.ZL.ordinal()] = 2;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$ = new int[Level.values().length];
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$[Level.FZZ.ordinal()] = 1;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$[Level.ZZ.ordinal()] = 2;
    // Only ZZ is set in this table, so CY, FZZ and ZL all read 0.
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$$ = new int[Level.values().length];
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$$[Level.ZZ.ordinal()] = 1;
    // The last two tables list all four levels, but in different orders, so FZZ is 3 here and 2 in
    // the next table.
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$$$ = new int[Level.values().length];
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$$$[Level.CY.ordinal()] = 1;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$$$[Level.ZL.ordinal()] = 2;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$$$[Level.FZZ.ordinal()] = 3;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$$$[Level.ZZ.ordinal()] = 4;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$$$$ = new int[Level.values().length];
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$$$$[Level.CY.ordinal()] = 1;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$$$$[Level.FZZ.ordinal()] = 2;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$$$$[Level.ZZ.ordinal()] = 3;
    $SwitchMap$com$yyhd$gs$repository$data$family$Level$$$$[Level.ZL.ordinal()] = 4;
  }
}
