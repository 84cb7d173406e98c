/*
 * View extension properties for two TextViews and a Fresco image view, resolved by id within the
 * receiver view each time they are read.
 */
package kotlinx.android.synthetic.main.item_finance_recharge_level_view.view

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.finance.R

val View.txtCoinCount: TextView get() = findViewById(R.id.txtCoinCount)
val View.imgPic: SimpleDraweeView get() = findViewById(R.id.imgPic)
val View.txtMoney: TextView get() = findViewById(R.id.txtMoney)
