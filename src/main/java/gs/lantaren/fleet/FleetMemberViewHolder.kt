/*
 * Holds the nickname and portrait views of one seat item. The portrait is made round once, when
 * the holder is created, so every bind reuses that shape.
 */
package gs.lantaren.fleet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.generic.RoundingParams
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsvoiceroomcomponent.R

class FleetMemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var nickText: TextView = view.findViewById(R.id.nick)
    var portraitView: SGPortraitView = view.findViewById(R.id.portrait_view)

    init {
        val params = RoundingParams()
        params.setRoundAsCircle(true)

        portraitView.getHierarchy().roundingParams = params
    }
}
