/*
 * Card component for the game shopping layout, spanning 4 with height 32; it sets a top offset of
 * -20 dp in pixels and no bottom offset, the reverse of the user components.
 */
package app.component

import android.view.LayoutInflater
import android.view.View

import com.melvabex.gscommoncomponent.R

import com.melvabex.gscommoncomponent.card.CardComponent
import com.infra.base.android.context.GlobalContext
import app.device.DensityUtil

class ShoppingComponent : CardComponent {

    override fun createView(inflater: LayoutInflater?): View {
        return inflater?.inflate(R.layout.common_layout_game_shopping_component, null)
                ?: View(inflater?.context)
    }

    override fun getTopOffset(): Int {
        return DensityUtil.dp2px(GlobalContext.getAppContext(), -20f)
    }

    override fun getBottomOffset(): Int {
        return 0
    }

    override fun getSpan(): Int {
        return 4
    }

    override fun getHeight(): Int {
        return 32
    }
}
