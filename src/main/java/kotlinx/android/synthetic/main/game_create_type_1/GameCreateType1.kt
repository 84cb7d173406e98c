/*
 * Fragment extension properties for an included view, four ImageViews and a TextView, each read by
 * id from the fragment's view through requireView.
 */
package kotlinx.android.synthetic.main.game_create_type_1

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melvabex.sggamecomponent.R

/**
 * Typed as a plain View, so its children are reached with further findViewById calls on it.
 */
val Fragment.include_title: View get() = requireView().findViewById(R.id.include_title)
val Fragment.iv_game_6: ImageView get() = requireView().findViewById(R.id.iv_game_6)
val Fragment.iv_game_7: ImageView get() = requireView().findViewById(R.id.iv_game_7)
val Fragment.iv_game_9: ImageView get() = requireView().findViewById(R.id.iv_game_9)
val Fragment.iv_game_12: ImageView get() = requireView().findViewById(R.id.iv_game_12)
val Fragment.tv_create: TextView get() = requireView().findViewById(R.id.tv_create)
