package app.util.ext

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View

/**
 * 加载布局，不添加到当前 ViewGroup
 */
@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
inline fun <T: View> ViewGroup.inflate4(res: Int): T =
    LayoutInflater
        .from(this.context)
        .inflate(res, this, false) as T
