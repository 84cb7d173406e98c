/*
 * Splits recommended players into groups with ListUtils.partition and shows one RecomFriendsView
 * per group in a ViewPager. The view itself is the page key, added on instantiate and removed on
 * destroy.
 */
package app.game.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.common.util.ListUtils
import com.melvabex.gs.repository.source.api.GamePlayerRecommend
import com.melvabex.sggamecomponent.view.viewPagerChild.RecomFriendsView

class RecomFriendsPagerAdapter(private val players: List<GamePlayerRecommend?>?) :
    PagerAdapter() {

    var playerGroups: List<List<GamePlayerRecommend?>> = ArrayList()
        private set

    init {
        // With fewer than 3 players, or none, playerGroups stays empty, so the pager shows no
        // pages even for 1 or 2 players.
        if (players != null && players.size >= 3) {
            playerGroups = ListUtils.partition(players, 3)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = RecomFriendsView(container.context)
        // Null players are dropped from the group before it reaches the view.
        view.setData(playerGroups[position].filterNotNull())
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        // A null or empty list gives 0; otherwise the count is the number of groups.
        return if (players?.isEmpty() == false) playerGroups.size else 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
    }

}
