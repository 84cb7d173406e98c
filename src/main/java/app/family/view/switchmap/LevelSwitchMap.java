/*
 * Three independent Level lookup tables, each with its own subset and numbering. The first numbers
 * CY and ZL, the second CY, FZZ and ZL, and the third FZZ and ZZ. Every unlisted level reads 0 in
 * that table.
 */
package app.family.view.switchmap;

import com.melvabex.gs.repository.data.family.Level;

public final class LevelSwitchMap {
    public static final int[] levelOrdinals = new int[Level.values().length];
    public static final int[] levelOrdinalsSecond = new int[Level.values().length];
    public static final int[] levelOrdinalsThird = new int[Level.values().length];

    static {
        levelOrdinals[Level.CY.ordinal()] = 1;
        levelOrdinals[Level.ZL.ordinal()] = 2;
        levelOrdinalsSecond[Level.CY.ordinal()] = 1;
        levelOrdinalsSecond[Level.FZZ.ordinal()] = 2;
        levelOrdinalsSecond[Level.ZL.ordinal()] = 3;
        // ZZ reads 2 here but 0 in the other two tables.
        levelOrdinalsThird[Level.FZZ.ordinal()] = 1;
        levelOrdinalsThird[Level.ZZ.ordinal()] = 2;
    }
}
