/*
 * Fragment extension properties for a LinearLayout and two ImageViews.
 */
package kotlinx.android.synthetic.main.fragment_im_chat

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.melvabex.imbizcomponent.R

/**
 * Reads view? instead of requireView, so it yields null rather than an exception when no view
 * exists.
 */
val Fragment.input_all: LinearLayout? get() = view?.findViewById(R.id.input_all)
val Fragment.img_game_invitation: ImageView get() = requireView().findViewById(R.id.img_game_invitation)
val Fragment.img_gift: ImageView get() = requireView().findViewById(R.id.img_gift)
