/*
 * Reduces a follow-relation list response to an SGIsFollowMe flag.
 */
package app.gs.mapping

import com.melvabex.gs.repository.data.common.SGIsFollowMe
import com.melvabex.gs.repository.source.api.SGFollowRelationItemModel
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import io.reactivex.functions.Function

class FollowMeMapper : Function<GSBaseResponse<List<SGFollowRelationItemModel>>, SGIsFollowMe> {
    override fun apply(
        it: GSBaseResponse<List<SGFollowRelationItemModel>>
    ): SGIsFollowMe {
        return SGIsFollowMe(
            it.data?.takeIf { itt -> itt.isNotEmpty() }?.run {
                // Only the first item is checked: true when its relation is exactly "befollow";
                // null or empty data gives false.
                this[0].relation.equals("befollow") == true
            } ?: false
        )
    }
}
