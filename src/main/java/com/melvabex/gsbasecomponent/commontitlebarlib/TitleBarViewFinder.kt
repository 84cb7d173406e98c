package com.melvabex.gsbasecomponent.commontitlebarlib

import androidx.annotation.DrawableRes

/**
 * The older screens' handle on a title bar's standard views: they look a view up by its type
 * ([TYPE_LEFT_BACK] = 16, the back button) and set its click. The view is placed on first ask.
 */
class TitleBarViewFinder(private val bar: CommonTitleBar) {

    private val found = HashMap<Int, CommonTitleBar.LayoutWrapper>()

    fun findByType(type: Int): CommonTitleBar.LayoutWrapper? = found[type] ?: when (type) {
        TYPE_LEFT_BACK -> bar.addLeftBackButton()
        else -> null
    }?.also { found[type] = it }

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
