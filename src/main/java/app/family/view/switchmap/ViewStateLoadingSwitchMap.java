/*
 * Maps GSFamilyViewState.EffectState ordinals to case numbers: ShowLoading 1, LoadingError 2,
 * Loading 3, ShowLoadingError 4. Every other constant reads 0.
 */
package app.family.view.switchmap;

import com.melvabex.gs.family.view.GSFamilyViewState;

public final class ViewStateLoadingSwitchMap {
    /**
     * The array has one slot per constant, so any ordinal is in range.
     */
    public static final int[] effectStateOrdinals = new int[GSFamilyViewState.EffectState.values().length];

    static {
        effectStateOrdinals[GSFamilyViewState.EffectState.ShowLoading.ordinal()] = 1;
        effectStateOrdinals[GSFamilyViewState.EffectState.LoadingError.ordinal()] = 2;
        effectStateOrdinals[GSFamilyViewState.EffectState.Loading.ordinal()] = 3;
        effectStateOrdinals[GSFamilyViewState.EffectState.ShowLoadingError.ordinal()] = 4;
    }
}
