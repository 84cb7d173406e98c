/*
 * Card component for the user lover layout, spanning 4 with height 32; its top offset is the
 * constructor's offset negated, and its bottom offset is 10 dp in pixels.
 */
package app.component

import android.view.LayoutInflater
import android.view.View

import com.melvabex.gscommoncomponent.R

import com.melvabex.gscommoncomponent.card.CardComponent
import com.infra.base.android.context.GlobalContext
import app.device.DensityUtil

class LoverComponent(val offset: Int) : CardComponent {

    override fun createView(inflater: LayoutInflater?): View {
        return inflater?.inflate(R.layout.common_layout_user_lover_component, null)
                ?: View(inflater?.context)
    }

    override fun getTopOffset(): Int {
        // Negated as given: offset 8 returns -8, and a negative offset yields a positive top
        // offset.
        return -offset
    }

    override fun getBottomOffset(): Int {
        return DensityUtil.dp2px(GlobalContext.getAppContext(), 10f)
    }

    override fun getSpan(): Int {
        return 4
    }

    override fun getHeight(): Int {
        return 32
    }
}
