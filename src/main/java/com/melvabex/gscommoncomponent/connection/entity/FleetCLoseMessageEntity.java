/*
 * Message entity holding a single public text field, content, with ProguardKeep inherited from its
 * base.
 */
package com.melvabex.gscommoncomponent.connection.entity;

public class FleetCLoseMessageEntity extends BaseVoiceMessageEntity {

    public String content;
}
