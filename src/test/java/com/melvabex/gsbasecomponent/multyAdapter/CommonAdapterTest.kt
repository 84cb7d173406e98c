/*
 * Checks that a CommonAdapter subclass picks a presenter for each row by the row's class and binds
 * the row with it, using a real RecyclerView under Robolectric. Rows registers one TextView
 * creator and a binder for each Row subclass in onRegister. The test fills the adapter with
 * replaceAll, forces a measure and layout so the RecyclerView creates and binds its children, then
 * reads the text each presenter wrote.
 */
package com.melvabex.gsbasecomponent.multyAdapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonAdapterTest {

    /**
     * Two row classes that the adapter can tell apart only by class, since both share the same
     * TextView creator.
     */
    sealed class Row {
        data class Title(val text: String) : Row()
        data class Item(val name: String) : Row()
    }

    object TextCreator : ViewCreator<TextView> {
        override fun create(parent: ViewGroup) = TextView(parent.context)
    }

    class TitlePresenter(view: TextView) : BasePresenter<TextView, Row.Title>(view) {
        override fun bind(data: Row.Title) {
            view.text = "# ${data.text}"
        }
    }

    class ItemPresenter(view: TextView) : BasePresenter<TextView, Row.Item>(view) {
        override fun bind(data: Row.Item) {
            // The expected texts show that position is the row's adapter position: "ring" sits at
            // index 1 and becomes "1:ring".
            view.text = "$position:${data.name}"
        }
    }

    class Rows : CommonAdapter<Row>() {
        override fun onRegister() {
            // Title is registered with an explicit ItemBinder object, while Item below passes the
            // presenter factory as a lambda, so the assertion covers both forms.
            registerType(Row.Title::class.java, TextCreator, object : ItemBinder<TextView, TitlePresenter> {
                override fun createPresenter(view: TextView) = TitlePresenter(view)
            })
            registerType(Row.Item::class.java, TextCreator) { ItemPresenter(it) }
        }
    }

    @Test
    fun bindsEachRowThroughThePresenterRegisteredForItsClass() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        activity.setContentView(list, FrameLayout.LayoutParams(1000, 1000))
        val rows = Rows()
        list.adapter = rows
        rows.replaceAll(listOf(Row.Title("mall"), Row.Item("ring"), Row.Item("frame")))
        // Measuring and laying out by hand makes the RecyclerView create and bind its rows now,
        // without waiting for a frame.
        list.measure(1000, 1000)
        list.layout(0, 0, 1000, 1000)

        // View types follow registration order: Title was registered first and gets 0, Item gets
        // 1.
        assertEquals(0, rows.getItemViewType(0))
        assertEquals(1, rows.getItemViewType(1))
        val texts = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("# mall", "1:ring", "2:frame"), texts)
    }
}
