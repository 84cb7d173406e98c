/*
 * Reaches the family manager screen's back icon, title, TabLayout, ViewPager2 and apply text by
 * id; the tabs and pages are separate views, and nothing here links them.
 */
package kotlinx.android.synthetic.main.family_activity_manager

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.melvabex.gs.family.R

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.view_pager: ViewPager2 get() = findViewById(R.id.view_pager)
val Activity.tv_apply: TextView get() = findViewById(R.id.tv_apply)
