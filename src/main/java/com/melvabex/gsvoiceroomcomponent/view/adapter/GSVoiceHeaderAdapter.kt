/*
 * Shows the room's member faces in a horizontal strip. [setData] replaces the adapter's own copy
 * of the members and redraws every row, with no diffing. Each row is a portrait view built in
 * code, 30dp square with a right margin, and a tap passes that row's member to [onItem].
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.widget.SGPortraitView

/**
 * The faces of the room's members along the room's top bar; a tap names the member.
 */
class GSVoiceHeaderAdapter(private val onItem: (GSVoice.LantaRenMember) -> Unit) :
    RecyclerView.Adapter<GSVoiceHeaderAdapter.Holder>() {

    /**
     * The adapter keeps its own copy, so later changes to the caller's list don't show until the
     * next setData.
     */
    private val members = ArrayList<GSVoice.LantaRenMember>()

    class Holder(val portrait: SGPortraitView) : RecyclerView.ViewHolder(portrait)

    fun setData(list: List<GSVoice.LantaRenMember>) {
        members.clear()
        members.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 30dp in pixels. At density 3 that is 90 px, and the end margin size / 6 comes to 15 px.
        val size = (parent.resources.displayMetrics.density * 30).toInt()
        val view = SGPortraitView(parent.context)
        view.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = size / 6 }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val member = members[position]
        holder.portrait.load(member.portrait)
        // The listener is set on each bind, so a recycled portrait reports the member it shows
        // now.
        holder.portrait.setOnClickListener { onItem(member) }
    }

    override fun getItemCount(): Int = members.size
}
