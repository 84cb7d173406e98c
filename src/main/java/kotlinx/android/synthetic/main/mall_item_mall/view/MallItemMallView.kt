/*
 * View extension properties for three plain Views, a Fresco image view, a portrait view and three
 * TextViews, each searched by id under the receiver on every read.
 */
package kotlinx.android.synthetic.main.mall_item_mall.view

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsshoppingmallcomponent.R

/**
 * Can return the receiver itself when the receiver carries this id, because View.findViewById
 * checks the view before its children.
 */
val View.mall_cons_item: View get() = findViewById(R.id.mall_cons_item)
val View.dv_bg: View get() = findViewById(R.id.dv_bg)
val View.dv_tag: SimpleDraweeView get() = findViewById(R.id.dv_tag)
val View.portrait_header: SGPortraitView get() = findViewById(R.id.portrait_header)
val View.tv_mall_name: TextView get() = findViewById(R.id.tv_mall_name)
val View.tv_mall_money: TextView get() = findViewById(R.id.tv_mall_money)
val View.group_money: View get() = findViewById(R.id.group_money)
val View.mall_tv_activity: TextView get() = findViewById(R.id.mall_tv_activity)
