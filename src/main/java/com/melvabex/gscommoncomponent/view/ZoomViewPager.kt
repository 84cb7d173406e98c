/*
 * A ViewPager whose height follows its tallest child and which installs a
 * TranslationPageTransformer drawn in reverse order, keeping three pages each side alive. The
 * nested CustomPagerTransformer scales each page down by its distance from the pager's centre and
 * nudges it sideways.
 */
package com.melvabex.gscommoncomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.banner.util.TranslationPageTransformer
import kotlin.jvm.JvmOverloads

/**
 * 放大缩小的viewPager
 */
class ZoomViewPager
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    init {
        // ViewPager切换页面的动画效果
        setPageTransformer(true, TranslationPageTransformer())
        offscreenPageLimit = 3;
        currentItem = 0
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // An unspecified height lets each child report its natural height; the largest is then
            // forced as an exact height, and with no children it is 0.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > height) height = h
        }

        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 缩放、缩小
     */
    class CustomPagerTransformer : PageTransformer {
        var pager: ViewPager? = null

        override fun transformPage(page: View, position: Float) {
            if (pager == null) {
                pager = page.parent as ViewPager
            }
            //viewpager居中距离
            val left = page.left - pager!!.scrollX
            val center = left + page.measuredWidth / 2
            var dividerCenter = center - pager!!.measuredWidth / 2
            var factor = dividerCenter * 0.15f
            //缩放比例
            val min = factor / pager!!.measuredWidth
            // Example: pager and page both 1000 wide, page left 1000, scrollX 0: centre offset
            // 1000, factor 150, min 0.15, scale 0.85, translationX 9.
            val scale = 1 - Math.abs(min)
            if (scale > 0) {
                page.scaleX = scale
                page.scaleY = scale
                page.translationX = min * 60
            }
        }
    }


}
