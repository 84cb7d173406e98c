/*
 * Defines the row models that family screens hand to a recycler list built on BaseRecyclerModel.
 * Because GSFamily is sealed, a when expression over it can cover every variant without an else
 * branch. Rows without data are singleton objects. Rows with data are data classes, whose equals,
 * hashCode and copy come from their constructor properties. FamilyLevel is nested here but does
 * not extend GSFamily, so it is a value carried by FamilyInfoZT and FamilyInfoKT rather than a
 * row.
 */
package app.family.model

import com.melvabex.gs.repository.data.family.FamilyRecommend
import com.melvabex.gs.repository.data.family.Level
import com.melvabex.common.recycler.model.BaseRecyclerModel

sealed class GSFamily: BaseRecyclerModel {

    /**
     * Header, Empty, Footer and GSFamilyCreateHeader have no fields, so each is one shared
     * instance and every reference to it is equal.
     */
    object Header: GSFamily()
    object Empty: GSFamily()
    object Footer: GSFamily()
    object GSFamilyCreateHeader: GSFamily()
    data class Title(
            val title: String,
            val count: Int
    ): GSFamily()


    /**
     * type keeps the repository's FamilyRecommend value as is, while level here is a plain Int,
     * unlike the Level object on the member rows.
     */
    data class RecommendFamily(
            val id: Long,
            val icon: String,
            val name: String,
            val patriarch: String,
            val count: Int,
            val maxCount: Int,
            val level: Int,
            val isNext: Boolean,
            val introduction: String,
            val type: FamilyRecommend,
            val topNumberPosition: Int
    ): GSFamily()


    /**
     * level is a var constructor property, so changing it in place also changes this row's equals
     * and hashCode, which affects any list code that compares rows to spot changes.
     */
    data class KTMember(
            val fid: Long,
            val uid: Long,
            val url: String?,
            val urlFrame: String?,
            val name: String?,
            val gender: Int,
            var level: Level,
            val sign: String?,
            val isNext: Boolean
    ): GSFamily()

    /**
     * totalMember and maxMember default to 0, so a caller that omits them gets zero counts; both,
     * along with filterState and level, are mutable and still take part in equality.
     */
    data class Member(
            val fid: Long,
            val uid: Long,
            val url: String?,
            val urlFrame: String?,
            val name: String?,
            val gender: Int,
            val state: Int,
            var level: Level,
            val time: String?,
            val weeklyActiveFilter: Int,
            val activeFilter: Int,
            val weeklyDonateFilter: Int,
            val donateFilter: Int,
            var filterState: Int,
            var totalMember: Int = 0,
            var maxMember: Int = 0,
            val isNext: Boolean
    ): GSFamily()

    data class ApplicationMember(
            val fid: Long,
            val uid: Long,
            val url: String?,
            val name: String?,
            val gender: Int,
            var level: Level,
            val sign: String?,
            val time: String?,
            val rqz: Int,
            val isNext: Boolean
    ): GSFamily()

    data class ApplicationReviewMember(
            val fid: Long,
            val isShowTitle: Boolean,
            val isOpen: Int
    ): GSFamily()

    object ApplicationReviewEmpty: GSFamily()

    data class Setting(
            val fid: Long,
            val url: String,
            val name: String,
            val sign: String
    ): GSFamily()

    data class FamilyInfoZT(
            val id: Long,
            val icon: String,
            val name: String,
            val level: Int,
            val active: Int,
            val introduction: String,
            val familyLevel: FamilyLevel,
            val familyMoney: Int
    ): GSFamily()

    data class FamilyInfoKT(
            val id: Long,
            val icon: String,
            val name: String,
            val count: Int,
            val maxCount: Int,
            val level: Int,
            val introduction: String,
            val isApply: Boolean,
            val familyLevel: FamilyLevel
    ): GSFamily()

    /**
     * FamilyTopTask and FamilyJewel have the same fields except maxActive, which only this form
     * carries; both hold their boxes as FamilyTopTaskBox rows.
     */
    data class FamilyTopTask(
            val id: Int,
            val fid: Long,
            val moneyCount: String,
            val activeCount: Int,
            val url: String,
            val toDayActive: Int,
            val maxActive: Int,
            val taskBox: List<FamilyTopTaskBox>
    ): GSFamily()

    data class FamilyJewel(
            val id: Int,
            val fid: Long,
            val moneyCount: String,
            val activeCount: Int,
            val url: String,
            val toDayActive: Int,
            val taskBox: List<FamilyTopTaskBox>
    ): GSFamily()

    /**
     * status and both localTip counters can be updated after loading, and the counters start at 0
     * when omitted; any such change alters this box's equality.
     */
    data class FamilyTopTaskBox(
            val id: Int,
            val count: Int,
            var status: Int,
            var localTipActive: Int = 0,
            var localTipMoney: Int = 0
    ): GSFamily()

    /**
     * rewards is a MutableList, so adding or removing rewards changes this task's equals and
     * hashCode without creating a new object.
     */
    data class FamilyTask(
            val id: Long,
            val title: String,
            val subtitle: String,
            val rewards: MutableList<FamilyReward>,
            val schema: String,
            var taskStatus: Int
    ): GSFamily()

    data class FamilyReward(
            val type: Int,
            val url: String,
            val name: String,
            val num: Int
    ): GSFamily()

    /**
     * The getters below are computed on each read and are left out of equals and hashCode, which
     * use only the nine constructor properties.
     */
    data class FamilyLevel(
            val id: Long,
            val name: String,
            val level: Int,
            val levelUrl: String,
            val weeklyRank: Int,
            val familyRank: Int,
            val weeklyActive: Int,
            val familyActiveMax: Int,
            val familyActive: Int
    ) {
        /** The family tab's activity bar: this level's activity so far, the next level's mark, this week's rank. */
        val current: Int get() = familyActive
        val max: Int get() = familyActiveMax
        val weeklyCount: Int get() = weeklyRank
    }

    data class Application(
            val header: String,
            val name: String,
            val gender: Int,
            val time: String,
            val rq: Int
    ): GSFamily()
}
