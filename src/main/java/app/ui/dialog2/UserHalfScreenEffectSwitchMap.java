/*
 * Holds one table that turns a PelneFenHalfScreenViewState.EffectState ordinal into a case index,
 * filled once when the class initializes.
 */
package app.ui.dialog2;

import com.melvabex.gsvoiceroomcomponent.view.dialog.PelneFenHalfScreenViewState;

/**
 * Maps PelneFenHalfScreenViewState.EffectState ordinals to switch case indices.
 */
public final class UserHalfScreenEffectSwitchMap {
    /**
     * The array starts zero-filled, so only ShowLoading, ShowLoadingError, Share and ShareToUser
     * get indices 1 to 4, and any other EffectState reads 0, which matches no case. Reading this
     * field first runs the static block, so callers never see it unfilled.
     */
    public static final int[] $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$dialog$PelneFenHalfScreenViewState$EffectState = new int[PelneFenHalfScreenViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$dialog$PelneFenHalfScreenViewState$EffectState[PelneFenHalfScreenViewState.EffectState.ShowLoading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$dialog$PelneFenHalfScreenViewState$EffectState[PelneFenHalfScreenViewState.EffectState.ShowLoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$dialog$PelneFenHalfScreenViewState$EffectState[PelneFenHalfScreenViewState.EffectState.Share.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$dialog$PelneFenHalfScreenViewState$EffectState[PelneFenHalfScreenViewState.EffectState.ShareToUser.ordinal()] = 4;
    }
}
