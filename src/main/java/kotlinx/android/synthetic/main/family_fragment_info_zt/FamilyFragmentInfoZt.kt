/*
 * Fragment extension properties for a refresh container, a tip card with two labels and a button,
 * and the images, labels, progress bar and frames of a detail section. Each getter calls
 * requireView().findViewById, so every read repeats the tree search and throws
 * IllegalStateException outside the fragment's view lifetime. Code that reads one property several
 * times during a bind pass should hold it in a local.
 */
package kotlinx.android.synthetic.main.family_fragment_info_zt

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.family.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.smart: SmartRefreshLayout get() = requireView().findViewById(R.id.smart)
/**
 * Typed ConstraintLayout, so the view with this id must be one, or the cast at the call site
 * fails.
 */
val Fragment.cons_family_tip: ConstraintLayout get() = requireView().findViewById(R.id.cons_family_tip)
val Fragment.tv_tip_title: TextView get() = requireView().findViewById(R.id.tv_tip_title)
val Fragment.tv_tip_sub_title: TextView get() = requireView().findViewById(R.id.tv_tip_sub_title)
val Fragment.tv_tip_commit: TextView get() = requireView().findViewById(R.id.tv_tip_commit)
val Fragment.data_m_item: View get() = requireView().findViewById(R.id.data_m_item)
/**
 * A Fresco SimpleDraweeView, so images reach it through Fresco calls such as setImageURI.
 */
val Fragment.item_zt_icon: SimpleDraweeView get() = requireView().findViewById(R.id.item_zt_icon)
val Fragment.tv_zt_name: TextView get() = requireView().findViewById(R.id.tv_zt_name)
val Fragment.tv_zt_family_id: TextView get() = requireView().findViewById(R.id.tv_zt_family_id)
val Fragment.iv_zt_level: ImageView get() = requireView().findViewById(R.id.iv_zt_level)
/**
 * Declared as TextView, so only TextView members are available on it.
 */
val Fragment.iv_family_zt_group_chat: TextView get() = requireView().findViewById(R.id.iv_family_zt_group_chat)
val Fragment.iv_family_zt_weekly_bg: FrameLayout get() = requireView().findViewById(R.id.iv_family_zt_weekly_bg)
val Fragment.tv_family_zt_weekly_count: TextView get() = requireView().findViewById(R.id.tv_family_zt_weekly_count)
val Fragment.iv_weekly_info: TextView get() = requireView().findViewById(R.id.iv_weekly_info)
val Fragment.tv_family_zt_active_progress_current: TextView get() = requireView().findViewById(R.id.tv_family_zt_active_progress_current)
val Fragment.tv_family_zt_active_progress_max: TextView get() = requireView().findViewById(R.id.tv_family_zt_active_progress_max)
val Fragment.tv_family_zt_active_go: TextView get() = requireView().findViewById(R.id.tv_family_zt_active_go)
/**
 * A standard ProgressBar; the widget clamps the progress it is given to the range between its min
 * and max.
 */
val Fragment.family_zt_progress_bar: ProgressBar get() = requireView().findViewById(R.id.family_zt_progress_bar)
val Fragment.tv_family_zt_weekly_active_count: TextView get() = requireView().findViewById(R.id.tv_family_zt_weekly_active_count)
val Fragment.iv_family_zt_money: TextView get() = requireView().findViewById(R.id.iv_family_zt_money)
val Fragment.tv_family_zt_money_go: TextView get() = requireView().findViewById(R.id.tv_family_zt_money_go)
val Fragment.tv_zt_sign: TextView get() = requireView().findViewById(R.id.tv_zt_sign)
/**
 * A FrameLayout, so children added to it are stacked on top of one another.
 */
val Fragment.blind_box_container: FrameLayout get() = requireView().findViewById(R.id.blind_box_container)
