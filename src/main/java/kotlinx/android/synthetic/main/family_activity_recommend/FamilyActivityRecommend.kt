/*
 * Activity extension properties that look up views by id through the Activity; each read calls
 * findViewById again instead of keeping a reference.
 */
package kotlinx.android.synthetic.main.family_activity_recommend

import android.app.Activity
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.melvabex.gs.family.R

val Activity.iv_info: ImageView get() = findViewById(R.id.iv_info)
val Activity.iv_im_search: ImageView get() = findViewById(R.id.iv_im_search)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
/**
 * The non-null type assumes this id exists in the current content view.
 */
val Activity.view_pager: ViewPager2 get() = findViewById(R.id.view_pager)
