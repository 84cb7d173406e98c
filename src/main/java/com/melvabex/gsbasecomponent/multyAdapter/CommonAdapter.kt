package com.melvabex.gsbasecomponent.multyAdapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter

/**
 * Multi-type list adapter: each data class is registered (in onRegister) with a ViewCreator for
 * its row view and an ItemBinder for the presenter that binds it. The view type of a row is the
 * registration of its class (or of its nearest registered superclass).
 */
open class CommonAdapter<T>(private val listType: Int = 0) : RecyclerView.Adapter<ViewHolder>() {

    private class Registration(
        val clazz: Class<*>,
        val creator: (ViewGroup) -> View,
        val binder: (View) -> BasePresenter<*, *>
    )

    val dataList: MutableList<T> = ArrayList()

    /** The rows, under the name the mall tabs read them. */
    val items: List<T> get() = dataList

    private val registrations = ArrayList<Registration>()
    private var registered = false

    /**
     * Subclasses register their row types here; it runs once, before the first row is made.
     */
    open fun onRegister() {
    }

    /** The same, for an adapter made for one kind of list (the type given to the constructor). */
    open fun onRegisterWithType(type: Int) {
    }

    /** The rows shown. */
    open fun getList(): List<T> = dataList

    @Suppress("UNCHECKED_CAST")
    fun <V : View, P : BasePresenter<V, *>> registerType(clazz: Class<*>, creator: (ViewGroup) -> V, binder: (V) -> P) {
        registrations.add(Registration(clazz, creator, { binder(it as V) }))
    }

    @Suppress("UNCHECKED_CAST")
    fun <V : View, P : BasePresenter<V, *>> registerType(clazz: Class<*>, creator: ViewCreator<V>, binder: ItemBinder<V, P>) {
        registrations.add(Registration(clazz, { creator.createView(it) }, { binder.createPresenter(it as V) }))
    }

    @Suppress("UNCHECKED_CAST")
    fun <V : View, P : BasePresenter<V, *>> registerType(clazz: Class<*>, creator: ViewCreator<V>, binder: (V) -> P) {
        registrations.add(Registration(clazz, { creator.createView(it) }, { binder(it as V) }))
    }

    private fun ensureRegistered() {
        if (!registered) {
            registered = true
            onRegister()
            onRegisterWithType(listType)
        }
    }

    fun getItemAt(position: Int): T? = dataList.getOrNull(position)

    /** Puts [item] in row [position] and redraws that row. */
    fun setItem(position: Int, item: T) {
        dataList[position] = item
        notifyItemChanged(position)
    }

    /** A null list empties the adapter. */
    fun replaceAll(list: Collection<T>?) {
        dataList.clear()
        list?.let { dataList.addAll(it) }
        notifyDataSetChanged()
    }

    /** The home page's name for [replaceAll]. */
    fun setData(list: Collection<T>?) = replaceAll(list)

    fun addAll(list: Collection<T>) {
        val start = dataList.size
        dataList.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /** Inserts [list] at [position]; a null or empty list inserts nothing. */
    fun addAll(position: Int, list: Collection<T>?) {
        if (list.isNullOrEmpty()) return
        dataList.addAll(position, list)
        notifyItemRangeInserted(position, list.size)
    }

    /** Removes the row at [position]; the rows after it are bound again, so each presenter's position is its row's new index. */
    fun removeAt(position: Int) {
        dataList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, dataList.size - position)
    }

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int {
        ensureRegistered()
        val clazz = (dataList[position] as Any).javaClass
        val exact = registrations.indexOfFirst { it.clazz == clazz }
        if (exact >= 0) return exact
        val nearest = registrations.indexOfFirst { it.clazz.isAssignableFrom(clazz) }
        check(nearest >= 0) { "no row type registered for ${clazz.name}" }
        return nearest
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        ensureRegistered()
        val registration = registrations[viewType]
        val view = registration.creator(parent)
        return ViewHolder(view, registration.binder(view) as BasePresenter<View, Any?>)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binder.position = position
        holder.binder.bind(dataList[position])
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.binder.position = position
            holder.binder.refreshLocal(dataList[position], payloads)
        }
    }
}
