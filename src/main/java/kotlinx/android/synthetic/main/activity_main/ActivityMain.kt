/*
 * Exposes the main screen's views to any Activity by id: a container, a ViewPager2 host, sign and
 * mask layers, two red text badges and four tab slots. Each tab slot has a FrameLayout, a plain
 * icon, a _sed icon and an SVGAImageView, named in the same pattern for every tab. Each read calls
 * findViewById again.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import com.melvabex.prilezo.R

val Activity.container: android.widget.FrameLayout get() = findViewById(R.id.container)
val Activity.nav_host_view_pager: androidx.viewpager2.widget.ViewPager2 get() = findViewById(R.id.nav_host_view_pager)
val Activity.frame_sign: android.widget.FrameLayout get() = findViewById(R.id.frame_sign)
val Activity.masked: android.view.View get() = findViewById(R.id.masked)
val Activity.tv_im_red: android.widget.TextView get() = findViewById(R.id.tv_im_red)
val Activity.tv_im_red_sed: android.widget.TextView get() = findViewById(R.id.tv_im_red_sed)
/**
 * The game tab's group; the voice, im and user groups below keep the same four-view order, so a
 * new tab should follow it.
 */
val Activity.place_game: android.widget.FrameLayout get() = findViewById(R.id.place_game)
val Activity.iv_main_icon_game: android.widget.ImageView get() = findViewById(R.id.iv_main_icon_game)
val Activity.iv_main_icon_game_sed: android.widget.ImageView get() = findViewById(R.id.iv_main_icon_game_sed)
/**
 * SVGAImageView comes from the svgaplayer library and plays SVGA animations.
 */
val Activity.iv_main_icon_game_sed_svg: com.opensource.svgaplayer.SVGAImageView get() = findViewById(R.id.iv_main_icon_game_sed_svg)
val Activity.place_voice: android.widget.FrameLayout get() = findViewById(R.id.place_voice)
val Activity.iv_main_icon_voice: android.widget.ImageView get() = findViewById(R.id.iv_main_icon_voice)
val Activity.iv_main_icon_voice_sed: android.widget.ImageView get() = findViewById(R.id.iv_main_icon_voice_sed)
val Activity.iv_main_icon_voice_sed_svg: com.opensource.svgaplayer.SVGAImageView get() = findViewById(R.id.iv_main_icon_voice_sed_svg)
val Activity.place_im: android.widget.FrameLayout get() = findViewById(R.id.place_im)
val Activity.iv_main_icon_im: android.widget.ImageView get() = findViewById(R.id.iv_main_icon_im)
val Activity.iv_main_icon_im_sed: android.widget.ImageView get() = findViewById(R.id.iv_main_icon_im_sed)
val Activity.iv_main_icon_im_sed_svg: com.opensource.svgaplayer.SVGAImageView get() = findViewById(R.id.iv_main_icon_im_sed_svg)
/**
 * The user tab uses "my" rather than "user" in its icon names.
 */
val Activity.place_user: android.widget.FrameLayout get() = findViewById(R.id.place_user)
val Activity.iv_main_icon_my: android.widget.ImageView get() = findViewById(R.id.iv_main_icon_my)
val Activity.iv_main_icon_my_sed: android.widget.ImageView get() = findViewById(R.id.iv_main_icon_my_sed)
val Activity.iv_main_icon_my_sed_svg: com.opensource.svgaplayer.SVGAImageView get() = findViewById(R.id.iv_main_icon_my_sed_svg)
