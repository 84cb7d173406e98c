/*
 * Turns the raw JSON success callback into a typed one. The parser first checks the response for
 * an error, then converts it into an entity for the abstract typed onSuccess. A reported error, a
 * parse exception or a missing parser goes to onFail instead.
 */
package com.obronix.common.roomcomponent.api;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.parser.IRoomMsgParser;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public abstract class BaseRoomMsgEntityCallback<T> implements RoomCallback {
    public IRoomMsgParser<T> parser;
    public BaseRoomMsgEntityCallback(IRoomMsgParser<T> parser){
        this.parser = parser;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (parser != null) {
            NvwaError error = parser.checkMsgError(response);
            if (error != null){
                onFail(error.errorCode, new Throwable(error.errorMessage));
            }else {
                T entity;
                try{
                    entity = parser.parse(response);
                }catch (Exception e){
                    // -1 stands in for the error code when parsing throws, since no server code
                    // exists.
                    onFail(-1, e);
                    // Returning here keeps a failed parse from also reaching the typed onSuccess.
                    return;
                }
                onSuccess(entity);
            }

        } else {
            onFail(-1, new Throwable("parser null"));
        }
    }

    /**
     * The entity can be null, because it is whatever parser.parse returned.
     */
    public abstract void onSuccess(@Nullable T entity);
}
