/*
 * Message entity carrying only a public string field, type, with no accessors.
 */
package com.melvabex.gscommoncomponent.connection.entity;

public class FleetUpdateMessageEntity extends BaseVoiceMessageEntity {
    public String type;
}
