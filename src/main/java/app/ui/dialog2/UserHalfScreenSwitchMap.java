package app.ui.dialog2;

import com.melvabex.gs.repository.middleware.action.GSVoiceAction;
import com.melvabex.gsvoiceroomcomponent.view.dialog.PelneFenHalfScreenViewState;

/**
 * Maps GSVoiceAction.SytaTo and PelneFenHalfScreenViewState.EffectState ordinals to switch case indices.
 */
public final class UserHalfScreenSwitchMap {
    /**
     * Indexed by SytaTo ordinal. Slots left unset stay 0 and match no case index.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo = new int[GSVoiceAction.SytaTo.values().length];
    public static final int[] $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$dialog$PelneFenHalfScreenViewState$EffectState;

    static {
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.Forbid.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.UnForbid.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.HomeOwnerMute.ordinal()] = 3;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.HomeOwnerUnMute.ordinal()] = 4;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.KickOut.ordinal()] = 5;
        // Allocated only after the SytaTo stores, since this final field is assigned in the
        // static block. Only AddBuddySend, SytaToManager and NONE get indices 1 to 3, and other
        // EffectState constants stay 0.
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$dialog$PelneFenHalfScreenViewState$EffectState = new int[PelneFenHalfScreenViewState.EffectState.values().length];
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$dialog$PelneFenHalfScreenViewState$EffectState[PelneFenHalfScreenViewState.EffectState.AddBuddySend.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$dialog$PelneFenHalfScreenViewState$EffectState[PelneFenHalfScreenViewState.EffectState.SytaToManager.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$dialog$PelneFenHalfScreenViewState$EffectState[PelneFenHalfScreenViewState.EffectState.NONE.ordinal()] = 3;
    }
}
