/*
 * A lookup table indexed by EffectState ordinal(): INITPRICE maps to 1, and every other constant
 * keeps the array default of 0.
 */
package app.family.create.switchmap;

import com.melvabex.gs.family.view.create.GSCreateFamilyViewState;

public final class CreateInitPriceSwitchMap {
    public static final int[] effectStateOrdinals = new int[GSCreateFamilyViewState.EffectState.values().length];

    static {
        effectStateOrdinals[GSCreateFamilyViewState.EffectState.INITPRICE.ordinal()] = 1;
    }
}
