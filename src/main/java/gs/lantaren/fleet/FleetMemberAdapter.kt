/*
 * Shows a fixed number of fleet seats. Seat i shows the member whose location is i, or an
 * empty-seat look when no member holds it. setData indexes members by location, getItemCount
 * always reports count, and onSeatClick receives the member (null for an empty seat) and the seat
 * position.
 */
package gs.lantaren.fleet

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import app.user.clicks
import com.melvabex.gs.repository.source.api.FleetMember
import com.melvabex.gsvoiceroomcomponent.R
import androidx.recyclerview.widget.RecyclerView

class FleetMemberAdapter(val context: Context, val count: Int) : RecyclerView.Adapter<FleetMemberViewHolder>() {

    var onSeatClick: ((FleetMember?, Int) -> Unit)? = null

    /**
     * Keyed by location. A location at or above count is stored but never bound, since only
     * positions 0 until count are shown.
     */
    val fleetMembers = SparseArray<FleetMember>(count)

    fun setData(list: List<FleetMember>) {
        fleetMembers.clear()
        // When two members share a location, the later one replaces the earlier.
        list.forEach {
            fleetMembers.append(it.location, it)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FleetMemberViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.fleet_number_item, parent, false)
        return FleetMemberViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return count
    }

    override fun onBindViewHolder(holder: FleetMemberViewHolder, position: Int) {
        val member = fleetMembers[position]
        if (member != null) {
            val fleetMember = fleetMembers[position]
            holder.nickText.setTextColor(context.resources.getColor(R.color.white))
            holder.nickText.text = fleetMember.user_info.nick
            holder.portraitView.load(fleetMember.user_info.portrait)
            holder.portraitView.headerImage?.setBackgroundResource(0)
        } else {
            holder.nickText.setTextColor(context.resources.getColor(R.color.white_40))
            // Placeholder text for an empty seat. The header and frame are cleared so that a
            // recycled view shows nothing of its earlier member.
            holder.nickText.text = "空位"
            holder.portraitView.clearHeader()
            holder.portraitView.detachFrameView()
            holder.portraitView.headerImage?.setBackgroundResource(R.drawable.fleet_number_empty)
        }

        holder.portraitView.clicks().subscribe {
            onSeatClick?.invoke(member, position)
        }
    }

}
