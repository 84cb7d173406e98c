/*
 * Gift image model that adds nothing beyond passing giftId to its base.
 */
package app.im.gift.image

import com.melvabex.imbizcomponent.model.BaseImGiftImgModel

class GiftImageSimpleModel(giftId: Long) : BaseImGiftImgModel(giftId)
