package com.obronix.common.newimcomponent.api.flutter;

import com.obronix.common.newimcomponent.net.model.BaseMessageContent;

/**
 * A message body made by a Flutter page: the body to send stands in realDataContent.
 */
public class NwFlutterContentWrapper extends BaseMessageContent {

    public Object realDataContent;
}
