/*
 * Lookup table from EffectState ordinals to case numbers for a switch: GetRoomGameList maps to 1,
 * every other state stays 0.
 */
package app.voice.choose;

import com.melvabex.gs.repository.public_anddata_dialog.SGVoiceChooseGameViewState;

public final class EffectStateSwitchMap {
    public static final int[] $SwitchMap$com$yyhd$gs$repository$public_anddata_dialog$SGVoiceChooseGameViewState$EffectState = new int[SGVoiceChooseGameViewState.EffectState.values().length];

    static {
        $SwitchMap$com$yyhd$gs$repository$public_anddata_dialog$SGVoiceChooseGameViewState$EffectState[SGVoiceChooseGameViewState.EffectState.GetRoomGameList.ordinal()] = 1;
    }
}
