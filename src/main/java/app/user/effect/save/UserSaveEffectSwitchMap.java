/*
 * Numbers five PelneFenViewState.EffectState constants for a switch that reads
 * table[state.ordinal()]. The static block fills the numbers once, at first use, and unlisted
 * constants stay 0.
 */
package app.user.effect.save;

import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * Ordinal-to-case table for switches over {@link PelneFenViewState.EffectState}.
 */
public final class UserSaveEffectSwitchMap {
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];

    static {
        // SaveInfo comes first and takes 1, so Loading is 4 here but 1 in UserEffectSwitchMap. A
        // case number only has meaning against the table it was read from.
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.SaveInfo.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoading.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoadingError.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.Loading.ordinal()] = 4;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.LoadingError.ordinal()] = 5;
    }
}
