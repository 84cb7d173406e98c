/*
 * Feeds a fixed list of fragments to a ViewPager2 through FragmentStateAdapter, returning each
 * list entry as the page at its position.
 */
package family.mapping

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FamilyPagerAdapter(private val list: List<Fragment>, fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {
    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        return list[position]
    }

    fun getFragment(position: Int): Fragment {
        if (position >= list.size) {
            // Positions at or past the end get a new empty Fragment instead of an index exception.
            return Fragment()
        }
        return list[position]
    }
}
