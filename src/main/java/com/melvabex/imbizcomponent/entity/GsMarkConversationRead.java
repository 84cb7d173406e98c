package com.melvabex.imbizcomponent.entity;

import com.obronix.common.newimcomponent.api.model.NWRspMarkConversationReadEntity;

/**
 * The server's answer to marking a conversation read.
 */
public class GsMarkConversationRead extends NWRspMarkConversationReadEntity<Object> {
}
