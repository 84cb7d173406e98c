/*
 * A ViewPager that installs a TranslationPageTransformer and keeps three pages attached on each
 * side of the current page. CustomPagerTransformer is a separate transformer that scales each page
 * by how far its center sits from the pager's center.
 */
package com.melvabex.gscommoncomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

import app.banner.util.TranslationPageTransformer

class ScaleViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    init {
        setPageTransformer(true, TranslationPageTransformer())
        offscreenPageLimit = 3
        currentItem = 0
    }


    class CustomPagerTransformer : ViewPager.PageTransformer {
        private var viewPager: ViewPager? = null

        // Shrinks and shifts pages by their distance from the pager's center
        override fun transformPage(view: View, f: Float) {
            if (viewPager == null) { viewPager = view.parent as ViewPager }
            val w = 0.15f

            // Example: with a pager width of 1000 and a page center at 700 after scrolling, sc is
            // 30 and dx is 0.03, giving a scale of 0.97 and a shift of 1.8px.
            val left = view.left - viewPager!!.scrollX + view.measuredWidth / 2
            val sc = (left - viewPager!!.measuredWidth / 2) * w
            val dx = sc / viewPager!!.measuredWidth
            val scaleX = 1 - Math.abs(dx)
            if (scaleX > 0) {
                view.scaleX = scaleX
                view.scaleY = scaleX
                view.translationX = dx * 60
            }
        }
    }
}
