/*
 * Chat message entity that fixes NWChatMessageEntity's type parameter to GSProfile and adds no
 * members.
 */
package com.melvabex.imbizcomponent.entity;

import com.obronix.common.newimcomponent.api.model.NWChatMessageEntity;
import com.melvabex.gscommoncomponent.user.entity.GSProfile;

public class ChatMessageItemEntity extends NWChatMessageEntity<GSProfile> {

}
