/*
 * View extension properties for a FrameLayout, six ImageViews, a portrait view, a TextView and an
 * SVGA animation view, each searched by id under the receiver on every read.
 */
package kotlinx.android.synthetic.main.widget_slot_view.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsvoiceroomcomponent.R
import com.opensource.svgaplayer.SVGAImageView

val View.fl_slot: FrameLayout get() = findViewById(R.id.fl_slot)
val View.iv_slot: ImageView get() = findViewById(R.id.iv_slot)
val View.iv_voice_off_on: ImageView get() = findViewById(R.id.iv_voice_off_on)
val View.iv_slot_tag: ImageView get() = findViewById(R.id.iv_slot_tag)
val View.iv_slot_state: ImageView get() = findViewById(R.id.iv_slot_state)
val View.pv_user: SGPortraitView get() = findViewById(R.id.pv_user)
val View.tv_slot_nick: TextView get() = findViewById(R.id.tv_slot_nick)
val View.prop_bg: ImageView get() = findViewById(R.id.prop_bg)
val View.prop_image: ImageView get() = findViewById(R.id.prop_image)
/**
 * An SVGAImageView from the svgaplayer library, which plays SVGA animations rather than showing
 * still images.
 */
val View.prop_svg: SVGAImageView get() = findViewById(R.id.prop_svg)
