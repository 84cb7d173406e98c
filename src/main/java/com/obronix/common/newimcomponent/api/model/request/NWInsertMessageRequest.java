package com.obronix.common.newimcomponent.api.model.request;

import com.obronix.common.newimcomponent.net.model.BaseMessageContent;

/**
 * A message stored only on this device (a tip in the conversation).
 */
public class NWInsertMessageRequest<C extends BaseMessageContent> {

    public C content;
    public int customContentType;
    public int conversationType;
    public long targetId;
}
