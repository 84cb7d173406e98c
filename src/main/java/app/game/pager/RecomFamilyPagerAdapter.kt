/*
 * Shows recommended families as ViewPager pages, one RecomFamilyView per list entry. Each view is
 * created on demand, given its entry, the shared applyInfo, its position and applyState, and added
 * to the container; destroyItem removes it again, and since the view itself is the page key,
 * isViewFromObject compares by equality.
 */
package app.game.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.melvabex.gs.repository.source.api.GameFamilyApplyInfo
import com.melvabex.gs.repository.source.api.GameFamilyRecommend
import com.melvabex.sggamecomponent.view.viewPagerChild.RecomFamilyView

class RecomFamilyPagerAdapter(
    private val families: List<GameFamilyRecommend?>?,
    val applyInfo: GameFamilyApplyInfo?,
    val applyState: Int,
) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = RecomFamilyView(container.context)
        // A null entry is passed through as null; a null list gives a count of 0, so get is never
        // reached.
        view.setData(families?.get(position), applyInfo, position, applyState)
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return families?.size ?: 0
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
