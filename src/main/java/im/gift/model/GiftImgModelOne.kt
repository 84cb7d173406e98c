/*
 * Gift image model that forwards its Long id to BaseImGiftImgModel with no extra members.
 */
package im.gift.model

import com.melvabex.imbizcomponent.model.BaseImGiftImgModel

class GiftImgModelOne(id: Long) : BaseImGiftImgModel(id) {}
