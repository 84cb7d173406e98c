/*
 * Turns PelneFenViewState.EffectState ordinals into case numbers: SaveInfo gets 1, ShowLoading 2
 * and ShowLoadingError 3. LoadingError and every other unlisted constant read 0.
 */
package app.user.effect.save;

import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * Ordinal-to-case table for switches over {@link PelneFenViewState.EffectState}.
 */
public final class UserSaveEffectSwitchMapOther {
    /**
     * The array is as long as values() at first use, so no ordinal falls outside it.
     */
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.SaveInfo.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoading.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoadingError.ordinal()] = 3;
    }
}
