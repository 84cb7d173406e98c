/*
 * Stand-in for the maker's HTTP client library (not served by any registry): shapes one request.
 * Subclasses add headers, rewrite the url key into a url and choose which fields become params.
 */
package lib.base.sdk.net.builder;

import com.quavatro.ingkee.network.http.param.IParamEntity;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {

    /** 0 query/form, 1 json, 2 form data, 3 stream, 4 bytes, 5 array, 6 string, 7 empty body. */
    public byte requestType;

    public Map<String, String> atomParamsMap = new LinkedHashMap<>();

    public LinkedHashMap<String, String> getHeaderMap() {
        return new LinkedHashMap<>();
    }

    public void setRequestType(byte requestType) {
        this.requestType = requestType;
    }

    public byte getRequestType() {
        return requestType;
    }

    public void setAtomParamsMap(Map<String, String> map) {
        atomParamsMap = map != null ? map : new LinkedHashMap<String, String>();
    }

    public Map<String, String> getAtomParamsMap() {
        return atomParamsMap;
    }

    public void parseParams(Map<String, Field> fields, IParamEntity entity, Map<String, Object> paramsMap) {
        if (fields == null) {
            return;
        }
        for (Map.Entry<String, Field> entry : fields.entrySet()) {
            try {
                Object value = entry.getValue().get(entity);
                if (value != null) {
                    paramsMap.put(entry.getKey(), value);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /** Turns the url key of a request into its url; by default the key is the url. */
    public String parseUrlInterceptor(String url) {
        return url;
    }
}
