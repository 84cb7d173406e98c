package com.melvabex.gscommoncomponent.card

import android.view.LayoutInflater
import android.view.View

/**
 * A card a guide overlay shows beside its target: its view, its offsets from the target (px), how
 * many columns it spans and its height (dp).
 */
interface CardComponent {
    fun createView(inflater: LayoutInflater?): View
    fun getTopOffset(): Int
    fun getBottomOffset(): Int
    fun getSpan(): Int
    fun getHeight(): Int
}
