/*
 * Activity extension properties for header images and titles, a refresh container with its list
 * and footer, two add views, two gift views and three rank rows, each made of an image, a
 * portrait, a name and a count. Every getter calls findViewById afresh, so binding all three rank
 * rows reads twelve properties and runs twelve tree searches unless the results are kept in
 * locals.
 */
package kotlinx.android.synthetic.main.user_activity_guard

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsgiftcomponent.view.GiftModelView
import com.melvabex.gsusercomponent.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_right_rank: ImageView get() = findViewById(R.id.iv_right_rank)
val Activity.iv_guard_bg: ImageView get() = findViewById(R.id.iv_guard_bg)
val Activity.portraitView_me: SGPortraitView get() = findViewById(R.id.portraitView_me)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_title_count: TextView get() = findViewById(R.id.tv_title_count)
val Activity.tv_right_title: TextView get() = findViewById(R.id.tv_right_title)
val Activity.iv_right_title: ImageView get() = findViewById(R.id.iv_right_title)
val Activity.smart: SmartRefreshLayout get() = findViewById(R.id.smart)
val Activity.rv_root: RecyclerView get() = findViewById(R.id.rv_root)
/**
 * Typed as LinearLayout, unlike the View-typed load_more in the family fragment packages.
 */
val Activity.load_more: LinearLayout get() = findViewById(R.id.load_more)
val Activity.cons_add_buddy_one: View get() = findViewById(R.id.cons_add_buddy_one)
val Activity.cons_add_buddy_two: View get() = findViewById(R.id.cons_add_buddy_two)
/**
 * A Fresco SimpleDraweeView, so images are loaded through Fresco calls such as setImageURI.
 */
val Activity.sim_gift_view: SimpleDraweeView get() = findViewById(R.id.sim_gift_view)
val Activity.giftModelView: GiftModelView get() = findViewById(R.id.giftModelView)
/**
 * The rank properties come in sets numbered 1 to 3, each with an image, a portrait, a name label
 * and a count label. Property names cannot be built from an index, so code that picks a set by
 * rank must branch to the right one.
 */
val Activity.iv_rank_1: ImageView get() = findViewById(R.id.iv_rank_1)
val Activity.portraitView_rank_1: SGPortraitView get() = findViewById(R.id.portraitView_rank_1)
val Activity.tv_rank_name_1: TextView get() = findViewById(R.id.tv_rank_name_1)
val Activity.tv_rank_guard_count_1: TextView get() = findViewById(R.id.tv_rank_guard_count_1)
val Activity.iv_rank_2: ImageView get() = findViewById(R.id.iv_rank_2)
val Activity.portraitView_rank_2: SGPortraitView get() = findViewById(R.id.portraitView_rank_2)
val Activity.tv_rank_name_2: TextView get() = findViewById(R.id.tv_rank_name_2)
val Activity.tv_rank_guard_count_2: TextView get() = findViewById(R.id.tv_rank_guard_count_2)
val Activity.iv_rank_3: ImageView get() = findViewById(R.id.iv_rank_3)
val Activity.portraitView_rank_3: SGPortraitView get() = findViewById(R.id.portraitView_rank_3)
val Activity.tv_rank_name_3: TextView get() = findViewById(R.id.tv_rank_name_3)
val Activity.tv_rank_guard_count_3: TextView get() = findViewById(R.id.tv_rank_guard_count_3)
