package com.melvabex.common.ui.res

/** Picks between two pictures of one item. */
object ImageResourceSelector {

    /** [res] when [useFirst] answers true, else [other]. */
    fun select(res: Int, other: Int, useFirst: () -> Boolean): Int = if (useFirst()) res else other
}
