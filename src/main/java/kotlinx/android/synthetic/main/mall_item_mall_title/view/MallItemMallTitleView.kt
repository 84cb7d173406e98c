/*
 * One View property that returns the TextView with this id under the receiver.
 */
package kotlinx.android.synthetic.main.mall_item_mall_title.view

import android.view.View
import android.widget.TextView
import com.melvabex.gsshoppingmallcomponent.R

val View.tv_user_title: TextView get() = findViewById(R.id.tv_user_title)
