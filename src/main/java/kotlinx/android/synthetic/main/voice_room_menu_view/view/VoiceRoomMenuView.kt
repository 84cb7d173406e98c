/*
 * View extension properties for a FrameLayout, a LinearLayout and five TextViews, found by id
 * beneath the receiver on each read.
 */
package kotlinx.android.synthetic.main.voice_room_menu_view.view

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.melvabex.gsvoiceroomcomponent.R

val View.menu_container: FrameLayout get() = findViewById(R.id.menu_container)
/**
 * A LinearLayout, so children added to it are laid out in a single row or column according to its
 * orientation.
 */
val View.menu_content: LinearLayout get() = findViewById(R.id.menu_content)
val View.tv_voice_share: TextView get() = findViewById(R.id.tv_voice_share)
val View.tv_voice_report: TextView get() = findViewById(R.id.tv_voice_report)
val View.tv_voice_quit: TextView get() = findViewById(R.id.tv_voice_quit)
val View.tv_room_rename: TextView get() = findViewById(R.id.tv_room_rename)
val View.tv_room_notice: TextView get() = findViewById(R.id.tv_room_notice)
