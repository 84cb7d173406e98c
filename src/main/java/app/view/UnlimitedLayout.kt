package app.view

import android.content.Context

import d.z.a.q_2

/**
 * i()、j() 均固定返回 -1
 */
class UnlimitedLayout(context: Context?) : q_2(context) {

    /**
     * Both overrides return the same constant regardless of context or state.
     */
    override fun i(): Int = -1

    override fun j(): Int = -1
}
