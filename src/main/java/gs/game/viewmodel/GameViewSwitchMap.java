/*
 * Three ordinal-indexed tables, built when the class loads, turn Task and
 * TormeRelViewState.EffectState constants into case numbers. The two Task tables are separate: the
 * first marks only NONE and the second only SCROLL, each with 1, so the same Task gives different
 * results depending on which table is read. The EffectState table numbers its sixteen listed
 * states from 1 to 16.
 */
package gs.game.viewmodel;

import com.melvabex.gs.repository.data.game.Task;
import com.melvabex.sggamecomponent.view.TormeRelViewState;

public final class GameViewSwitchMap {
    /**
     * Example: Task.NONE reads 1 here but 0 in the second table, and Task.SCROLL reads 0 here but
     * 1 there.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$repository$data$game$Task = new int[Task.values().length];
    public static final int[] $SwitchMap$com$yyhd$gs$repository$data$game$Task$;
    public static final int[] $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState;

    static {
        $SwitchMap$com$yyhd$gs$repository$data$game$Task[Task.NONE.ordinal()] = 1;

        // Allocated at the same length as the first Task table, so both accept every Task ordinal.
        $SwitchMap$com$yyhd$gs$repository$data$game$Task$ = new int[Task.values().length];
        $SwitchMap$com$yyhd$gs$repository$data$game$Task$[Task.SCROLL.ordinal()] = 1;

        // Numbers follow the written order: Loading is 1, PopWindow 7, GameMatchingStrategy 16; an
        // EffectState left out reads 0.
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState = new int[TormeRelViewState.EffectState.values().length];
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.ShowLoading.ordinal()] = 2;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.ShowLoadingError.ordinal()] = 3;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.LoadingError.ordinal()] = 4;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.InitHeader.ordinal()] = 5;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.CheckGameState.ordinal()] = 6;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.PopWindow.ordinal()] = 7;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.TaskScheme.ordinal()] = 8;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.RegisterTaskScheme.ordinal()] = 9;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.UpdateItem.ordinal()] = 10;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.UpdateTopUser.ordinal()] = 11;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.UpdateTopEnter.ordinal()] = 12;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.ApplyCount.ordinal()] = 13;
        // This Task is the EffectState constant, not the Task enum imported above; its value in
        // this table is 14.
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.Task.ordinal()] = 14;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.RefreshPage.ordinal()] = 15;
        $SwitchMap$com$yyhd$sggamecomponent$view$TormeRelViewState$EffectState[TormeRelViewState.EffectState.GameMatchingStrategy.ordinal()] = 16;
    }
}
