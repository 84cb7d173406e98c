/*
 * Feeds a RecyclerView with fleet cards, one GSFleetView for each FleetInfo in fleetInfos; views
 * are built in onCreateViewHolder and filled in onBindViewHolder. After setData loads the list,
 * entries are found by create_uid so that single cards can be removed or replaced. Every change
 * redraws the whole list.
 */
package gs.lantaren.fleet

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gsvoiceroomcomponent.view.fleet.GSFleetView
import com.melvabex.gsvoiceroomcomponent.view.fleet.GSFleetViewOperationEntity

/**
 * operationListener is handed to each GSFleetView this adapter creates, and editable is passed to
 * every card when it is bound.
 */
class FleetInfoAdapter(val context: Context,
                       val operationListener: ((GSFleetViewOperationEntity) -> Unit)?,
                       val editable: Boolean) :
        RecyclerView.Adapter<GSFleetViewHolder>() {

    var fleetInfos: MutableList<FleetInfo> = mutableListOf()

    fun setData(dataList: List<FleetInfo>) {
        fleetInfos.clear()
        fleetInfos.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Scans the list in order and returns the index of the first entry whose create_uid matches,
     * or -1 when none does.
     */
    private fun findPositionByUid(createUid: Long): Int {
        fleetInfos.forEachIndexed { index, fleetInfo ->
            if (fleetInfo.create_uid == createUid) {
                return index
            }
        }
        return -1
    }

    /**
     * Does nothing when the uid is not in the list.
     */
    fun removeFleetInfoByUid(createUid: Long) {
        val position = findPositionByUid(createUid)
        if (position != -1) {
            fleetInfos.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GSFleetViewHolder {
        val fleetView = GSFleetView(parent.context)
        fleetView.operationListener = operationListener
        return GSFleetViewHolder(fleetView)
    }

    fun updateFleetInfo(newFleetInfo: FleetInfo) {
        val position = findPositionByUid(newFleetInfo.create_uid)
        fleetInfos[position] = newFleetInfo
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return fleetInfos.count()
    }

    override fun onBindViewHolder(holder: GSFleetViewHolder, position: Int) {
        val view = holder.itemView as GSFleetView
        view.setData(fleetInfos[position], editable)
    }
}
