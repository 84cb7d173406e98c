package app.ui.widget

import android.content.Context
import d.z.a.q_2

class NoPositionPagerAdapter(
    c: Context?
) : q_2(c) {
    /**
     * Both overrides always return -1, regardless of the base class's call.
     */
    override fun j() = -1

    override fun i(): Int {
        return -1
    }
}
