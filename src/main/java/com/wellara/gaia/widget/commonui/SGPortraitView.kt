/*
 * Circular avatar view built on Fresco's `SimpleDraweeView`: `init` sets circle rounding and
 * center-crop scaling on the drawee hierarchy. `load` hands the portrait string to `ImageLoader`
 * with `default_head` as the placeholder.
 */
package com.wellara.gaia.widget.commonui

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import app.image2.ImageLoader
import com.melvabex.gscommoncomponent.R
import com.facebook.drawee.drawable.ScalingUtils

class SGPortraitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleDraweeView(context, attrs, defStyleAttr) {

    init {
        // Rounding params that already exist are reused, so any other settings on them are kept.
        val params = hierarchy.roundingParams ?: RoundingParams()
        params.setRoundAsCircle(true)
        hierarchy.roundingParams = params
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
    }

    fun load(portrait: String?) {
        ImageLoader.loadPlaceholder(this, portrait, R.drawable.default_head)
    }
}
