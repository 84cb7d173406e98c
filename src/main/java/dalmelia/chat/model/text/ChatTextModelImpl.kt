/*
 * Text chat model whose constructor takes only a non-null id.
 */
package dalmelia.chat.model.text

class ChatTextModelImpl(modelId: Long) : ChatTextModel(modelId)
