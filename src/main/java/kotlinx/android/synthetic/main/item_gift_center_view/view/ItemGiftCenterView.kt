/*
 * View extension properties for a TextView, a classic ViewPager and a GiftPagerIndicator, found by
 * id beneath the receiver on every read.
 */
package kotlinx.android.synthetic.main.item_gift_center_view.view

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsgiftcomponent.view.GiftPagerIndicator

val View.empty_view: TextView get() = findViewById(R.id.empty_view)
val View.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val View.pagerIndicator: GiftPagerIndicator get() = findViewById(R.id.pagerIndicator)
