/*
 * Holds one table that turns a GSVoiceViewState.EffectState ordinal into a stable case index, so a
 * switch on that enum keys on these fixed numbers rather than on ordinals that shift if constants
 * are reordered.
 */
package app.ui.voiceview;

import com.melvabex.gsvoiceroomcomponent.view.GSVoiceViewState;

/**
 * Maps GSVoiceViewState.EffectState ordinals to switch case indices.
 */
public final class GSVoiceViewStateSwitchMap {
    /**
     * One slot per EffectState constant; slots not set below keep the default 0, which no case
     * uses.
     */
    public static final int[] $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$GSVoiceViewState$EffectState = new int[GSVoiceViewState.EffectState.values().length];

    static {
        // Indices 1 to 8 follow the order listed here, not ordinal order: for example Loading gets
        // 3 whatever its ordinal is, and CheckGameFleetWhiteListError gets 8.
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$GSVoiceViewState$EffectState[GSVoiceViewState.EffectState.ShowLoading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$GSVoiceViewState$EffectState[GSVoiceViewState.EffectState.ShowLoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$GSVoiceViewState$EffectState[GSVoiceViewState.EffectState.Loading.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$GSVoiceViewState$EffectState[GSVoiceViewState.EffectState.PrepareLiveError.ordinal()] = 4;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$GSVoiceViewState$EffectState[GSVoiceViewState.EffectState.LoadingError.ordinal()] = 5;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$GSVoiceViewState$EffectState[GSVoiceViewState.EffectState.PrepareLive.ordinal()] = 6;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$GSVoiceViewState$EffectState[GSVoiceViewState.EffectState.CheckGameFleetWhiteList.ordinal()] = 7;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$GSVoiceViewState$EffectState[GSVoiceViewState.EffectState.CheckGameFleetWhiteListError.ordinal()] = 8;
    }
}
