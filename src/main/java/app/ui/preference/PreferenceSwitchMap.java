/*
 * Two lookup tables, filled once when the class loads, turn a GameMatchMode or an EffectState
 * constant into a small case number by indexing with that constant's ordinal; numbers start at 1
 * in written order.
 */
package app.ui.preference;

import com.melvabex.gs.repository.data.user.GameMatchMode;
import com.melvabex.sggamecomponent.utils.view.dialogfragment.sggame.preference.SGGamePreferenceViewState;

public final class PreferenceSwitchMap {
    /**
     * Each array is sized by values().length, so every constant's ordinal is a valid index; a
     * constant without an entry keeps Java's default 0, which reads as no match, while YOUNG reads
     * 2.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode = new int[GameMatchMode.values().length];
    public static final int[] $SwitchMap$com$yyhd$sggamecomponent$utils$view$dialogfragment$sggame$preference$SGGamePreferenceViewState$EffectState;

    static {
        $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode[GameMatchMode.NONE.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode[GameMatchMode.YOUNG.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$data$user$GameMatchMode[GameMatchMode.GROWN.ordinal()] = 3;

        // This final field has no initializer at its declaration, so this line is its one and only
        // assignment.
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$dialogfragment$sggame$preference$SGGamePreferenceViewState$EffectState = new int[SGGamePreferenceViewState.EffectState.values().length];
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$dialogfragment$sggame$preference$SGGamePreferenceViewState$EffectState[SGGamePreferenceViewState.EffectState.ShowLoading.ordinal()] = 1;
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$dialogfragment$sggame$preference$SGGamePreferenceViewState$EffectState[SGGamePreferenceViewState.EffectState.ShowLoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$sggamecomponent$utils$view$dialogfragment$sggame$preference$SGGamePreferenceViewState$EffectState[SGGamePreferenceViewState.EffectState.GroupCheck.ordinal()] = 3;
    }
}
