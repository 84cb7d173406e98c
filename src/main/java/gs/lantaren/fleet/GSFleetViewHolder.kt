/*
 * Wraps a GSFleetView as a RecyclerView item; the adapter casts itemView back to it.
 */
package gs.lantaren.fleet

import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gsvoiceroomcomponent.view.fleet.GSFleetView

class GSFleetViewHolder(view: GSFleetView) : RecyclerView.ViewHolder(view) {
}
