/*
 * Activity extension properties for a back image, a refresh container, two RecyclerViews, an
 * AppBarLayout with a Toolbar, background images and views, a portrait and two labels. Each one is
 * looked up by id on every read.
 */
package kotlinx.android.synthetic.main.user_activity_home_page_record

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsusercomponent.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.smart: SmartRefreshLayout get() = findViewById(R.id.smart)
val Activity.rv_root: RecyclerView get() = findViewById(R.id.rv_root)
/**
 * A Material AppBarLayout; offsets reported through addOnOffsetChangedListener are zero when it is
 * fully expanded and negative as it collapses.
 */
val Activity.appbar_layout: AppBarLayout get() = findViewById(R.id.appbar_layout)
val Activity.iv_user_bg_left: ImageView get() = findViewById(R.id.iv_user_bg_left)
val Activity.iv_user_bg_right: ImageView get() = findViewById(R.id.iv_user_bg_right)
/**
 * This is the androidx.appcompat Toolbar rather than android.widget.Toolbar, so
 * AppCompatActivity.setSupportActionBar accepts it.
 */
val Activity.toolbar_top: Toolbar get() = findViewById(R.id.toolbar_top)
val Activity.view_bg: View get() = findViewById(R.id.view_bg)
val Activity.userIcon: SGPortraitView get() = findViewById(R.id.userIcon)
val Activity.tv_user_name: TextView get() = findViewById(R.id.tv_user_name)
val Activity.tv_game_max_count: TextView get() = findViewById(R.id.tv_game_max_count)
val Activity.rv_record_game: RecyclerView get() = findViewById(R.id.rv_record_game)
