/*
 * Card component for the user sh layout that, apart from the layout id, returns the same values as
 * FollowComponent: span 2, height 32, top offset 0 and bottom offset -5 dp in pixels.
 */
package app.component

import android.view.LayoutInflater
import android.view.View

import com.melvabex.gscommoncomponent.R

import com.melvabex.gscommoncomponent.card.CardComponent
import com.infra.base.android.context.GlobalContext
import app.device.DensityUtil

class ShareComponent : CardComponent {

    override fun createView(inflater: LayoutInflater?): View {
        return inflater?.inflate(R.layout.common_layout_user_sh_component, null)
                ?: View(inflater?.context)
    }

    override fun getTopOffset(): Int {
        return 0
    }

    override fun getBottomOffset(): Int {
        return DensityUtil.dp2px(GlobalContext.getAppContext(), -5f)
    }

    override fun getSpan(): Int {
        return 2
    }

    override fun getHeight(): Int {
        return 32
    }
}
