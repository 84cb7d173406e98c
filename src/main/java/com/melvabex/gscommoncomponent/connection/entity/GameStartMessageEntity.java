/*
 * Message entity carrying one string, game_schema, which callers can reach directly as a public
 * field or through its getter and setter.
 */
package com.melvabex.gscommoncomponent.connection.entity;

public class GameStartMessageEntity extends BaseVoiceMessageEntity {


    public String game_schema;

    public String getGame_schema() {
        return game_schema;
    }

    public void setGame_schema(String game_schema) {
        this.game_schema = game_schema;
    }
}
