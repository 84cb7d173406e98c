/*
 * Gives nine PelneFenViewState.EffectState constants, Loading through FollowGuideData, the case
 * numbers 1 to 9 in the order the static block assigns them, for a switch that reads
 * table[state.ordinal()]. Constants of the same enum that are not assigned here keep 0 and match
 * no case. For example, LoverGuideData and SaveInfo are numbered by the other tables but not by
 * this one.
 */
package app.user.effect.guide;

import com.melvabex.gsusercomponent.view.PelneFenViewState;

/**
 * Ordinal-to-case table for switches over {@link PelneFenViewState.EffectState}.
 */
public final class UserGuideEffectSwitchMap {
    /**
     * The size comes from values().length at first use, so every constant's ordinal fits.
     */
    public static final int[] $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState = new int[PelneFenViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.LoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.GoGame.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoading.ordinal()] = 4;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShowLoadingError.ordinal()] = 5;
        // The case number follows the assignment order, not the enum's order, so GoIM gets 6 here
        // whatever its ordinal.
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.GoIM.ordinal()] = 6;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.GetNotifiyEnable.ordinal()] = 7;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.ShGuideData.ordinal()] = 8;
        $SwitchMap$com$yyhd$gsusercomponent$view$PelneFenViewState$EffectState[PelneFenViewState.EffectState.FollowGuideData.ordinal()] = 9;
    }
}
