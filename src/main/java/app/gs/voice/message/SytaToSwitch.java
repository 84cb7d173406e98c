package app.gs.voice.message;

import com.melvabex.gs.repository.middleware.action.GSVoiceAction;

// Maps link-mic action ordinals to switch case labels.
public final class SytaToSwitch {
    /**
     * Ten labels, 1 through 10. Any SytaTo constant not listed, including one added later, reads
     * 0 and takes the default branch, since the length comes from values() at load.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo = new int[GSVoiceAction.SytaTo.values().length];

    static {
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.JoinAnchor.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.QuitJoinAnchor.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.KickOut.ordinal()] = 3;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.KickOutAndForbid.ordinal()] = 4;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.Mute.ordinal()] = 5;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.UnMute.ordinal()] = 6;
        // HomeOwnerMute and HomeOwnerUnMute get labels of their own, apart from Mute and UnMute,
        // so a switch can handle them separately.
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.HomeOwnerMute.ordinal()] = 7;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.HomeOwnerUnMute.ordinal()] = 8;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.Forbid.ordinal()] = 9;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.UnForbid.ordinal()] = 10;
    }
}
