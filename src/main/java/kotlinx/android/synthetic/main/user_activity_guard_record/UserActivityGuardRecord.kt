/*
 * Activity extension properties for a back image, a refresh container with a list and a
 * LinearLayout footer, and a portrait with two labels, each resolved with findViewById on every
 * read.
 */
package kotlinx.android.synthetic.main.user_activity_guard_record

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsusercomponent.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.smart: SmartRefreshLayout get() = findViewById(R.id.smart)
val Activity.rv_root: RecyclerView get() = findViewById(R.id.rv_root)
val Activity.load_more: LinearLayout get() = findViewById(R.id.load_more)
/**
 * Searches the whole content hierarchy; when several views carry this id, findViewById returns
 * only the first match.
 */
val Activity.item_portrait_view: SGPortraitView get() = findViewById(R.id.item_portrait_view)
val Activity.tv_item_name: TextView get() = findViewById(R.id.tv_item_name)
val Activity.tv_item_sub_title: TextView get() = findViewById(R.id.tv_item_sub_title)
