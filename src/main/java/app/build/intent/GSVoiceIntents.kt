/*
 * Gives the voice room's intent classes short names in this package, each a typealias of a nested
 * GSVoiceIntent class, so the voice room and user card code can name them without the prefix. A
 * typealias creates no new type: an alias and its target are the same class, and is-checks or
 * when-branches over either match the same objects. The aliases carry no behaviour of their own,
 * so adding or renaming a class in GSVoiceIntent needs the matching line here changed by hand.
 */
package app.build.intent

import com.melvabex.gsvoiceroomcomponent.GSVoiceIntent

// The voice room and user card view models name their intents here; each is the GSVoiceIntent
// of the same name.

typealias EnterRoomIntent = GSVoiceIntent.EnterRoomIntent
typealias LoadGameListIntent = GSVoiceIntent.LoadGameListIntent
typealias LoadMoreGameListIntent = GSVoiceIntent.LoadMoreGameListIntent
typealias ShareInfoIntent = GSVoiceIntent.ShareInfoIntent
typealias CheckJoinableIntent = GSVoiceIntent.CheckJoinableIntent
typealias GetGameConfigIntent = GSVoiceIntent.GetGameConfigIntent
typealias OpenUserInfoIntent = GSVoiceIntent.OpenUserInfoIntent
typealias OpenSytaToIntent = GSVoiceIntent.OpenSytaToIntent
typealias CloseSytaToIntent = GSVoiceIntent.CloseSytaToIntent
typealias RoomFlagIntent = GSVoiceIntent.RoomFlagIntent
typealias StartLiveIntent = GSVoiceIntent.StartLiveIntent
typealias RoomNameIntent = GSVoiceIntent.RoomNameIntent
typealias SytaToIntent = GSVoiceIntent.SytaToIntent
typealias UserIntent = GSVoiceIntent.UserIntent
typealias ChatComeIntent = GSVoiceIntent.ChatComeIntent
/**
 * CloseRoomIntent is the one alias here whose name differs from its target: it stands for
 * GSVoiceIntent.CloseLiveIntent.
 */
typealias CloseRoomIntent = GSVoiceIntent.CloseLiveIntent
typealias LeaveRoomIntent = GSVoiceIntent.LeaveRoomIntent
typealias RefreshIntent = GSVoiceIntent.RefreshIntent
typealias GetMemberIntent = GSVoiceIntent.GetMemberIntent
typealias GetRoomInfoIntent = GSVoiceIntent.GetRoomInfoIntent
typealias StartGameIntent = GSVoiceIntent.StartGameIntent
typealias MemberListIntent = GSVoiceIntent.MemberListIntent
typealias MemberCountIntent = GSVoiceIntent.MemberCountIntent
typealias LiveStatusIntent = GSVoiceIntent.LiveStatusIntent
typealias LoadingIntent = GSVoiceIntent.LoadingIntent
typealias ShowPageIntent = GSVoiceIntent.ShowPageIntent
/**
 * app.build.config declares a GameListIntent too, aliasing GSRepositoryIntent.GameListIntent; they
 * are different types, so a file must import the one it means, and importing both by simple name
 * makes that name ambiguous.
 */
typealias GameListIntent = GSVoiceIntent.GameListIntent
typealias MsgIntent = GSVoiceIntent.MsgIntent
typealias KickIntent = GSVoiceIntent.KickIntent
typealias ShowMemberIntent = GSVoiceIntent.ShowMemberIntent
typealias MuteIntent = GSVoiceIntent.MuteIntent
typealias UserDetailIntent = GSVoiceIntent.UserDetailIntent
typealias GameFleetIntent = GSVoiceIntent.GameFleetIntent
typealias ChangeNameIntent = GSVoiceIntent.ChangeNameIntent
typealias PlayPropIntent = GSVoiceIntent.PlayPropIntent
typealias SystemMsgIntent = GSVoiceIntent.SystemMsgIntent
typealias NoticeIntent = GSVoiceIntent.NoticeIntent
typealias CancelIntent = GSVoiceIntent.CancelIntent
typealias HistoryIntent = GSVoiceIntent.HistoryIntent
typealias GiftIntent = GSVoiceIntent.GiftIntent
typealias BuddyIntent = GSVoiceIntent.BuddyIntent
typealias PubTextIntent = GSVoiceIntent.PubTextIntent
typealias PubSystemIntent = GSVoiceIntent.PubSystemIntent
typealias RoomNoticeIntent = GSVoiceIntent.RoomNoticeIntent
typealias ShowIndexIntent = GSVoiceIntent.ShowIndexIntent
typealias GameIntent = GSVoiceIntent.GameIntent
typealias PropIntent = GSVoiceIntent.PropIntent
typealias FleetIntent = GSVoiceIntent.FleetIntent
typealias ReportIntent = GSVoiceIntent.ReportIntent
typealias JoinFleetIntent = GSVoiceIntent.JoinFleetIntent
typealias PubGiftIntent = GSVoiceIntent.PubGiftIntent
typealias FleetMsgIntent = GSVoiceIntent.FleetMsgIntent
typealias ExitFleetIntent = GSVoiceIntent.ExitFleetIntent
