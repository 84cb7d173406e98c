/*
 * View extension properties for three TextViews, a Fresco image view and a portrait view, each
 * searched by id under the receiver. portraitView also exists in other packages, so using more
 * than one of them in a file needs an import alias.
 */
package kotlinx.android.synthetic.main.item_family_group_other_invite.view

import android.view.View
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.facebook.drawee.view.SimpleDraweeView
import android.widget.TextView
import com.melvabex.imbizcomponent.R

val View.enter: TextView get() = findViewById(R.id.enter)
val View.icon_invite: SimpleDraweeView get() = findViewById(R.id.icon_invite)
val View.name: TextView get() = findViewById(R.id.name)
val View.portraitView: SGPortraitView get() = findViewById(R.id.portraitView)
val View.tvContent: TextView get() = findViewById(R.id.tvContent)
