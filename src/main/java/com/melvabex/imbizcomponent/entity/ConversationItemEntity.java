/*
 * Conversation entity parameterizing NWConversationEntity with MsgExtra, adding nothing of its
 * own.
 */
package com.melvabex.imbizcomponent.entity;

import com.obronix.common.newimcomponent.api.model.NWConversationEntity;

public class ConversationItemEntity extends NWConversationEntity<MsgExtra> {

}
