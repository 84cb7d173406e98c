/*
 * View extension properties for an item layout's text labels, two Fresco image views, a portrait
 * view and a status view. Each one is found by searching the receiver view and its descendants on
 * every read, so binding code that reads them often repeats the search.
 */
package kotlinx.android.synthetic.main.im_item_my_gift.view

import android.view.View
import com.melvabex.imbizcomponent.view.ImMsgStatusView
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.facebook.drawee.view.SimpleDraweeView
import android.widget.TextView
import com.melvabex.imbizcomponent.R

val View.attributeUp: TextView get() = findViewById(R.id.attributeUp)
val View.icon2: SimpleDraweeView get() = findViewById(R.id.icon2)
val View.img: SimpleDraweeView get() = findViewById(R.id.img)
val View.num: TextView get() = findViewById(R.id.num)
val View.portraitView: SGPortraitView get() = findViewById(R.id.portraitView)
val View.reLable: TextView get() = findViewById(R.id.reLable)
val View.statusView: ImMsgStatusView get() = findViewById(R.id.statusView)
val View.tvName: TextView get() = findViewById(R.id.tvName)
val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
