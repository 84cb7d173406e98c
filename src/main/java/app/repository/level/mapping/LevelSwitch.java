/*
 * CY is 1, FZZ 2, ZZ 3 and ZL 4; any other Level constant reads 0, since a new int array starts
 * zeroed and only these four slots are set.
 */
package app.repository.level.mapping;

import com.melvabex.gs.repository.data.family.Level;

// Maps level ordinals to switch case labels.
public final class LevelSwitch {
    public static final int[] $SwitchMap$com$yyhd$gs$repository$data$family$Level = new int[Level.values().length];

    static {
        $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.CY.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.FZZ.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.ZZ.ordinal()] = 3;
        $SwitchMap$com$yyhd$gs$repository$data$family$Level[Level.ZL.ordinal()] = 4;
    }
}
