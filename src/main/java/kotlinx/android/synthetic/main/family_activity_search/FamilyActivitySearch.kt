/*
 * Activity extension properties for a list, a refresh container, a text input, an image and two
 * text views, and a constraint Group. Each one is found by id again on every read, and only after
 * the layout has been set as the content.
 */
package kotlinx.android.synthetic.main.family_activity_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.melvabex.gs.family.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.rv_root: RecyclerView get() = findViewById(R.id.rv_root)
val Activity.smart: SmartRefreshLayout get() = findViewById(R.id.smart)
val Activity.load_more: View get() = findViewById(R.id.load_more)
val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.iv_cancel: ImageView get() = findViewById(R.id.iv_cancel)
val Activity.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
/**
 * A ConstraintLayout Group: changing its visibility applies to each view it references.
 */
val Activity.group_empty: Group get() = findViewById(R.id.group_empty)
