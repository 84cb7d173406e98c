/*
 * Turns the family features' repository calls into FamilyApi requests and maps each reply into the
 * app's family models. Every served call chains through data(), so its mapping lambda only ever
 * sees a present payload, and refusals or empty replies reach subscribers as errors. The list
 * loaders flatten each reply into one ArrayList<GSFamily> of UI rows, adding header rows such as a
 * card, the chief or the review switch ahead of the entries. loadFamilyInfo is the single entry
 * for several tabs and picks the request by role. applyFamily alone also changes state outside the
 * reply, by writing the stored user profile.
 */
package app.repository.recommend.mapping

import app.family.model.FamilyApplyManager
import app.family.model.FamilyBlindBox
import app.family.model.FamilyChatDisturb
import app.family.model.FamilyError
import app.family.model.FamilyLevel
import app.family.model.FamilyRemind
import app.family.model.FamilyUpgradeInfo
import app.family.model.GSFamily
import app.family.model.GSFamilyJewel
import app.family.model.GSFamilyReceive
import app.family.model.LevelConverter
import app.family.model.TabGroup
import app.family.model.TabGroupRecommend
import app.user.UserManager
import com.app.gs.repository.data.family.source.GSFamilyDataSource
import com.app.gs.repository.middleware.action.GSFamilyAction
import com.melvabex.gs.repository.domain.action.family.SaveFamilySettingAction
import com.melvabex.gs.repository.data.family.FamilyRecommend
import com.melvabex.gs.repository.data.family.Level
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.network.api.BaseModel
import game.social.api.FamilyApi
import io.reactivex.Single

/**
 * The server's side of GSFamilyRepository: each call goes to the app's API (FamilyApi) for the
 * signed-in user. Calls the server does not serve yet answer an UnsupportedOperationException.
 */
class FamilyRemoteDataSource(
    private val userSDK: UserManager,
    private val api: FamilyApi
) : GSFamilyDataSource {

    override fun createFamilyCheck(action: GSFamilyAction.CreateFamilyCheckAction): Single<Boolean> {
        // The check's payload is never read: reaching map means the name passed, so the result is
        // always true, and a refused name arrives as the error built in data().
        return api.createCheck(FamilyApi.FamilyCreateCheck(userSDK.uid, action.name)).flatMap { data(it) }.map { true }
    }

    override fun createFamily(action: GSFamilyAction.CreateFamilyAction): Single<Long> {
        // The signed-in user's uid is sent alongside the form fields; the result is the id the
        // server gave the new family.
        return api.create(
            FamilyApi.FamilyCreate(userSDK.uid, action.name, action.icon, action.description, action.price, action.isAudit)
        ).flatMap { data(it) }.map { it.family_id }
    }

    override fun searchFamily(action: GSFamilyAction.SearchFamilyDataAction): Single<ArrayList<GSFamily>> {
        // Search rows are marked FamilyRecommend.RECOMMEND with position 0, unlike loadFamily,
        // which numbers its rows.
        return api.search(action.keyword, action.page).flatMap { data(it) }.map { page ->
            val list = ArrayList<GSFamily>()
            // A null list yields an empty result; every row repeats page.has_more, so whichever
            // row a reader checks tells whether another page exists.
            page.list.orEmpty().forEach {
                list.add(
                    GSFamily.RecommendFamily(
                        it.id, it.icon.orEmpty(), it.name.orEmpty(), it.patriarch.orEmpty(), it.member_count,
                        it.member_limit, it.level, page.has_more, it.introduction.orEmpty(), FamilyRecommend.RECOMMEND, 0
                    )
                )
            }
            list
        }
    }

    override fun loadFamily(action: GSFamilyAction.LoadFamilyHomeDataAction): Single<ArrayList<GSFamily>> {
        // The tab is sent as initialKey.ordinal, and each row's position is offset plus its index:
        // with offset 20, the third row gets 22.
        return api.recommend(action.initialKey.ordinal, action.offset, action.limit).flatMap { data(it) }.map { page ->
            val list = ArrayList<GSFamily>()
            page.list.orEmpty().forEachIndexed { index, it ->
                list.add(
                    GSFamily.RecommendFamily(
                        it.id, it.icon.orEmpty(), it.name.orEmpty(), it.patriarch.orEmpty(), it.member_count,
                        it.member_limit, it.level, page.has_more, it.introduction.orEmpty(), action.initialKey, action.offset + index
                    )
                )
            }
            list
        }
    }

    /** The card (on the first page) and the members of one page, the last member telling whether more follow. */
    override fun loadFamilyInfo(action: GSFamilyAction.LoadFamilyInfoDataAction): Single<ArrayList<GSFamily>> {
        // Role picks the request: 2 gives applications, ROLE_TASKS (4) tasks, ROLE_MEMBERS (5)
        // members; any other role, ROLE_MEMBER included, falls through to the info request below.
        if (action.role == 2) {
            return applications(action)
        }
        if (action.role == ROLE_TASKS) {
            return tasks(action)
        }
        if (action.role == ROLE_MEMBERS) {
            return members(action)
        }
        return api.info(action.id, action.offset, action.size).flatMap { data(it) }.map { info ->
            val list = ArrayList<GSFamily>()
            val family = info.family
            // A card is added only on page 1 and only when the reply holds a family; later pages,
            // or a reply without one, give member rows alone.
            if (action.page == 1 && family != null && action.role == ROLE_MEMBER) {
                list.add(
                    GSFamily.FamilyInfoZT(
                        family.id, family.icon.orEmpty(), family.name.orEmpty(), family.level, family.active,
                        family.introduction.orEmpty(), level(family), family.money
                    )
                )
            } else if (action.page == 1 && family != null) {
                // Any role other than ROLE_MEMBER gets this card, which also carries info.applied
                // and a level block built from the same fields level() uses.
                list.add(
                    GSFamily.FamilyInfoKT(
                        family.id, family.icon.orEmpty(), family.name.orEmpty(), family.member_count, family.member_limit,
                        family.level, family.introduction.orEmpty(), info.applied,
                        GSFamily.FamilyLevel(
                            family.id, family.name.orEmpty(), family.level, family.level_url.orEmpty(), family.weekly_rank,
                            family.rank, family.weekly_active, family.level_active, family.active
                        )
                    )
                )
            }
            // Each member row repeats info.has_more and has its identity turned into a level by
            // LevelConverter.
            info.members.orEmpty().forEach {
                list.add(
                    GSFamily.KTMember(
                        action.id, it.uid, it.portrait, null, it.nick, it.gender, LevelConverter.toLevel(it.identity),
                        it.sign, info.has_more
                    )
                )
            }
            list
        }
    }

    /**
     * Builds the level block for the ROLE_MEMBER card from the family's rank and activity fields.
     */
    private fun level(family: FamilyApi.FamilyItem) = GSFamily.FamilyLevel(
        family.id, family.name.orEmpty(), family.level, family.level_url.orEmpty(), family.weekly_rank,
        family.rank, family.weekly_active, family.level_active, family.active
    )

    /** Gives [GSFamilyAction.FamilyDonateAction.coins] of the user's coins to the family's funds. */
    override fun familyDonate(action: GSFamilyAction.FamilyDonateAction): Single<FamilyError> {
        // The reply's payload is ignored; success always maps to FamilyError(0, ""), while a
        // server refusal reaches the caller as an error instead.
        return api.donate(FamilyApi.FamilyDonate(action.fid, action.coins)).flatMap { data(it) }.map { FamilyError(0, "") }
    }

    /** The members tab: the chief first (on every page), then the page's members in the order [GSFamilyAction.LoadFamilyInfoDataAction.sort]. */
    private fun members(action: GSFamilyAction.LoadFamilyInfoDataAction): Single<ArrayList<GSFamily>> {
        // The sort is sent to the server and also stored on every row, together with page.total
        // and page.member_limit.
        return api.members(action.id, action.offset, action.size, action.sort).flatMap { data(it) }.map { page ->
            val list = ArrayList<GSFamily>()
            // listOfNotNull drops a missing chief, so a page without one starts straight with
            // page.list.
            listOfNotNull(page.chief).plus(page.list.orEmpty()).forEach {
                list.add(
                    GSFamily.Member(
                        action.id, it.uid, it.portrait, null, it.nick, it.gender, it.online, LevelConverter.toLevel(it.identity),
                        it.time, it.weekly_active, it.active, it.weekly_donate, it.donate, action.sort, page.total,
                        page.member_limit, isNext = page.has_more
                    )
                )
            }
            list
        }
    }

    override fun removeMember(action: GSFamilyAction.RemoveMemberAction): Single<Boolean> {
        return api.removeMember(FamilyApi.FamilyMemberChange(action.fid, action.uid)).flatMap { data(it) }.map { true }
    }

    override fun setLevelMember(action: GSFamilyAction.SetLevelAction): Single<FamilyLevel> {
        // The new level goes out as level.ordinal; the result's level comes from the identity in
        // the reply, not from the action, with position fixed at 0.
        return api.setLevel(FamilyApi.FamilyMemberChange(action.fid, action.uid, action.level.ordinal)).flatMap { data(it) }
            .map { FamilyLevel(data = LevelConverter.toLevel(it.identity), position = 0) }
    }

    /** The tip bar: its state, texts and the caller's rank. */
    override fun familyRemind(action: GSFamilyAction.FamilyRemindAction): Single<FamilyRemind> {
        // Null texts become empty strings and the reply's level is turned into a Level by
        // LevelConverter.
        return api.remind(action.familyId).flatMap { data(it) }
            .map { FamilyRemind(it.state, it.title.orEmpty(), it.sub_title.orEmpty(), LevelConverter.toLevel(it.level)) }
    }

    override fun familyOwnerRemind(action: GSFamilyAction.FamilyOwnerRemindAction): Single<Boolean> {
        // Success always maps to true; the reply's payload is not read.
        return api.remindOwner(FamilyApi.FamilyOwnerRemind(action.familyId, action.remindType)).flatMap { data(it) }.map { true }
    }

    override fun familyUpgradeInfo(action: GSFamilyAction.FamilyUpgradeInfoAction): Single<FamilyUpgradeInfo> {
        // Only the name, active and capital fields of the reply reach the result.
        return api.upgradeInfo(action.id).flatMap { data(it) }.map { FamilyUpgradeInfo(it.name.orEmpty(), it.active, it.capital) }
    }

    override fun familyUpgrade(action: GSFamilyAction.FamilyUpgradeAction): Single<Boolean> {
        return api.upgrade(FamilyApi.FamilyId(action.id)).flatMap { data(it) }.map { true }
    }

    /** The refuel bag; too few coins comes back as the server's refusal (50002). */
    override fun familyFighting(action: GSFamilyAction.FamilyFightingAction): Single<FamilyError> {
        // The reply's code and tip pass through unchanged, so a business refusal inside a
        // successful reply comes back as a value, not an error, and callers must read the code.
        return api.fighting(FamilyApi.FamilyId(action.fid)).flatMap { data(it) }.map { FamilyError(it.code, it.tip.orEmpty()) }
    }

    /** The task tab: the day's top row, then the tasks. */
    private fun tasks(action: GSFamilyAction.LoadFamilyInfoDataAction): Single<ArrayList<GSFamily>> {
        // Rows come out as the optional top row followed by the tasks in server order.
        return api.tasks(action.id).flatMap { data(it) }.map { page ->
            val list = ArrayList<GSFamily>()
            // The top row exists only when the reply has one; its money goes out as text, and each
            // box's capital becomes its localTipMoney.
            page.top?.let { top ->
                list.add(
                    GSFamily.FamilyTopTask(
                        0, action.id, top.money.toString(), top.active, "", top.today_active, top.max_active,
                        top.boxes.orEmpty().map { GSFamily.FamilyTopTaskBox(it.id, it.count, it.status, localTipMoney = it.capital) }
                    )
                )
            }
            // Each task's rewards are copied into a mutable list, with null names and urls as
            // empty strings.
            page.list.orEmpty().forEach { task ->
                list.add(
                    GSFamily.FamilyTask(
                        task.id, task.title.orEmpty(), task.subtitle.orEmpty(),
                        task.rewards.orEmpty().map { GSFamily.FamilyReward(it.type, it.url.orEmpty(), it.name.orEmpty(), it.num) }.toMutableList(),
                        task.schema.orEmpty(), task.status
                    )
                )
            }
            list
        }
    }

    override fun familyReceive(action: GSFamilyAction.FamilyReceiveAction): Single<GSFamilyReceive> {
        // The caller's position is carried back unchanged next to the active and capital the claim
        // produced.
        return api.receive(FamilyApi.FamilyTaskClaim(action.taskId)).flatMap { data(it) }
            .map { GSFamilyReceive(it.active, it.capital, action.position) }
    }

    override fun familyJewel(action: GSFamilyAction.FamilyJewelAction): Single<GSFamilyJewel> {
        // As with familyReceive, the caller's index rides along unchanged with the box's active
        // and capital.
        return api.openBox(FamilyApi.FamilyBoxOpen(action.fid, action.boxId)).flatMap { data(it) }
            .map { GSFamilyJewel(it.active, it.capital, action.index) }
    }

    /** The applications to the family: the review switch first (on the first page), then the applicants. */
    private fun applications(action: GSFamilyAction.LoadFamilyInfoDataAction): Single<ArrayList<GSFamily>> {
        return api.applications(action.id, action.offset, action.size).flatMap { data(it) }.map { page ->
            val list = ArrayList<GSFamily>()
            // The switch row is added only on page 1; is_audit 1 maps to 1, any other value to 2.
            if (action.page == 1) {
                list.add(GSFamily.ApplicationReviewMember(action.id, true, if (page.is_audit == 1) 1 else 2))
            }
            // Every applicant row gets Level.CY whatever the server holds, and repeats
            // page.has_more.
            page.list.orEmpty().forEach {
                list.add(
                    GSFamily.ApplicationMember(
                        action.id, it.uid, it.portrait, it.nick, it.gender, Level.CY, it.sign, it.time, it.charm, page.has_more
                    )
                )
            }
            list
        }
    }

    override fun applyFamilyManager(action: GSFamilyAction.ApplyFamilyManagerAction): Single<FamilyApplyManager> {
        // The result always has its first field true; the reply's code and tip, plus the action's
        // type and position, are copied in.
        return api.answer(FamilyApi.FamilyApplyAnswer(action.fid, action.uid, action.type)).flatMap { data(it) }.map {
            FamilyApplyManager(true, it.code, it.tip.orEmpty(), action.type, action.position)
        }
    }

    /** The settings tab's fields: the family's card. */
    override fun loadFamilySettingInfo(action: GSFamilyAction.LoadFamilySettingDataAction): Single<GSFamily.Setting> {
        // Offset 0 and size 1 ask the info request for at most one member, whose row is never
        // read; a reply without a family falls back to FamilyItem(fid), so fields absent from the
        // reply become empty strings.
        return api.info(action.fid, 0, 1).flatMap { data(it) }.map { info ->
            val family = info.family ?: FamilyApi.FamilyItem(action.fid)
            GSFamily.Setting(family.id, family.icon.orEmpty(), family.name.orEmpty(), family.introduction.orEmpty())
        }
    }

    override fun saveFamilySetting(action: GSFamilyAction.SaveFamilySettingAction): Single<Boolean> {
        return api.saveSetting(FamilyApi.FamilySettingSave(action.fid, action.name, action.icon, action.notice))
            .flatMap { data(it) }.map { true }
    }

    /** The applications tab's switch: it sends the state it shows (on or off), and the server turns it the other way. */
    override fun switchAudit(action: SaveFamilySettingAction): Single<Boolean> {
        // enabled true is sent as 1 and false as 2.
        return api.switchAudit(FamilyApi.FamilyAuditSwitch(action.fid, if (action.enabled) 1 else 2)).flatMap { data(it) }.map { true }
    }

    override fun applyFamily(action: GSFamilyAction.ApplyFamilyAction): Single<Boolean> {
        // The request carries the signed-in uid rather than a uid from the action.
        return api.apply(FamilyApi.FamilyApply(userSDK.uid, action.fid)).flatMap { data(it) }.map { answer ->
            // state 1: the family needs no approval and took the user at once, a member from now on
            if (answer.state == 1) userSDK.userInfo?.let { info ->
                info.profile?.family_id = action.fid
                // Identity 1 is written locally; nothing changes when userInfo or its profile is
                // null.
                info.profile?.identity = 1
                // saveUserModel stores the changed profile so later reads see the new family.
                userSDK.saveUserModel(info, null)
            }
            // The result is true for any state; only state 1 touches the stored profile.
            true
        }
    }

    /**
     * The reply's data; a refused call becomes a GSRuntimeException with the server's code and
     * message.
     */
    private fun <T> data(response: GSBaseResponse<T>): Single<T> {
        // A refused reply becomes an error carrying the server's dm_error and error_msg.
        if (!response.isSuccess) {
            return Single.error(GSRuntimeException(response.error_msg, NvwaError(response.dm_error, response.error_msg)))
        }
        // A successful reply with null data also becomes an error, with code -1 and a fixed
        // message, so the returned Single never emits null.
        return response.data?.let { Single.just(it) } ?: Single.error(GSRuntimeException("无数据", NvwaError(-1, "无数据")))
    }

    private companion object {
        /** The family info's role that answers the member's card (GSFamily.FamilyInfoZT). */
        const val ROLE_MEMBER = 1
        /** The family info's role that answers the task tab's rows. */
        const val ROLE_TASKS = 4
        /** The family info's role that answers the members tab's rows. */
        const val ROLE_MEMBERS = 5
    }

    /**
     * The error is delivered through the Single on subscribe, not thrown when the method is
     * called; its message starts with the call's name, such as "init: not served".
     */
    private fun <T> notServed(call: String): Single<T> = Single.error(UnsupportedOperationException("$call: not served"))

    /**
     * Each of these overrides returns notServed, so none of them sends a request.
     */
    override fun init(action: GSFamilyAction.InitAction): Single<TabGroup> = notServed("init")

    override fun initRecommend(action: GSFamilyAction.InitRecommendAction): Single<TabGroupRecommend> = notServed("initRecommend")

    override fun outFamily(action: GSFamilyAction.OutFamilyAction): Single<Boolean> = notServed("outFamily")

    override fun checkUserFamily(action: GSFamilyAction.CheckUserFamilyAction): Single<Boolean> = notServed("checkUserFamily")



    override fun setFamilyDisturb(action: GSFamilyAction.FamilySetDisturbAction): Single<BaseModel> = notServed("setFamilyDisturb")

    override fun getfamilyDisturbState(action: GSFamilyAction.FamilyGetDisturbAction): Single<FamilyChatDisturb> = notServed("getfamilyDisturbState")

    override fun getBlindBoxFreeCount(action: GSFamilyAction.FamilyBlindBoxStateAction): Single<FamilyBlindBox> = notServed("getBlindBoxFreeCount")
}
