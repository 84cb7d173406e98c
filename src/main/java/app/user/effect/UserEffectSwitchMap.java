/*
 * Maps PelneFenViewState.EffectState ordinals to case numbers for a switch. Loading is 1,
 * LoadingError 2 and LoverGuideData 3. Every other constant is left at 0.
 */
package app.user.effect;

import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * Ordinal-to-case table for switches over {@link PelneFenViewState.EffectState}.
 */
public final class UserEffectSwitchMap {
    /**
     * The table holds one int per enum constant and is sized when the class is first used.
     */
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.LoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.LoverGuideData.ordinal()] = 3;
    }
}
