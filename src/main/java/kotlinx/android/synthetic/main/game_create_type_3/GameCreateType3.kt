/*
 * Fragment extension properties for an included view, three ImageViews, a TextView and another
 * View, each resolved by id through requireView when read.
 */
package kotlinx.android.synthetic.main.game_create_type_3

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melvabex.sggamecomponent.R

val Fragment.include_title: View get() = requireView().findViewById(R.id.include_title)
val Fragment.iv_game_3_6: ImageView get() = requireView().findViewById(R.id.iv_game_3_6)
val Fragment.iv_game_3_9: ImageView get() = requireView().findViewById(R.id.iv_game_3_9)
val Fragment.iv_game_switch: ImageView get() = requireView().findViewById(R.id.iv_game_switch)
val Fragment.tv_create: TextView get() = requireView().findViewById(R.id.tv_create)
/**
 * A plain View type, so only View members such as visibility and click listeners are available
 * without a cast.
 */
val Fragment.cons_item: View get() = requireView().findViewById(R.id.cons_item)
