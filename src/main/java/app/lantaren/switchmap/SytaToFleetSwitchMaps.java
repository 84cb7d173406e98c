package app.lantaren.switchmap;

import com.melvabex.gs.repository.middleware.action.GSVoiceAction;

/**
 * Ordinal lookup tables for switches over the link-mic actions and the game fleet card actions.
 */
public final class SytaToFleetSwitchMaps {
    /**
     * Same enum as the other SytaTo tables but an independent numbering. Only JoinAnchor (1) and
     * QuitJoinAnchor (2) have cases; every other constant reads 0.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo = new int[GSVoiceAction.SytaTo.values().length];
    public static final int[] $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$GameFleetCard;

    static {
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.JoinAnchor.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.QuitJoinAnchor.ordinal()] = 2;
        // CreateFleet gets 1 and JoinFleet gets 2; all other GameFleetCard constants read 0.
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$GameFleetCard = new int[GSVoiceAction.GameFleetCard.values().length];
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$GameFleetCard[GSVoiceAction.GameFleetCard.CreateFleet.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$GameFleetCard[GSVoiceAction.GameFleetCard.JoinFleet.ordinal()] = 2;
    }
}
