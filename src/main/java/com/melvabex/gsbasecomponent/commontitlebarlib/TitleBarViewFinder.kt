package com.melvabex.gsbasecomponent.commontitlebarlib

import androidx.annotation.DrawableRes

/**
 * The older screens' handle on a title bar's standard views: they look a view up by its type
 * ([TYPE_LEFT_BACK] = 16, the back button) and set its click. The view is placed on first ask.
 */
class TitleBarViewFinder(bar: CommonTitleBar) {

    private val barRef = java.lang.ref.WeakReference(bar)

    // View ids, not wrappers: a wrapper holds its bar, which is the weak map's key.
    private val found = HashMap<Int, Int>()

    fun findByType(type: Int): CommonTitleBar.LayoutWrapper? {
        val bar = barRef.get() ?: return null
        found[type]?.let { return bar.LayoutWrapper(bar.findViewById(it)) }
        return when (type) {
            TYPE_LEFT_BACK -> bar.addLeftBackButton()
            else -> null
        }?.also { found[type] = it.view.id }
    }

    fun byType(type: Int): CommonTitleBar.LayoutWrapper? = findByType(type)

    companion object {
        const val TYPE_LEFT_BACK = 16
        private val finders = java.util.WeakHashMap<CommonTitleBar, TitleBarViewFinder>()
    }

    internal object Holder {
        fun of(bar: CommonTitleBar): TitleBarViewFinder = finders.getOrPut(bar) { TitleBarViewFinder(bar) }
    }
}

fun CommonTitleBar.getViewFinder(): TitleBarViewFinder = TitleBarViewFinder.Holder.of(this)

/** The older screens' name for [CommonTitleBar.addLeftButton]. */
fun CommonTitleBar.addLeftImageButton(@DrawableRes ico: Int): CommonTitleBar.LayoutWrapper = addLeftButton(ico)
