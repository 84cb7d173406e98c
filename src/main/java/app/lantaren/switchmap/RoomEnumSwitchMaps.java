/*
 * Maps enum constants to small case numbers for switch statements: each public int[] is indexed by
 * a constant's ordinal() and holds a positive case number for constants that have a case, and 0
 * for the rest. Three tables are built, two over GSVoiceAction.SytaTo with separate numberings and
 * one over GSLantaRenViewState.EffectState. All three are filled once, in the static initializer,
 * when the class is first used, and no code shown writes them afterward. The arrays themselves are
 * public and writable, so a write to any slot would change the branch that every reader of that
 * slot takes.
 */
package app.lantaren.switchmap;

import com.melvabex.gs.repository.middleware.action.GSVoiceAction;
import com.melvabex.gsvoiceroomcomponent.view.room.GSLantaRenViewState;

/**
 * Ordinal lookup tables for switches over the link-mic actions and the voice room effect states.
 */
public final class RoomEnumSwitchMaps {
    /**
     * Indexed by SytaTo ordinal and sized from values().length, so every constant has a slot even
     * when it has no case. A slot left at 0 sends that constant to the switch's default branch,
     * which is why case numbers start at 1.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo = new int[GSVoiceAction.SytaTo.values().length];
    /**
     * A second, independent numbering over the same SytaTo enum, so a constant's value here has no
     * relation to its value in the table above. Eight constants get cases, numbered 1 to 8; every
     * other SytaTo constant reads 0. Because the field is a blank final, the static block must
     * assign it exactly once, which the allocation further down does.
     */
    public static final int[] $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo$;
    /**
     * Allocated in the static block, after both SytaTo tables are filled.
     */
    public static final int[] $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState;

    static {
        // Static initializers run in textual order, so the inline allocation of this table has
        // already happened by now. Only KickOut, Forbid, UnForbid, HomeOwnerMute and
        // HomeOwnerUnMute get cases here; every other SytaTo constant reads 0. Each constant
        // named in this block must exist when the class initializes. A renamed or removed one
        // makes initialization fail with NoSuchFieldError, and the class then stays unusable.
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.KickOut.ordinal()] = 1;
        // Forbid gets 2 and UnForbid gets 3 in both SytaTo tables, but only these two agree.
        // KickOut is 1 here and 4 in the second table. A number read from one table therefore
        // cannot be matched against the cases of the other.
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.Forbid.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.UnForbid.ordinal()] = 3;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.HomeOwnerMute.ordinal()] = 4;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo[GSVoiceAction.SytaTo.HomeOwnerUnMute.ordinal()] = 5;
        // This is a fresh array, not a second reference to the one above, so writes here never
        // touch the first table. Sizing it from values().length again gives one slot per SytaTo
        // constant, so every ordinal() result is a valid index.
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo$ = new int[GSVoiceAction.SytaTo.values().length];
        // Case numbers follow the order of these writes, not ordinal order. JoinAnchor reads 1
        // wherever it sits in the enum, because its slot is found through ordinal() when the class
        // initializes. Reordering the enum constants moves which slots are filled but not which
        // case each constant reaches.
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo$[GSVoiceAction.SytaTo.JoinAnchor.ordinal()] = 1;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo$[GSVoiceAction.SytaTo.Forbid.ordinal()] = 2;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo$[GSVoiceAction.SytaTo.UnForbid.ordinal()] = 3;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo$[GSVoiceAction.SytaTo.KickOut.ordinal()] = 4;
        // KickOutAndForbid and QuitJoinAnchor, along with JoinAnchor above, have cases only in
        // this table. In the first table they read 0, so a switch reading that table sends them to
        // its default branch.
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo$[GSVoiceAction.SytaTo.KickOutAndForbid.ordinal()] = 5;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo$[GSVoiceAction.SytaTo.QuitJoinAnchor.ordinal()] = 6;
        // Mute and UnMute, numbered 7 and 8, are different constants from HomeOwnerMute and
        // HomeOwnerUnMute. Those two have cases only in the first table and read 0 here.
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo$[GSVoiceAction.SytaTo.Mute.ordinal()] = 7;
        $SwitchMap$com$yyhd$gs$repository$middleware$action$GSVoiceAction$SytaTo$[GSVoiceAction.SytaTo.UnMute.ordinal()] = 8;
        // Every EffectState constant named below must exist when the class initializes. One
        // missing name aborts the whole static initializer, and because all three tables live in
        // this class, the two SytaTo tables become unreadable too, even if they were already
        // filled.
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState = new int[GSLantaRenViewState.EffectState.values().length];
        // Numbers run from 1 to 53 in the order written, with no gaps and no repeated constant, so
        // each listed constant reaches its own case. Any EffectState constant not written in this
        // block reads 0. If a constant were written twice, the later write would overwrite its
        // slot and the earlier case number could never be produced.
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.Loading.ordinal()] = 1;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.LoadingError.ordinal()] = 2;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.ShowLoading.ordinal()] = 3;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.ShowLoadingError.ordinal()] = 4;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.GoIM.ordinal()] = 5;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.PUBTEXT.ordinal()] = 6;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.PUBSYSTEM.ordinal()] = 7;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.PUBGIFT.ordinal()] = 8;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.PUBHISTORY.ordinal()] = 9;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.AddBuddy.ordinal()] = 10;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.StartLive.ordinal()] = 11;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.CloseLive.ordinal()] = 12;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.UserReport.ordinal()] = 13;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.RoomReName.ordinal()] = 14;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.RoomReNameError.ordinal()] = 15;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.RoomNotice.ordinal()] = 16;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.RoomNoticeError.ordinal()] = 17;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.RoomNameChange.ordinal()] = 18;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.GetRoomNotice.ordinal()] = 19;
        // Each slot is found through EffectState's own ordinals, unrelated to SytaTo. A
        // GetRoomGameList value of 20 and a SytaTo value of 2 come from different tables and never
        // compare against each other.
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.GetRoomGameList.ordinal()] = 20;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.GetRoomFleetList.ordinal()] = 21;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.GetRoomFleetListError.ordinal()] = 22;
        // From here the fleet entries are written as success and error pairs with consecutive
        // numbers, for example CreateFleet 23 and CreateFleetError 24. This CreateFleet is the
        // EffectState constant. The GameFleetCard constant of the same name has its own table,
        // where it reads 1.
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.CreateFleet.ordinal()] = 23;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.CreateFleetError.ordinal()] = 24;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.CloseFleet.ordinal()] = 25;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.CloseFleetError.ordinal()] = 26;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.JoinFleet.ordinal()] = 27;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.JoinFleetError.ordinal()] = 28;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.QuiteFleet.ordinal()] = 29;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.QuiteFleetError.ordinal()] = 30;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.StartFleetGame.ordinal()] = 31;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.StartFleetGameError.ordinal()] = 32;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.FleetUpdateMsg.ordinal()] = 33;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.FleetCloseMsg.ordinal()] = 34;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.FleetRecordMsg.ordinal()] = 35;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.GerRoomInfo.ordinal()] = 36;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.JoinRoom.ordinal()] = 37;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.OutRoom.ordinal()] = 38;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.RoomMember.ordinal()] = 39;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.RoomMemberCount.ordinal()] = 40;
        // SytaToState is an EffectState constant, so its slot, which holds 41, is chosen by its
        // EffectState ordinal and has no link to the indices or values of the two SytaTo tables
        // above.
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.SytaToState.ordinal()] = 41;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.LiveStatus.ordinal()] = 42;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.BehaviorStatus.ordinal()] = 43;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.BeHomeOwnerMute.ordinal()] = 44;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.ClosePage.ordinal()] = 45;
        // KickOutJoinAnchor is likewise an EffectState constant, numbered 46. Its case is separate
        // from the KickOut and JoinAnchor cases in the SytaTo tables.
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.KickOutJoinAnchor.ordinal()] = 46;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.SytaToManager.ordinal()] = 47;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.SlotStateChange.ordinal()] = 48;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.PlayPropSuccess.ordinal()] = 49;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.PlayPropError.ordinal()] = 50;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.PropMsg.ordinal()] = 51;
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.GameMatchingStrategy.ordinal()] = 52;
        // GameStart takes the highest number, 53. A constant added to EffectState gets a zero slot
        // automatically through the values().length sizing, so it goes to the default branch until
        // an assignment is added here. Appending that assignment with a new number, such as 54,
        // leaves the other 53 mappings unchanged.
        $SwitchMap$com$yyhd$gsvoiceroomcomponent$view$room$GSLantaRenViewState$EffectState[GSLantaRenViewState.EffectState.GameStart.ordinal()] = 53;
    }
}
