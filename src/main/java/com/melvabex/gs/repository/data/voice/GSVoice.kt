package com.melvabex.gs.repository.data.voice

import app.model.profile.LocalProfile
import app.voice.mic.MicResponse
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gscommoncomponent.connection.entity.HistoryMessageEntity
import com.melvabex.gs.repository.middleware.action.GSVoiceAction

/**
 * Data of the voice tab and the voice room. The room list holds GSVoice items of several
 * kinds (rooms, banners, titles, footer), so every kind is a subclass.
 */
sealed class GSVoice {

    /** One room card of the voice tab. */
    data class VoiceItem(
        val roomId: String,
        val liveId: String,
        val name: String,
        val cover: String,
        val creatorId: Long,
        val memberCount: Int,
        val isPrivate: Boolean
    ) : GSVoice()

    /** A room the search found: [roomId] is its owner's uid, [password] the room's number. */
    data class SearchRoom(
        val roomId: Long?,
        val password: String?,
        val room_pattern: Int?,
        val avatar: String?,
        val nickname: String?
    ) : GSVoice()

    /** A row of the voice tab's room list or of a room's chat (the mappers build lists of them). */
    abstract class Item : GSVoice()

    /** The banner row of the room list: its pictures, each with the scheme a click opens. */
    data class Banner(val element: List<BannerItem>) : Item() {
        open class BannerModel(val image: String?, val schema: String?)
        class BannerItem(image: String?, schema: String?) : BannerModel(image, schema)
    }

    data class Title(val title: String) : Item()
    object Footer : Item()
    /** The room list has no rooms. */
    object EmptyPage : Item()

    /** One room card of the voice tab; [schema] is what a click on it opens. */
    data class Room(
        val roomTitle: String,
        val roomCover: String,
        val userCount: Int,
        val userImgList: List<String>,
        val bgColor: String,
        val roomId: String,
        val ownerUid: Long,
        val roomPattern: Int,
        val schema: String
    ) : Item()

    /** One page of the room list; [token] is where the next page starts. */
    data class VoicePageData(val items: List<Item>, val hasMore: Boolean, val token: String = "") : GSVoice() {
        val list: List<GSVoice> get() = items
    }

    /** Whether the current user may open a game fleet room ([status] 1) or not. */
    data class FleetWhiteListInfo(val official: String, val status: Int)

    /**
     * The live session a room runs: its id and the ticket that joins the voice channel; for a new
     * room also whether it is private and in game mode.
     */
    data class LiveInfo(val liveId: String, val ticket: String, val isPrivate: Boolean = false, val gameMode: Boolean = false)

    /** A live the live SDK prepared for a new room. */
    data class PrepareLiveInfo(val liveId: String)

    /** One mic seat of a room; [off] is true while the seat is closed. */
    data class Seat(val slotId: Int, val uid: Long = 0, val nick: String = "", val portrait: String = "", val off: Boolean = false, val mute: Boolean = false)

    /** A room as EnterRoom and GetRoomInfo return it. */
    data class RoomInfo(
        val roomId: String,
        val liveId: String,
        val name: String,
        val notice: String,
        val creatorId: Long,
        val isLive: Boolean,
        val micSlot: Int,
        val slotList: List<Seat>
    ) : GSVoice()

    /** A member of a room as its member list shows them: [gender] 1 is male. */
    data class LantaRenMember(
        val uid: Long,
        val nick: String,
        val portrait: String,
        val location: String = "",
        val gender: Int = 0,
        val levelIcon: String = ""
    ) : GSVoice()

    /** The head row of a room's member list. */
    data class LantaRenMemberTitle(val memberCount: Int) : GSVoice()
    data class MemberInfo(val user_list: List<LantaRenMember>, val count: Int)

    /** Outcome of a mic operation: which one ran and the server's answer. */
    data class MicOperation(val mic: GSVoiceAction.SytaTo, val response: MicResponse)

    /** A room owner's operation on the user the card shows. */
    data class UserSytaToOp(val sytaTo: GSVoiceAction.SytaTo, val uid: Long) {
        fun action() = sytaTo
    }

    data class SeatChange(val slots: List<Seat>)

    /** A public chat line of the room and who sent it. */
    data class PubTextInfo(val profile: LocalProfile, val text: String) : GSVoice()
    /** A gift sent in the room: sender, receiver, the chat line (html [content] with [imgUrl] images) and the gift. */
    data class GiftInfo(
        val profile: LocalProfile,
        val to: LocalProfile,
        val content: String,
        val imgUrl: List<String>,
        val giftResModel: GSGift.GiftResModel
    ) : GSVoice()
    data class SysTextInfo(val text: String) : GSVoice()

    /** A fleet game's result as the room chat shows it: the fleet owner, the game and its players. */
    data class PubGameResultInfo(
        val profile: LocalProfile,
        val gameIcon: String,
        val gameName: String,
        val users: List<PubGameUserInfo>?,
        var position: Int? = null
    ) : GSVoice()

    /** One player of a game result: [result] 0 won, 1 lost, 2 left; [groupPosition] the result's row. */
    data class PubGameUserInfo(
        val portrait: String,
        val portraitFrame: String,
        val nick: String,
        val uid: Long,
        val result: Int,
        val isFriend: Boolean,
        var groupPosition: Int = 0
    ) : GSVoice()
    data class MessageHistory(val items: List<GSVoice>)
    /** A prop played in the room: the number it fell on and its picture. */
    data class PlayPropInfo(val num: Int, val pic: String) : GSVoice()

    data class GameInfo(val gameId: Int = 0, val name: String = "", val icon: String = "", val schema: String = "")
    /** A fleet game started: the scheme that opens it. */
    data class GameStartInfo(val schema: String) {
        val info: GameInfo get() = GameInfo(schema = schema)
    }

    data class Fleet(val fleetId: String, val createId: Long, val gameType: Int, val gameMode: Int, val members: List<Long>)
    data class FleetGame(val fleetId: String, val gameId: Int, val url: String)
    data class FleetUpdateMsg(val fleet: Fleet) : GSVoice()
    /** A fleet was closed; [content] is the notice shown. */
    data class FleetCloseMsg(val content: String) : GSVoice()
    /** A fleet's game ended: the owner's greeting and the game record. */
    data class FleetRecordMsg(
        val greetInfo: HistoryMessageEntity.GreetInfoBean?,
        val gameRecord: HistoryMessageEntity.GameRecordBeanX?
    ) : GSVoice()

    /** What a source that never emits is typed with. */
    class PlaceholderInfo : GSVoice()

    /** What the user card shows of a room member. */
    data class UserCard(
        val uid: Long,
        val nick: String,
        val portrait: String,
        val followed: Boolean,
        val hasForbiddenMic: Boolean,
        val hasForbiddenAudio: Boolean,
        val frame: String = "",
        val location: String? = null,
        val gender: Int = 0,
        val level: Level? = null,
        val charm: Charm? = null,
        val playerValue: Boolean = false,
        val portraitLevel: String? = null,
        val sign: String = "",
        val onSlot: Boolean = false
    ) {
        /** A user level: [experience] is shown for player-value users, [tip] explains it. */
        data class Level(val level: Int, val levelUrl: String, val experience: Long, val tip: String) {
            fun level() = level
            fun levelUrl() = levelUrl
            fun experience() = experience
            fun tip() = tip
        }

        /** A charm level and its value. */
        data class Charm(val level: Int, val url: String, val value: Long) {
            fun level() = level
            fun url() = url
            fun value() = value
        }

        fun avatarUrl() = portrait
        fun frameUrl() = frame
        fun nickname() = nick
        fun location() = location
        fun gender() = gender
        fun userLevel() = level
        fun charmLevel() = charm
        fun isPlayerValue() = playerValue
        fun portraitLevelUrl() = portraitLevel
        fun sign() = sign
        fun isFollowed() = followed
        /** Banned from the room's chat. */
        fun isForbidden() = hasForbiddenMic
        /** Muted on the mic by the room owner. */
        fun isMuted() = hasForbiddenAudio
        /** Sits on a mic seat. */
        fun hasSlot() = onSlot
    }

    data class GuardInfo(val uid: Long, val nick: String, val portrait: String)
    data class GuardStatus(val isSelfGuard: Boolean, val isOtherGuard: Boolean, val guardInfo: GuardInfo?)
    data class ShareInfo(val title: String, val desc: String, val url: String, val image: String)

    // What the voice repository answers (VoiceApi); each comes from the room's server or long link.
    class Balance
    class MicState
    class TalkState
    class MuteState
    class MicQueue
    class RoomStatus
    class RoomEvent
    class NetState
    class SpeakerState
    class UserEvent
    class GameState
    class VoiceState
    class RoomDetail
    class RoomData
    class UserProfile
    class MemberList
    class SeatInfo
    class ChannelInfo
    class PlayerList
    class GameConfig
    class VoiceConfig
    class VoiceEvent

    /** The voice tab's home page: its [title] and rows. */
    class HomeData(private val title: String?, val list: List<GSVoice>) : GSVoice() {
        fun title(): String? = title
    }

    /** A room's saved settings. */
    class SaveInfo

    // The voice room screen.
    /** The room a user entered or a live started: owner, ids, name, number and the owner's face. */
    data class EnteredRoom(
        val creatorId: Long,
        val liveId: String,
        val roomId: String,
        val roomName: String,
        val roomNumber: String,
        val portrait: String,
        val portraitFrame: String,
        val nick: String,
        val notice: String
    ) : GSVoice()

    /** A room just entered and its seats. */
    data class RoomEntry(val room: EnteredRoom, val slots: List<GSVoiceSocket.SlotPositionState>)

    /** What a new live is started with: [roomPattern] 10 is a game room. */
    data class VoiceStartLiveExtra(val roomPattern: Int)

    /** The ids of a live just started. */
    data class StartLiveResult(val creatorId: Long, val roomId: String, val liveId: String)

    /** A prop played on seat [position] by [uid]: level, the chat line after it and how long it stays. */
    data class PropManager(
        val propId: Int,
        val propLevel: Int,
        val position: Int,
        val uid: Long,
        val duration: Long,
        val message: GSVoice?
    )

    /** A notice for the room's fleets (a fleet changed or closed). */
    data class FleetNotice(val message: String?)

    /** A finished mic operation: which one and the server's answer. */
    data class SytaToResult(val type: GSVoiceAction.SytaTo, val response: MicResponse?)
}
