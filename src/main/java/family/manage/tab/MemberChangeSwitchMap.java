/*
 * A lookup table from EffectState ordinal to case number: Loading 1, LoadingError 2, MemberChange
 * 3, LevelChange 4, FamilyInfoChange 5. Other constants, including ShowLoading, read 0.
 */
package family.manage.tab;

import com.melvabex.gs.family.view.GSFamilyViewState;

public final class MemberChangeSwitchMap {
    /**
     * The array is sized from values(), so each constant has a slot.
     */
    public static final int[] effectStateOrdinals = new int[GSFamilyViewState.EffectState.values().length];

    static {
        effectStateOrdinals[GSFamilyViewState.EffectState.Loading.ordinal()] = 1;
        effectStateOrdinals[GSFamilyViewState.EffectState.LoadingError.ordinal()] = 2;
        effectStateOrdinals[GSFamilyViewState.EffectState.MemberChange.ordinal()] = 3;
        effectStateOrdinals[GSFamilyViewState.EffectState.LevelChange.ordinal()] = 4;
        effectStateOrdinals[GSFamilyViewState.EffectState.FamilyInfoChange.ordinal()] = 5;
    }
}
