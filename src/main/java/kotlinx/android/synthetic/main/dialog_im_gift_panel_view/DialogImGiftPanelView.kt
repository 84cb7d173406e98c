/*
 * Dialog extensions for the gift panel and two TextViews, gift_text and gift_bag; GiftPanelView is
 * the gift module's own view class.
 */
package kotlinx.android.synthetic.main.dialog_im_gift_panel_view

import android.app.Dialog
import android.widget.TextView
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsgiftcomponent.view.GiftPanelView

val Dialog.giftPanelView: GiftPanelView get() = findViewById(R.id.giftPanelView)
val Dialog.gift_text: TextView get() = findViewById(R.id.gift_text)
val Dialog.gift_bag: TextView get() = findViewById(R.id.gift_bag)
