package app.stream.util;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request parameters the stream part adds to the common ones: the app name the video SDK
 * was given.
 */
public class StreamAtomParams {

    public static Map<String, String> create() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("stream_app", SDKToolkit.getAppName());
        return params;
    }
}
