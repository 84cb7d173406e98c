/*
 * Turns a room's history payload into one ordered MessageHistory list. The order is public chat
 * lines first, then the system notice, announcement, greeting and game result. Missing nested
 * fields become empty strings or zeros instead of failing the mapping.
 */
package app.gs.voice.message

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.connection.entity.HistoryMessageEntity
import app.model.profile.CharmLevelData
import app.model.profile.LocalProfile
import io.reactivex.functions.Function

internal object HistoryMessageMapper : Function<HistoryMessageEntity, GSVoice.MessageHistory> {
    override fun apply(it: HistoryMessageEntity): GSVoice.MessageHistory {
        val messages = arrayListOf<GSVoice>()
        // Each pub entry becomes a chat line. A null bean still adds a line, with an empty
        // profile, uid 0 and empty text.
        it.bd?.pubs?.forEach { bean ->
            messages.add(
                GSVoice.PubTextInfo(
                    profile = LocalProfile(
                        "",
                        portrait = bean?.from?.portrait ?: "",
                        nick = bean?.from?.nick ?: "",
                        uid = bean?.from?.uid ?: 0L,
                        charm = CharmLevelData(
                            "",
                            hallUrl = bean?.privilege_info?.current_info?.hall_url ?: "",
                            exp = bean?.privilege_info?.current_info?.exp?.toLong() ?: 0L,
                            level = bean?.privilege_info?.current_info?.level ?: 0,
                        ),
                    ),
                    text = bean?.c ?: "",
                )
            )
        }

        // A notice that is empty or only whitespace is skipped.
        it.notice?.msg?.let { msg ->
            if (msg.isNotBlank()) {
                messages.add(GSVoice.SysTextInfo(text = msg))
            }
        }

        // The announcement is shown as a chat line from the greet owner's profile. If greet_info
        // is null, a non-blank announcement is dropped.
        it.announcement?.let { announcementMsg ->
            if (announcementMsg.trim().isNotEmpty()) {
                // This owner profile and charm are built again in the two greet_info blocks below,
                // so a change to the profile mapping has to be made in all three places.
                it.greet_info?.let { greet ->
                    val profile = LocalProfile(
                        "",
                        portrait = greet.owner_profile?.portrait ?: "",
                        nick = greet.owner_profile?.nick ?: "",
                        uid = greet.owner_profile?.uid ?: 0L,
                        charm = CharmLevelData(
                            "",
                            hallUrl = greet.owner_charm?.hall_url ?: "",
                            exp = greet.owner_charm?.exp?.toLong() ?: 0L,
                            level = greet.owner_charm?.level ?: 0,
                        )
                    )
                    messages.add(GSVoice.PubTextInfo(profile = profile, text = announcementMsg))
                }
            }
        }

        // Whenever greet_info exists, the greeting line is added, even if its msg is null (then
        // the text is empty).
        it.greet_info?.let { greet ->
            val profile = LocalProfile(
                "",
                portrait = greet.owner_profile?.portrait ?: "",
                nick = greet.owner_profile?.nick ?: "",
                uid = greet.owner_profile?.uid ?: 0L,
                charm = CharmLevelData(
                    "",
                    hallUrl = greet.owner_charm?.hall_url ?: "",
                    exp = greet.owner_charm?.exp?.toLong() ?: 0L,
                    level = greet.owner_charm?.level ?: 0,
                )
            )
            messages.add(GSVoice.PubTextInfo(profile = profile, text = greet.msg ?: ""))
        }

        // The game result card needs greet_info, game_record, user_list and game_info all to be
        // non-null. If any one is missing, no card is added.
        it.greet_info?.let { greet ->
            val profile = LocalProfile(
                "",
                portrait = greet.owner_profile?.portrait ?: "",
                nick = greet.owner_profile?.nick ?: "",
                uid = greet.owner_profile?.uid ?: 0L,
                charm = CharmLevelData(
                    "",
                    hallUrl = greet.owner_charm?.hall_url ?: "",
                    exp = greet.owner_charm?.exp?.toLong() ?: 0L,
                    level = greet.owner_charm?.level ?: 0,
                )
            )
            it.game_record?.let { game ->
                game.user_list?.let { list ->
                    game.game_info?.let { gameInfo ->
                        val gameRecordList = arrayListOf<GSVoice.PubGameUserInfo>()
                        // Leaving takes priority over winning. A record with isIs_leave true and
                        // isWin true maps to 2. With isIs_leave false or null, isWin true gives 0,
                        // and false or null gives 1.
                        list.forEach { record ->
                            gameRecordList.add(
                                GSVoice.PubGameUserInfo(
                                    portrait = record.user_info?.portrait ?: "",
                                    nick = record.user_info?.nick ?: "",
                                    portraitFrame = record.user_info?.portrait_frame ?: "",
                                    uid = record.user_info?.uid ?: 0L,
                                    isFriend = record.is_friend,
                                    // 2 = left the game, 0 = won, 1 = lost
                                    result = if (record.game_record?.isIs_leave == true) 2 else {
                                        if (record.game_record?.isWin == true) 0 else 1
                                    }
                                )
                            )
                        }
                        // One result card is added per history, under the greet owner's profile.
                        // An empty user_list still yields a card with no users.
                        messages.add(
                            GSVoice.PubGameResultInfo(
                                profile = profile,
                                gameIcon = gameInfo.game_icon ?: "",
                                gameName = gameInfo.game_mode_text ?: "",
                                users = gameRecordList
                            )
                        )
                    }
                }


            }
        }
        // For example, two pubs, a blank notice and a greet_info with no game_record give three
        // items: two chat lines, then the greeting.
        return GSVoice.MessageHistory(items = messages)
    }
}
