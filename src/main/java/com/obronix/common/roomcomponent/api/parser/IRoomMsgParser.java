package com.obronix.common.roomcomponent.api.parser;

import com.obronix.common.baselibcomponent.http.NvwaError;

import org.json.JSONObject;

/**
 * Reads a long-link reply: its error, if any, and its data as T.
 */
public interface IRoomMsgParser<T> {

    /** The reply's error ("b": {"err", "c"}), or null when err is 0 or absent. */
    NvwaError checkMsgError(JSONObject response);

    T parse(JSONObject response) throws Exception;
}
