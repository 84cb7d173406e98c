/*
 * Image chat model whose constructor takes only a non-null id.
 */
package dalmelia.chat.model.image

class ChatImageModelImpl(modelId: Long) : ChatImageModel(modelId)
