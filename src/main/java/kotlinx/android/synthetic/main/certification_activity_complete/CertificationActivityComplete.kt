/*
 * Two TextViews, name and identity, for the completed certification screen, found by id on each
 * read.
 */
package kotlinx.android.synthetic.main.certification_activity_complete

import android.app.Activity
import com.melvabex.gs.certification.R

val Activity.tv_name: android.widget.TextView get() = findViewById(R.id.tv_name)
val Activity.tv_identity: android.widget.TextView get() = findViewById(R.id.tv_identity)
