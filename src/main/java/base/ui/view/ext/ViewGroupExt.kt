package base.ui.view.ext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** The layout inflated for a child of this group (not attached to it). */
fun ViewGroup.inflate(layoutId: Int): View = LayoutInflater.from(context).inflate(layoutId, this, false)
