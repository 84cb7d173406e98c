/*
 * Turns a long-link reply into an error or a typed object: checkMsgError reads the "b" block, and
 * parse uses Gson to read the body of the first "ms" item.
 */
package com.obronix.common.roomcomponent.api.parser;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.utils.GsonManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the body of the first "ms" item of a reply into the given class.
 */
public class DefaultRoomMsgParser<T> implements IRoomMsgParser<T> {

    public final Class<T> clazz;

    public DefaultRoomMsgParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public NvwaError checkMsgError(JSONObject response) {
        JSONObject b = response == null ? null : response.optJSONObject("b");
        // A missing "b", or an err of 0, means success. For example, {"b":{"err":3,"c":"x"}} gives
        // error code 3 with the text x.
        if (b == null || b.optInt("err") == 0) {
            return null;
        }
        return new NvwaError(b.optInt("err"), b.optString("c"));
    }

    @Override
    public T parse(JSONObject response) throws Exception {
        // Unlike checkMsgError, this throws on a null response.
        JSONArray ms = response.optJSONArray("ms");
        JSONObject body = ms != null && ms.length() > 0 ? ms.getJSONObject(0).optJSONObject("bd") : null;
        // Without a body, "{}" is parsed, so callers get an object with default field values
        // rather than null.
        return GsonManager.getInstance().fromJson(body != null ? body.toString() : "{}", clazz);
    }
}
