/*
 * Drives SimpleRecyclerAdapter inside a real RecyclerView laid out in a 400 by 2000 frame. The two
 * model types share one TextView creator, and each type has its own binder and presenter. After
 * replaceAll, each row's text shows its model and its adapter position. After setItem and a
 * notifyItemChanged with a payload, the full rebind path and the partial refreshLocal path are
 * checked side by side.
 */
package app.recycler

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.common.recycler.model.BaseRecyclerModel
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The row adapter of the mall and gift lists: each registered model type gets its view and presenter. */
@RunWith(RobolectricTestRunner::class)
class SimpleRecyclerAdapterTest {

    data class Title(val text: String) : BaseRecyclerModel
    data class Goods(val name: String, val price: Int) : BaseRecyclerModel

    /**
     * Writes the shown value with the adapter position on a full bind, and with the joined
     * payloads and no position on a partial refresh, so a row's text shows which of the two paths
     * ran.
     */
    class TextPresenter<D>(view: TextView, private val show: (D) -> String) : BasePresenter<TextView, D>(view) {
        override fun bind(data: D) {
            view.text = "${show(data)}@$position"
        }

        override fun refreshLocal(data: D, payloads: MutableList<Any>) {
            view.text = "${show(data)}+${payloads.joinToString()}"
        }
    }

    private val textView = object : ViewCreator<TextView> {
        override fun createView(parent: ViewGroup) = TextView(parent.context)
    }

    @Test
    fun eachTypeBindsThroughItsPresenterAndPayloadsRefreshInPlace() {
        val adapter = SimpleRecyclerAdapter<BaseRecyclerModel>()
        adapter.registerType(Title::class.java, textView, object : ItemBinder<TextView, TextPresenter<Title>> {
            override fun createPresenter(view: TextView) = TextPresenter<Title>(view) { it.text }
        })
        adapter.registerType(Goods::class.java, textView, object : ItemBinder<TextView, TextPresenter<Goods>> {
            override fun createPresenter(view: TextView) = TextPresenter<Goods>(view) { "${it.name}:${it.price}" }
        })
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.layoutManager = LinearLayoutManager(RuntimeEnvironment.getApplication())
        // No item animator, so changed rows settle in a single layout pass and the visible
        // children are the final ones.
        list.itemAnimator = null
        list.adapter = adapter
        val root = FrameLayout(RuntimeEnvironment.getApplication())
        // At 2000 px tall the list has room for all three rows, so every row is a child and
        // texts() can read each one.
        root.addView(list, 400, 2000)
        adapter.replaceAll(listOf(Title("Rings"), Goods("ring", 99), Goods("crown", 520)))
        // Measures and lays out by hand, because nothing attaches these views to a window that
        // would do it.
        layout(root)

        assertEquals(listOf("Rings@0", "ring:99@1", "crown:520@2"), texts(list))

        // Row 1 gets a new model and is rebound through bind (ring:88@1), while the payload on row
        // 2 goes through refreshLocal (crown:520+sold, with no position).
        adapter.setItem(1, Goods("ring", 88))
        adapter.notifyItemChanged(2, "sold")
        layout(root)
        assertEquals(listOf("Rings@0", "ring:88@1", "crown:520+sold"), texts(list))
    }

    /**
     * Raw sizes with no mode bits set are UNSPECIFIED measure specs of 400 and 2000; layout then
     * fixes the bounds explicitly.
     */
    private fun layout(root: FrameLayout) {
        root.measure(400, 2000)
        root.layout(0, 0, 400, 2000)
    }

    /**
     * Child order matches adapter order here because the linear layout stacks the rows from top to
     * bottom.
     */
    private fun texts(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
}
