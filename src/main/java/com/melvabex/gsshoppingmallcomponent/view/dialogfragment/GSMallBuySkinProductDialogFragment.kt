package com.melvabex.gsshoppingmallcomponent.view.dialogfragment

import androidx.fragment.app.FragmentManager
import com.melvabex.gs.repository.data.mall.GSMall
import com.melvabex.gscommoncomponent.widget.SGPortraitView

/**
 * The buy sheet of a werewolf-game skin: the same sheet as [GSMallBuyProductDialog] (and under the
 * same tag), with the skin shown as a still picture instead of the user's portrait in a frame.
 */
class GSMallBuySkinProductDialogFragment : GSMallBuyProductDialog() {

    class DialogMallBuyProductModel(
        id: Long,
        type: Int,
        skus: List<GSMall.ShoppingMallSku>,
        title: String = "",
        subtitle: String = "",
        tag: String = "",
        endColor: String = "",
        frame: String = ""
    ) : GSMallBuyProductDialog.DialogMallBuyProductModel(id, type, skus, title, subtitle, tag, endColor, frame = frame)

    interface BuyListener : OnBuyListener

    companion object {
        fun newInstance(model: DialogMallBuyProductModel) = GSMallBuySkinProductDialogFragment().apply { this.model = model }
    }

    override fun showPicture(view: SGPortraitView, model: GSMallBuyProductDialog.DialogMallBuyProductModel) {
        view.setFrameImageStillURI(model.frame)
    }
}
