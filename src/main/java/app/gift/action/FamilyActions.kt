package app.gift.action

import com.melvabex.gs.repository.data.family.FamilyRecommend
import com.melvabex.gs.repository.data.family.Level
import com.melvabex.gs.repository.mvi.MviAction

/**
 * Actions of the family lists: recommended, weekly and total rankings, members and their levels.
 */
sealed class FamilyActions : MviAction {

    /** Loads the tabs of the recommend screen. */
    object ApplyRecommendAction : FamilyActions()

    /** One page ([nextKey] from 1, [limit] rows from [offset]) of the list [initialKey]. */
    data class RecommendListAction(
        val nextKey: Int,
        val offset: Int,
        val initialKey: FamilyRecommend,
        val limit: Int
    ) : FamilyActions()

    /** One page ([nextKey] from 1) of the members of family [familyId] with [role]. */
    data class FamilyListAction(
        val nextKey: Int,
        val key: Int,
        val limit: Int,
        val familyId: Long,
        val role: Int,
        val offset: Int,
        val initialKey: Int
    ) : FamilyActions()

    /** Removes [memberId] from family [familyId]; [roleId] is the row it sits in. */
    data class RemoveMemberAction(val familyId: Long, val memberId: Long, val roleId: Int) : FamilyActions()

    object EmptyAction : FamilyActions()

    /** Listens for changes of the family info. */
    object FamilyInfoAction : FamilyActions()

    /** Gives member [objectId] of family [familyId] the level [state]; [id] is the row. */
    data class FamilyDisturbStateAction(val id: Int, val state: Level, val familyId: Long, val objectId: Long) : FamilyActions()
}
