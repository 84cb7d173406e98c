/*
 * Converts a guard-page API response into a PelneFen.GuardInfo, with the action's isFirstPage flag
 * choosing the branch. The first page adds the profiled user, carrying the response's guard value
 * and friend flag, and the guard list. Every page maps the gift records and takes its paging from
 * them.
 */
package app.repository.usercode.mapping

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.source.api.GSGuardResponse
import io.reactivex.functions.Function

class GuardInfoMapper<T, R>(val action: PelneFenAction.GuardAction) : Function<GSGuardResponse, PelneFen.GuardInfo> {
    override fun apply(it: GSGuardResponse): PelneFen.GuardInfo {
        return if (action.isFirstPage) {
            val userInfo = PelneFen.UserInfo(it.profile.uid,
                    it.profile.nick,
                    it.profile.portrait,
                    it.guard_value,
                    it.profile.portrait_frame,
                    isFriend = it.is_friend)
            // Guard-list entries get an empty time and no gift info, and a missing can_proposal
            // becomes 0.
            val guardList = arrayListOf<PelneFen>()
            // 守护列表
            it.guard_list?.forEach { guardUser ->
                guardList.add(PelneFen.GuardUser(guardUser.uid, guardUser.nick, guardUser.portrait,
                        portraitFrame = guardUser.portrait_frame, guardValue = guardUser.guard_value, gender = guardUser.gender,
                        time = "", giftInfo = null, canProposal = guardUser.can_proposal ?: 0))
            }
            // Each gift record becomes a GuardUser rather than a gift type of its own. Its
            // guardValue is 0, canProposal is fixed at 3, time is the record's create_at, and the
            // gift fields are wrapped in a GiftInfo.
            val giftRecord = arrayListOf<PelneFen>()
            //守护记录
            it.gift_record.list?.forEach { record ->
                giftRecord.add(PelneFen.GuardUser(record.profile.uid, record.profile.nick, record.profile.portrait,
                        portraitFrame = record.profile.portrait_frame, guardValue = 0L, gender = record.profile.gender, time = record.create_at,
                        giftInfo = PelneFen.GiftInfo(record.gift_id, record.gift_url, record.gift_name, record.gift_num, record.create_at), canProposal = 3))
            }
            // Paging comes only from gift_record: its index becomes the page token and its
            // has_more becomes hasMore, while the guard list adds no paging.
            val pageToken = it.gift_record.index
            val hasMore = it.gift_record.has_more
            PelneFen.GuardInfo(userInfo, guardList, giftRecord, pageToken, hasMore)
        } else {
            //守护记录
            val giftRecord = arrayListOf<PelneFen>()
            it.gift_record.list?.forEach { record ->
                giftRecord.add(PelneFen.GuardUser(record.profile.uid, record.profile.nick, record.profile.portrait,
                        portraitFrame = record.profile.portrait_frame, guardValue = 0L, gender = record.profile.gender, time = record.create_at,
                        giftInfo = PelneFen.GiftInfo(record.gift_id, record.gift_url, record.gift_name, record.gift_num, record.create_at), canProposal = 3))
            }
            val pageToken = it.gift_record.index
            val hasMore = it.gift_record.has_more
            // Later pages leave the user and the guard list null and carry only the gift records
            // and paging.
            PelneFen.GuardInfo(null, null, giftRecord, pageToken, hasMore)
        }
    }

}
