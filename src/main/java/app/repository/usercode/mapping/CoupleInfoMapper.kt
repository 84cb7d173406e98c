/*
 * Converts one couple-page API response into a PelneFen.CoupleInfo, with the action's isFirstPage
 * flag choosing what to fill. A first page builds the self and lover profiles, the worn ring, the
 * first-ring resource and the ring list, plus one mixed list of gift records and guard users.
 * Later pages build only that mixed list and the paging fields, and leave the profile and ring
 * fields null. Missing optional fields fall back to 0, "", false or null.
 */
package app.repository.usercode.mapping

import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.source.api.GSCoupleV2Response
import io.reactivex.functions.Function

/**
 * As an RxJava Function, apply runs once per response passed through it, and the action given here
 * picks the branch for every response this instance maps.
 */
class CoupleInfoMapper<T, R>(val action: PelneFenAction.CoupleAction) : Function<GSCoupleV2Response, PelneFen.CoupleInfo> {
    override fun apply(it: GSCoupleV2Response): PelneFen.CoupleInfo {
        return if (action.isFirstPage) {
            // 自己
            val selfInfo = PelneFen.UserInfo(it.self_profile.uid, it.self_profile.nick,
                    it.self_profile.portrait, 0L, it.self_profile.portrait_frame)
            // A lover exists only when the nested uid is above zero, so a null lover_info, a null
            // profile, a missing uid or a uid of 0 all give a null loverInfo.
            val loverInfo = if ((it.lover_info?.lover_profile?.uid ?: 0L) > 0L) {
                PelneFen.UserInfo(it.lover_info?.lover_profile?.uid ?: 0L, it.lover_info?.lover_profile?.nick ?: "",
                        it.lover_info?.lover_profile?.portrait ?: "",
                        it.lover_info?.lover_exp ?: 0L,
                        it.lover_info?.lover_profile?.portrait_frame ?: "")
            } else {
                null
            }
            // 第一枚戒指
            val firstRingInfo = PelneFen.FirstRingInfo(it.first_ring_resource?.ring_id ?: "",
                    it.first_ring_resource?.resource_id ?: "", it.first_ring_resource?.svga ?: "")
            // 我正在使用的戒指
            val ringInfo = PelneFen.RingInfo(it.ring_info?.id ?: 0,
                    it.ring_info?.name ?: "", it.ring_info?.img ?: "",
                    cpSvga1 = it.ring_info?.cp_svga_1 ?: "", cpSvga2 = it.ring_info?.cp_svga_2 ?: "")

            // 戒指列表
            val ringList = arrayListOf<PelneFen>()
            // A null entry in the ring list is not skipped. It still produces a RingInfo with id
            // 0, empty strings and isWear false.
            it.ring_list?.list?.forEach { ring ->
                ringList.add(
                        PelneFen.RingInfo(ring?.id ?: 0,
                                ring?.name ?: "", ring?.img ?: "",
                                svga = ring?.svga ?: "", isWear = ring?.is_wear ?: false))
            }
            // 送礼记录
            val giftLists = arrayListOf<PelneFen>()
            // Gift records are added before guard users, so giftLists holds every GiftRecord first
            // and then every GuardUser, each group in response order. Guard entries get an empty
            // time, no gift info and canProposal 0 when it is missing.
            it.gift_record?.list?.forEach { record ->
                giftLists.add(PelneFen.GiftRecord(record.sender, record.recipient, record.profile.nick,
                        record.profile.portrait, record.profile.portrait_frame, record.create_at ?: "", gift_id = record.gift_id,
                        gift_name = record.gift_name ?: "", gift_num = record.gift_num, gift_url = record.gift_url ?: ""))
            }
            // 守护列表
            it.guard_info?.guard_list?.forEach { guard ->
                giftLists.add(PelneFen.GuardUser(guard.uid, guard.nick, guard.portrait,
                        portraitFrame = guard.portrait_frame, guardValue = guard.guard_value, gender = guard.gender,
                        time = "", giftInfo = null, canProposal = guard.can_proposal ?: 0))
            }
            // hasMore is true if either the gift records or the guard list report more, and a
            // missing flag counts as false. pageToken prefers a non-empty gift-record token, then
            // a non-empty guard token, and otherwise is "". For example, a null gift token and a
            // guard token "g2" give "g2".
            PelneFen.CoupleInfo(selfInfo = selfInfo, loverInfo = loverInfo, ringInfo = ringInfo,
                    hasFirstRing = it.has_first_ring ?: false, firstRingInfo = firstRingInfo,
                    ringList = ringList, giftLists = giftLists,
                    hasMore = it.gift_record?.has_more ?: false || it.guard_info?.has_more ?: false,
                    pageToken = if (!(it.gift_record?.gift_record_page_token ?: "").isNullOrEmpty()) it.gift_record?.gift_record_page_token
                    ?: "" else if (!(it.guard_info?.page_token ?: "").isNullOrEmpty()) it.guard_info?.page_token
                    ?: "" else "")
        } else {
            // 送礼记录
            val giftLists = arrayListOf<PelneFen>()
            it.gift_record?.list?.forEach { record ->
                giftLists.add(PelneFen.GiftRecord(record.sender, record.recipient, record.profile.nick,
                        record.profile.portrait, record.profile.portrait_frame, record.create_at ?: "", gift_id = record.gift_id,
                        gift_name = record.gift_name ?: "", gift_num = record.gift_num, gift_url = record.gift_url ?: ""))
            }
            // 守护列表
            it.guard_info?.guard_list?.forEach { guard ->
                giftLists.add(PelneFen.GuardUser(guard.uid, guard.nick, guard.portrait,
                        portraitFrame = guard.portrait_frame, guardValue = guard.guard_value, gender = guard.gender,
                        time = "", giftInfo = null, canProposal = guard.can_proposal ?: 0))
            }
            // Self, lover, worn ring, first ring and ring list are null here, while hasFirstRing,
            // hasMore and pageToken follow the same rules as the first page.
            PelneFen.CoupleInfo(null, null, null,
                    hasFirstRing = it.has_first_ring ?: false, firstRingInfo = null,
                    ringList = null, giftLists = giftLists,
                    hasMore = it.gift_record?.has_more ?: false || it.guard_info?.has_more ?: false,
                    pageToken = if (!(it.gift_record?.gift_record_page_token ?: "").isNullOrEmpty()) it.gift_record?.gift_record_page_token
                    ?: "" else if (!(it.guard_info?.page_token ?: "").isNullOrEmpty()) it.guard_info?.page_token
                    ?: "" else "")
        }
    }

}
