/*
 * Builds PelneFen.User records for the profile screens by merging a base PelneFenInfo with either
 * a PelneFenNormal or an optional PelneFenCenterInfo, defaulting every missing nullable field to
 * zero, false or an empty string. Each builder reads phone-binding state from the UserManager
 * singleton at call time, so the result reflects whoever is signed in, not the profile being
 * mapped. fromCenterInfo also writes the charm level back into UserManager as a side effect.
 * convertWithUid builds the same user shape, wraps it in a HomePageInfo with friend, block and
 * self flags, and leaves UserManager untouched.
 */
package app.user.mapper

import app.user.UserManager
import app.model.profile.CharmLevelData
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.source.api.PelneFenNormal
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenCenterInfo
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo

/**
 * 用户信息转换工具类
 * 统一处理各种数据源到 PelneFen 的转换
 */
object UserInfoMapper {

    /**
     * 从 PelneFenInfo 和 PelneFenNormal 构建 PelneFen 用户数据
     * 昵称、头像、头像框取自 PelneFenNormal
     */
    fun fromNormal(userInfo: PelneFenInfo, userNormal: PelneFenNormal): PelneFen.User {
        // Read once so that isPhoneBind and the phone-number branch below agree; phone itself is
        // fetched separately from the singleton.
        val isPhoneBind = UserManager.getInstance().isPhoneBind
        // Center-info fields such as gold, popularity, rankings, family and levels are absent from
        // PelneFenNormal, so they are filled with zero, null or empty placeholders; only nick,
        // portrait and frame come from userNormal.
        return PelneFen.User(
            uid = userInfo.uid,
            sid = userInfo.sid,
            nick = userNormal.nick,
            birthday = userInfo.profile?.birthday ?: "0",
            // 已绑定手机时去掉手机号前两位字符
            phoneNo = if (isPhoneBind) UserManager.getInstance().phone.substring(2) else "",
            isPhoneBind = isPhoneBind,
            isCertified = userInfo.profile?.isCertified ?: false,
            portrait = userNormal.portrait,
            portraitFrame = userNormal.portrait_frame ?: "",
            isPortraitAudited = userInfo.audit?.portrait == 1,
            myPortrait = userInfo.profile?.portrait ?: "",
            amount = 0F,
            gender = userInfo.profile?.gender ?: 0,
            popularity = 0,
            top3Portraits = null,
            top3Users = null,
            sign = userInfo.profile?.sign ?: "",
            gameRecords = arrayListOf(),
            videoImRoom = null,
            familyInfo = null,
            match_group = userInfo.profile?.match_group ?: 0,
            gsRoomCharmLevel = null,
            gsStarLevel = null,
            isMyLoverCertified = false,
            loverPortrait = "",
            loverFrame = "",
            ringInfo = null,
            headSchema = null
        )
    }

    /**
     * 从 PelneFenInfo 和 PelneFenCenterInfo 构建 PelneFen 用户数据，并同步魅力等级
     */
    fun fromCenterInfo(userInfo: PelneFenInfo, info: PelneFenCenterInfo?): PelneFen.User {
        // Same phone-binding rule as fromNormal: the number is only exposed when bound, otherwise
        // an empty string.
        val isPhoneBind = UserManager.getInstance().isPhoneBind
        // Held in a local so the five RingInfo fields below share one lookup; a missing ringInfo
        // still yields a RingInfo with id 0 and empty strings.
        val ringInfo = info?.ringInfo
        // Nick, portrait and frame come from userInfo.profile here, unlike fromNormal; familyInfo
        // and ringInfo are always non-null objects, while top-rank lists and levels stay null when
        // the center info lacks them.
        return PelneFen.User(
            uid = userInfo.uid,
            sid = userInfo.sid,
            nick = userInfo.profile?.nick ?: "",
            birthday = userInfo.profile?.birthday ?: "0",
            // 已绑定手机时去掉手机号前两位字符
            phoneNo = if (isPhoneBind) UserManager.getInstance().phone.substring(2) else "",
            isPhoneBind = isPhoneBind,
            isCertified = userInfo.profile?.isCertified ?: false,
            portrait = userInfo.profile?.portrait ?: "",
            portraitFrame = userInfo.profile?.portrait_frame ?: "",
            isPortraitAudited = userInfo.audit?.portrait == 1,
            myPortrait = userInfo.profile?.portrait ?: "",
            amount = info?.gsBusinessInfo?.financial?.gold ?: 0F,
            gender = userInfo.profile?.gender ?: 0,
            popularity = info?.gsBusinessInfo?.social?.popularity ?: 0,
            top3Portraits = info?.gsBusinessInfo?.social?.top_rank_list?.let {
                // Null rather than empty when top_rank_list is absent, so callers can tell "no
                // ranking data" from "ranking with no entries".
                val portraits = arrayListOf<String>()
                // Both top-rank builders walk the same list in order, so index i in top3Portraits
                // and top3Users refers to the same ranked user.
                it.forEach { item -> portraits.add(item.portrait) }
                portraits
            },
            top3Users = info?.gsBusinessInfo?.social?.top_rank_list?.let {
                // Carries portrait, nick and frame per entry, unlike the portraits-only list
                // above.
                val users = arrayListOf<PelneFen.TopRankUser>()
                it.forEach { item ->
                    users.add(
                        PelneFen.TopRankUser(
                            item.portrait,
                            item.nick,
                            item.portrait_frame
                        )
                    )
                }
                users
            },
            sign = userInfo.profile?.sign ?: "",
            gameRecords = info?.gameRecord?.let {
                // Unlike the rank lists, gameRecords falls back to an empty list, so it is never
                // null; null names, URLs and percentages become empty strings while the counts are
                // copied as-is.
                val records = arrayListOf<PelneFen.Record>()
                it.forEach { item ->
                    records.add(
                        PelneFen.Record(
                            gameName = item.game_name ?: "",
                            gameUrl = item.game_url ?: "",
                            totalNum = item.total_num,
                            winNum = item.win_num,
                            winPercent = item.win_percent ?: ""
                        )
                    )
                }
                records
            } ?: arrayListOf(),
            videoImRoom = null,
            familyInfo = PelneFen.Family(
                familyId = info?.familyInfo?.family_id ?: 0L,
                name = info?.familyInfo?.name ?: "",
                avatar = info?.familyInfo?.avatar ?: "",
                admin = info?.familyInfo?.admin ?: "",
                familyLevel = info?.familyInfo?.level_v2 ?: 0,
                identity = (info?.userInfo?.profile as GSProfile?)?.identity ?: 0,
                exist = info?.familyInfo?.exist ?: false,
                familyDesc = info?.familyInfo?.family ?: "",
                familyTotal = info?.familyInfo?.total ?: "",
                familyTotalMax = info?.familyInfo?.max_member ?: ""
            ),
            match_group = userInfo.profile?.match_group ?: 0,
            gsRoomCharmLevel = info?.charmLevel?.let {
                // Defaults are resolved into locals so the value stored in UserManager and the one
                // returned in the user record cannot diverge; for example a null level and exp
                // give level 0 and exp 0L in both.
                val url = it.url ?: ""
                val level = it.level ?: 0
                val exp = it.exp ?: 0L
                // Runs while the User arguments are evaluated, before the record exists, and only
                // when charmLevel is present, so an absent charm level leaves the previously
                // stored one unchanged; hall_url is kept only in this stored copy.
                UserManager.getInstance()?.setCharmLevel(
                    CharmLevelData(
                        url = url,
                        hallUrl = it.hall_url ?: "",
                        level = level,
                        exp = exp
                    )
                )
                // Returned value omits hall_url; the user record carries only url, level and exp.
                PelneFen.CharmLevel(
                    url = url,
                    level = level,
                    exp = exp
                )
            },
            gsStarLevel = info?.userLevel?.let {
                // Null when userLevel is absent; otherwise each missing sub-field defaults
                // individually, e.g. a null hint becomes "".
                PelneFen.UserLevel(
                    url = it.url ?: "",
                    level = it.level ?: 0,
                    exp = it.exp ?: 0,
                    hint = it.hint ?: ""
                )
            },
            isMyLoverCertified = (info?.loverInfo?.uid ?: 0L) > 0L,
            loverPortrait = info?.loverInfo?.portrait ?: "",
            loverFrame = info?.loverInfo?.portrait_frame ?: "",
            address = userInfo.profile?.location ?: "",
            ringInfo = PelneFen.RingInfo(
                id = ringInfo?.id ?: 0,
                name = ringInfo?.name ?: "",
                img = ringInfo?.img ?: "",
                cpSvga1 = ringInfo?.cp_svga_1 ?: "",
                cpSvga2 = ringInfo?.cp_svga_2 ?: ""
            ),
            headSchema = info?.headSchema
        )
    }

    /**
     * 根据 uid 构造用户详情对象
     * 将多个数据源合并成一个完整的用户详情，并标记是否为本人
     */
    fun convertWithUid(
        uid: Long,
        sid: String,
        userInfo: PelneFenInfo?,
        userCenterInfo: PelneFenCenterInfo?
    ): PelneFen.HomePageInfo {
        // Compares the loaded profile uid with the requested uid; with uid 1001 and profile uid
        // 1001 this is true, and with userInfo null the left side becomes 0, so it is false for
        // uid 1001 and true only for uid 0.
        val isMyself = (userInfo?.profile?.uid ?: 0L) == uid
        // This is the viewer's own binding state, so phoneNo below shows the signed-in phone even
        // when another user's page is mapped.
        val isPhoneBind = UserManager.getInstance().isPhoneBind
        // The record's uid comes from the profile, not the uid parameter, while sid is taken from
        // the parameter; portrait audit status is reported only when isMyself holds.
        val user = PelneFen.User(
            uid = userInfo?.profile?.uid ?: 0,
            sid = sid,
            nick = userInfo?.profile?.nick ?: "",
            birthday = userInfo?.profile?.birthday ?: "0",
            // 已绑定手机时去掉手机号前两位字符
            phoneNo = if (isPhoneBind) UserManager.getInstance().phone.substring(2) else "",
            isPhoneBind = isPhoneBind,
            isCertified = userInfo?.profile?.isCertified ?: false,
            portrait = userInfo?.profile?.portrait ?: "",
            portraitFrame = userInfo?.profile?.portrait_frame ?: "",
            isPortraitAudited = isMyself && userInfo?.audit?.portrait == 1,
            myPortrait = userInfo?.profile?.portrait ?: "",
            amount = userCenterInfo?.gsBusinessInfo?.financial?.gold ?: 0F,
            gender = userInfo?.profile?.gender ?: 0,
            popularity = userCenterInfo?.gsBusinessInfo?.social?.popularity ?: 0,
            top3Portraits = userCenterInfo?.gsBusinessInfo?.social?.top_rank_list?.let {
                // Same null-versus-empty convention as fromCenterInfo: no top_rank_list gives
                // null, not an empty list.
                val portraits = arrayListOf<String>()
                it.forEach { item -> portraits.add(item.portrait) }
                portraits
            },
            top3Users = userCenterInfo?.gsBusinessInfo?.social?.top_rank_list?.let {
                // Built from the same source list as top3Portraits, so both stay aligned by index.
                val users = arrayListOf<PelneFen.TopRankUser>()
                it.forEach { item ->
                    users.add(
                        PelneFen.TopRankUser(
                            item.portrait,
                            item.nick,
                            item.portrait_frame
                        )
                    )
                }
                users
            },
            sign = (userInfo?.profile?.sign ?: "").ifBlank { "这家伙太懒，什么都没说~" },
            gameRecords = userCenterInfo?.gameRecord?.let {
                // Falls back to an empty list when gameRecord is absent, so the field is never
                // null.
                val records = arrayListOf<PelneFen.Record>()
                it.forEach { item ->
                    records.add(
                        PelneFen.Record(
                            gameName = item.game_name ?: "",
                            gameUrl = item.game_url ?: "",
                            totalNum = item.total_num,
                            winNum = item.win_num,
                            winPercent = item.win_percent ?: ""
                        )
                    )
                }
                records
            } ?: arrayListOf(),
            videoImRoom = PelneFen.GameRoom(
                roomId = userCenterInfo?.gsBusinessInfo?.game?.room_id ?: "",
                gameUrl = userCenterInfo?.gsBusinessInfo?.game?.game_url ?: "",
                gameStatusType = userCenterInfo?.gsBusinessInfo?.game?.game_status_type ?: 0,
                gameStatus = userCenterInfo?.gsBusinessInfo?.game?.game_status ?: "",
                schema = userCenterInfo?.gsBusinessInfo?.game?.schema ?: ""
            ),
            familyInfo = PelneFen.Family(
                familyId = userCenterInfo?.familyInfo?.family_id ?: 0L,
                name = userCenterInfo?.familyInfo?.name ?: "",
                avatar = userCenterInfo?.familyInfo?.avatar ?: "",
                admin = userCenterInfo?.familyInfo?.admin ?: "",
                familyLevel = userCenterInfo?.familyInfo?.level_v2 ?: 0,
                identity = (userCenterInfo?.userInfo?.profile as GSProfile?)?.identity ?: 0,
                exist = userCenterInfo?.familyInfo?.exist ?: false,
                familyDesc = userCenterInfo?.familyInfo?.family ?: "",
                familyTotal = userCenterInfo?.familyInfo?.total ?: "",
                familyTotalMax = userCenterInfo?.familyInfo?.max_member ?: ""
            ),
            match_group = userInfo?.profile?.match_group ?: 0,
            gsRoomCharmLevel = userCenterInfo?.charmLevel?.let {
                // No call to setCharmLevel here, so viewing any home page never changes the stored
                // charm level; exp defaults to 0 when missing.
                PelneFen.CharmLevel(
                    url = it.url ?: "",
                    level = it.level ?: 0,
                    exp = it.exp ?: 0
                )
            },
            gsStarLevel = userCenterInfo?.userLevel?.let {
                // Null when userLevel is missing, otherwise built with per-field defaults as in
                // fromCenterInfo.
                PelneFen.UserLevel(
                    url = it.url ?: "",
                    level = it.level ?: 0,
                    exp = it.exp ?: 0,
                    hint = it.hint ?: ""
                )
            },
            isMyLoverCertified = (userCenterInfo?.loverInfo?.uid ?: 0L) > 0L,
            loverPortrait = userCenterInfo?.loverInfo?.portrait ?: "",
            loverFrame = userCenterInfo?.loverInfo?.portrait_frame ?: "",
            address = userInfo?.profile?.location ?: "",
            ringInfo = PelneFen.RingInfo(
                id = userCenterInfo?.ringInfo?.id ?: 0,
                name = userCenterInfo?.ringInfo?.name ?: "",
                img = userCenterInfo?.ringInfo?.img ?: "",
                cpSvga1 = userCenterInfo?.ringInfo?.cp_svga_1 ?: "",
                cpSvga2 = userCenterInfo?.ringInfo?.cp_svga_2 ?: ""
            ),
            headSchema = userCenterInfo?.headSchema
        )
        // isBuddy is false when userCenterInfo is null, and isBlack is true only for black == 1,
        // so 0, 2 or a missing value all map to false.
        return PelneFen.HomePageInfo(
            user = user,
            isBuddy = userCenterInfo?.is_friend ?: false,
            isBlack = userCenterInfo?.black == 1,
            isSelf = isMyself
        )
    }
}
