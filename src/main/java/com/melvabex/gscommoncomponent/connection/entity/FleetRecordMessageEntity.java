/*
 * Message entity that reuses HistoryMessageEntity's nested game-record and greeting types rather
 * than defining its own.
 */
package com.melvabex.gscommoncomponent.connection.entity;

public class FleetRecordMessageEntity extends BaseVoiceMessageEntity {
    public HistoryMessageEntity.GameRecordBeanX game_record;
    public HistoryMessageEntity.GreetInfoBean greet_info;
}
