/*
 * A lookup table from EffectState ordinal to case number for seven constants, Loading through
 * Refuse, numbered 1 to 7 in the listed order. Unlisted constants read 0.
 */
package family.manage.tab;

import com.melvabex.gs.family.view.GSFamilyViewState;

public final class FamilyLoadingSwitchMap {
    public static final int[] effectStateOrdinals = new int[GSFamilyViewState.EffectState.values().length];

    static {
        // Loading is 1 here, while the view-package tables give 1 to ShowLoading, so numbers from
        // the two sets of tables are not interchangeable.
        effectStateOrdinals[GSFamilyViewState.EffectState.Loading.ordinal()] = 1;
        effectStateOrdinals[GSFamilyViewState.EffectState.LoadingError.ordinal()] = 2;
        effectStateOrdinals[GSFamilyViewState.EffectState.ShowLoading.ordinal()] = 3;
        effectStateOrdinals[GSFamilyViewState.EffectState.ShowLoadingError.ordinal()] = 4;
        effectStateOrdinals[GSFamilyViewState.EffectState.Save.ordinal()] = 5;
        effectStateOrdinals[GSFamilyViewState.EffectState.Agree.ordinal()] = 6;
        effectStateOrdinals[GSFamilyViewState.EffectState.Refuse.ordinal()] = 7;
    }
}
