/*
 * A single Fragment property that returns a NotificationTipView, found by id through requireView
 * on each read.
 */
package kotlinx.android.synthetic.main.fragment_msg_center_layout

import androidx.fragment.app.Fragment
import com.melvabex.gscommoncomponent.view.NotificationTipView
import com.melvabex.imbizcomponent.R

val Fragment.tipView: NotificationTipView get() = requireView().findViewById(R.id.tipView)
