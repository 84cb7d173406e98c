/*
 * Activity extension properties for a View, a TabLayout and a ViewPager2. Their names repeat those
 * in other Activity packages, so a file that uses two of these sets needs import aliases.
 */
package kotlinx.android.synthetic.main.mall_activity_user_bag

import android.app.Activity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.melvabex.gsshoppingmallcomponent.R

val Activity.commonTitleBar: View get() = findViewById(R.id.commonTitleBar)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.view_pager: ViewPager2 get() = findViewById(R.id.view_pager)
