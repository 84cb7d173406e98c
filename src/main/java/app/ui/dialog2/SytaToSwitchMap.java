package app.ui.dialog2;

import com.melvabex.gs.repository.middleware.action.GSVoiceAction;

/**
 * Maps GSVoiceAction.SytaTo ordinals to switch case indices.
 */
public final class SytaToSwitchMap {
    /**
     * Forbid through KickOut get indices 1 to 5 by ordinal. A SytaTo constant not listed keeps 0,
     * which matches no case index.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo = new int[GSVoiceAction.SytaTo.values().length];

    static {
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.Forbid.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.UnForbid.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.HomeOwnerMute.ordinal()] = 3;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.HomeOwnerUnMute.ordinal()] = 4;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.KickOut.ordinal()] = 5;
    }
}
