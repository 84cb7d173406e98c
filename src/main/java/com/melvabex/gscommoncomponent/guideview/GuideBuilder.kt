package com.melvabex.gscommoncomponent.guideview

import android.view.View
import com.melvabex.gscommoncomponent.card.CardComponent

/**
 * A guide overlay's settings: the view it points at, how dark the rest of the screen goes
 * ([alpha] 0..255), the highlight's shape and corner, the cards shown beside the target and who
 * hears the guide appear and close. [createGuide] makes the overlay.
 */
class GuideBuilder {

    /** Told when the guide appears and when the user closes it. */
    interface VisibilityListener {
        fun onShown()
        fun onDismiss()
    }

    /** [VisibilityListener] under the name the user pages use. */
    interface OnVisibilityChangedListener : VisibilityListener

    internal var target: View? = null
    internal var alpha: Int = 150
    internal var highTargetCorner: Int = 0
    /** 0 a rectangle, 1 a circle; any other value a rectangle with [highTargetCorner] corners. */
    internal var graphStyle: Int = 0
    internal var listener: VisibilityListener? = null
    internal val components = mutableListOf<CardComponent>()

    fun setTargetView(view: View): GuideBuilder = apply { target = view }

    fun setAlpha(alpha: Int): GuideBuilder = apply { this.alpha = alpha.coerceIn(0, 255) }

    fun setHighTargetCorner(corner: Int): GuideBuilder = apply { highTargetCorner = corner }

    fun setHighTargetGraphStyle(style: Int): GuideBuilder = apply { graphStyle = style }

    /** [setHighTargetGraphStyle] under the name the me tab calls. */
    fun setHighlightStyle(style: Int): GuideBuilder = setHighTargetGraphStyle(style)

    fun setOnVisibilityChangedListener(listener: VisibilityListener): GuideBuilder = apply { this.listener = listener }

    fun addComponent(component: CardComponent): GuideBuilder = apply { components.add(component) }

    fun createGuide(): GuideController = GuideController(this)
}
