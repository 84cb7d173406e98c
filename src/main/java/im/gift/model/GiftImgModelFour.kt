/*
 * Gift image model that passes its Long id to BaseImGiftImgModel and adds nothing.
 */
package im.gift.model

import com.melvabex.imbizcomponent.model.BaseImGiftImgModel

class GiftImgModelFour(id: Long) : BaseImGiftImgModel(id) {}
