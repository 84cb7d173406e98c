/*
 * Holds the same four-entry numbering as ViewStateLoadingSwitchMap in a separate array:
 * ShowLoading 1, LoadingError 2, Loading 3, ShowLoadingError 4. All other constants read 0.
 */
package app.family.view.switchmap;

import com.melvabex.gs.family.view.GSFamilyViewState;

public final class ViewStateSwitchMap {
    public static final int[] effectStateOrdinals = new int[GSFamilyViewState.EffectState.values().length];

    static {
        effectStateOrdinals[GSFamilyViewState.EffectState.ShowLoading.ordinal()] = 1;
        effectStateOrdinals[GSFamilyViewState.EffectState.LoadingError.ordinal()] = 2;
        effectStateOrdinals[GSFamilyViewState.EffectState.Loading.ordinal()] = 3;
        effectStateOrdinals[GSFamilyViewState.EffectState.ShowLoadingError.ordinal()] = 4;
    }
}
