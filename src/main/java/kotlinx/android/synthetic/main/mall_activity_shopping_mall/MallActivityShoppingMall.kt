/*
 * Activity extension properties for a title bar View, two TextViews, three ImageViews, a TabLayout
 * and a ViewPager2, each looked up by id on every access.
 */
package kotlinx.android.synthetic.main.mall_activity_shopping_mall

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.melvabex.gsshoppingmallcomponent.R

/**
 * Typed only as View, so any calls specific to the title bar need a cast.
 */
val Activity.commonTitleBar: View get() = findViewById(R.id.commonTitleBar)
val Activity.tv_money: TextView get() = findViewById(R.id.tv_money)
val Activity.tv_money_end: TextView get() = findViewById(R.id.tv_money_end)
val Activity.iv_icon_money: ImageView get() = findViewById(R.id.iv_icon_money)
val Activity.iv_icon_money_bg: ImageView get() = findViewById(R.id.iv_icon_money_bg)
val Activity.iv_icon_money_right: ImageView get() = findViewById(R.id.iv_icon_money_right)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.view_pager: ViewPager2 get() = findViewById(R.id.view_pager)
