/*
 * Resizes one label image after Fresco loads it, so each label shows at a fixed 16dp height with
 * its width scaled to keep the image's aspect ratio. CoupleCardView attaches a new instance to
 * each label view on every bind.
 */
package com.melvabex.gsusercomponent.view.homepage.couple.view

import android.graphics.drawable.Animatable
import android.view.ViewGroup
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.melvabex.gsusercomponent.R

class LabelImageListener(
    private val imageView: SimpleDraweeView,
    private val cardView: CoupleCardView
) : BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        super.onFinalImageSet(id, imageInfo, animatable)
        if (imageInfo == null) {
            return
        }
        val height = cardView.context.resources.getDimension(R.dimen.dimens_dip_16)
        // Example: if the height dimension resolves to 48px and the image is 60x20, the width is
        // 60 / 20 * 48 = 144px.
        val width = imageInfo.width.toFloat() / imageInfo.height * height
        // Existing params are edited in place; a view with none gets plain ViewGroup params.
        imageView.layoutParams = imageView.layoutParams?.apply {
            this.width = width.toInt()
            this.height = height.toInt()
        } ?: ViewGroup.LayoutParams(width.toInt(), height.toInt())
    }
}
