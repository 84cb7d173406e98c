package com.wellara.gaia.widget.commonui

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.base.image.ImageLoader
import com.melvabex.gscommoncomponent.R
import h.h.g.f.p_2

class SGPortraitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleDraweeView(context, attrs, defStyleAttr) {

    init {
        // Keeps any rounding params the hierarchy already has and creates new ones only when it
        // has none.
        val params = hierarchy.roundingParams ?: RoundingParams()
        params.a(true)
        hierarchy.roundingParams = params
        hierarchy.actualImageScaleType = p_2.c_2.g
    }

    fun load(portrait: String?) {
        ImageLoader.load(this, portrait, R.drawable.default_head)
    }
}
