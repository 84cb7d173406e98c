/*
 * Assigns case numbers 1 to 3 to SaveInfo, ShowLoading and ShowLoadingError of
 * PelneFenViewState.EffectState. The remaining constants keep 0 and match no case.
 */
package app.user.effect.save;

import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * Ordinal-to-case table for switches over {@link PelneFenViewState.EffectState}.
 */
public final class UserSaveEffectSwitchMapCopy {
    /**
     * The length is taken from values().length when the class is first used, so every ordinal
     * indexes a slot.
     */
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.SaveInfo.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoading.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoadingError.ordinal()] = 3;
    }
}
