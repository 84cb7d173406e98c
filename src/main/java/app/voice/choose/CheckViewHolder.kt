/*
 * Holds the check text view, looked up once by id, so a RecyclerView adapter can reuse it.
 */
package app.voice.choose

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gs.repository.R
import com.melvabex.gscommoncomponent.widget.CheckTextView

class CheckViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val checkTextView: CheckTextView = view.findViewById(R.id.check_text_view)
}
