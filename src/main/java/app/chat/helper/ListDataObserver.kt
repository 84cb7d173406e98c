package app.chat.helper

import androidx.recyclerview.widget.RecyclerView

/**
 * Each override calls super first, then refresh(); subclasses only supply refresh().
 */
internal abstract class ListDataObserver : RecyclerView.i_2() {

    override fun a() {
        super.a()
        refresh()
    }

    override fun b(positionStart: Int, count: Int) {
        super.b(positionStart, count)
        refresh()
    }

    override fun c(positionStart: Int, count: Int) {
        super.c(positionStart, count)
        refresh()
    }

    abstract fun refresh()
}
