/*
 * A lookup table indexed by EffectState ordinal(): ShowLoading, ShowLoadingError, CHECK and
 * CREATESUCCESS map to 1 through 4. Any other constant keeps the default 0.
 */
package app.family.create.switchmap;

import com.melvabex.gs.family.view.create.GSCreateFamilyViewState;

public final class CreateStateSwitchMap {
    /**
     * The array is sized from values().length, so every ordinal is a valid index and unlisted
     * constants read 0.
     */
    public static final int[] effectStateOrdinals = new int[GSCreateFamilyViewState.EffectState.values().length];

    static {
        effectStateOrdinals[GSCreateFamilyViewState.EffectState.ShowLoading.ordinal()] = 1;
        effectStateOrdinals[GSCreateFamilyViewState.EffectState.ShowLoadingError.ordinal()] = 2;
        effectStateOrdinals[GSCreateFamilyViewState.EffectState.CHECK.ordinal()] = 3;
        effectStateOrdinals[GSCreateFamilyViewState.EffectState.CREATESUCCESS.ordinal()] = 4;
    }
}
