/*
 * Exposes the contact search list, search field and status view as Activity properties; each read
 * calls findViewById again, with no caching.
 */
package kotlinx.android.synthetic.main.activity_contact_search

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gsbasecomponent.view.CommonStatusView
import com.melvabex.imbizcomponent.R

val Activity.rv_search: RecyclerView get() = findViewById(R.id.rv_search)
val Activity.et_search: EditText get() = findViewById(R.id.et_search)
val Activity.common_status_view: CommonStatusView get() = findViewById(R.id.common_status_view)
