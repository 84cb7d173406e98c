/*
 * A circular, centre-cropped Fresco drawee for avatars; both load overloads hand the URL and a
 * placeholder to ImageLoader.loadPlaceholder, and the one-argument form uses default_head.
 */
package com.melvabex.gscommoncomponent.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gscommoncomponent.R
import app.image2.ImageLoader
import kotlin.jvm.JvmOverloads

class SGAvatarPortraitView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SimpleDraweeView(context, attrs, defStyleAttr) {

    init {
        // Existing rounding params from XML are reused so their other settings stay, with circle
        // rounding set on top.
        val roundingParams = hierarchy.roundingParams ?: RoundingParams()
        roundingParams.setRoundAsCircle(true)
        hierarchy.roundingParams = roundingParams
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
    }

    /**
     * 普通的图像加载
     */
    fun load(portrait: String?) {
        ImageLoader.loadPlaceholder(this, portrait, R.drawable.default_head)
    }

    /** The share list's name for [load]. */
    fun loadPortrait(portrait: String?) = load(portrait)

    // Lets callers pick their own placeholder drawable.
    fun load(portrait: String?, @DrawableRes placeHolder: Int) {
        ImageLoader.loadPlaceholder(this, portrait, placeHolder)
    }
}
