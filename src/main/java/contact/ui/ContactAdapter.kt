/*
 * Shows contact profiles in a recycler list. Each row inflates item_contact into a
 * ContactViewHolder, and binding loads the portrait and fills the name text.
 */
package contact.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.imbizcomponent.R
import com.melvabex.imbizcomponent.entity.ContactProfileEntity

class ContactAdapter(context: Context) : BaseRecyclerAdapter<ContactProfileEntity>(context) {

    override fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseRecycleViewHolder<*> {
        return ContactViewHolder(mInflater.inflate(R.layout.item_contact, parent, false))
    }



    override fun onBindViewHolder(holder: BaseRecycleViewHolder<*>, position: Int) {
        // The cast holds because onCreateBaseViewHolder only ever builds ContactViewHolder,
        // whatever the viewType.
        val viewHolder = holder as ContactViewHolder
        val entity = items[position]
        viewHolder.bind(entity,position)
    }



    class ContactViewHolder(view: View) : BaseRecycleViewHolder<ContactProfileEntity>(view) {
        var nameView: TextView = view.findViewById(R.id.tv_name)
        var portraitView: SGPortraitView = view.findViewById(R.id.sdv_head)

        override fun bind(entity: ContactProfileEntity?, position: Int) {
            portraitView.load(entity?.portrait)

            val name = entity?.nick
            // The uid is shown when the nick is null or empty, e.g. uid 1024 shows "1024". A null
            // entity leaves the name text null.
            if (entity == null || name.isNullOrEmpty()) {
                nameView.text = entity?.uid?.toString()
            } else {
                nameView.text = name
            }
        }
    }
}
