/*
 * Callback with three entry points: typed data, a JSONObject, or an NvwaError failure.
 */
package live.listener;

import com.obronix.common.baselibcomponent.http.NvwaError;

import org.json.JSONObject;

public interface LiveDataCallback<T> {
    void onData(T data);

    void onJsonData(JSONObject jsonObject);

    void onError(NvwaError error);
}
