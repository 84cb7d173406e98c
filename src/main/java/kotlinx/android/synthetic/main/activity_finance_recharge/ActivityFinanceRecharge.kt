/*
 * Looks up the recharge screen's item container, vertical agreement text, back icon, money text
 * and banner by id on each read. The types are non-null, so reading one whose id is absent from
 * the shown layout throws.
 */
package kotlinx.android.synthetic.main.activity_finance_recharge

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.melvabex.finance.R
import com.melvabex.finance.view.RechargeItemContainerView
import com.melvabex.gscommoncomponent.view.SGBannerLayout

val Activity.rechargeItemContainer: RechargeItemContainerView get() = findViewById(R.id.rechargeItemContainer)
val Activity.recharge_agreement_vertical: TextView get() = findViewById(R.id.recharge_agreement_vertical)
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.txtMoney: TextView get() = findViewById(R.id.txtMoney)
val Activity.view_banner: SGBannerLayout get() = findViewById(R.id.view_banner)
