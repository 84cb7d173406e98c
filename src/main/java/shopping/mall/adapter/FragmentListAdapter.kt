/*
 * Feeds a fixed, prebuilt list of fragments to a ViewPager2 through FragmentStateAdapter, one page
 * per list entry in list order.
 */
package shopping.mall.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(
    list: List<Fragment>,
    fm: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(
    fm,
    lifecycle
) {
    val fragments: List<Fragment> = list

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments.get(position)
    }

    fun getFragment(position: Int): Fragment {
        // An index at or past the end returns a new empty Fragment instead of throwing, but a
        // negative index still reaches get and throws.
        if (position >= fragments.size) return Fragment()
        return fragments.get(position)
    }
}
