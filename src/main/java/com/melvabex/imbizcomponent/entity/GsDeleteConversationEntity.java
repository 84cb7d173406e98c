package com.melvabex.imbizcomponent.entity;

import com.obronix.common.newimcomponent.api.model.NWRspDeleteConversationEntity;

/**
 * The server's answer to deleting a conversation.
 */
public class GsDeleteConversationEntity extends NWRspDeleteConversationEntity<Object> {
}
