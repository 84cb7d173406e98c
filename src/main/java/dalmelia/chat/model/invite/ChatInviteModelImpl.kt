/*
 * Invite chat model whose constructor takes only a non-null id.
 */
package dalmelia.chat.model.invite

class ChatInviteModelImpl(modelId: Long) : ChatInviteModel(modelId)
