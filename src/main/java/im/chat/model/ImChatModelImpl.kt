/*
 * Chat model extending BaseImChatModel directly with no additions; its id defaults to empty.
 */
package im.chat.model

import com.melvabex.imbizcomponent.model.chat.BaseImChatModel

class ImChatModelImpl(id: String = "") : BaseImChatModel(id){

}
