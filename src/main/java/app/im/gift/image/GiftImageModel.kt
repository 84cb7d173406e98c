/*
 * Gift image model; the giftId property starts null, apart from the constructor's giftId.
 */
package app.im.gift.image

import com.melvabex.imbizcomponent.model.BaseImGiftImgModel

class GiftImageModel(
    giftId: Long

) : BaseImGiftImgModel(giftId) {

    var giftId: Long? = null
    var count: Int = 0

}
