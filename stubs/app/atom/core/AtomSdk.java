/*
 * Stand-in for the maker's "atom" common-parameters SDK (not served by any registry): keeps the
 * parameters every request carries (device, version, channel, user and session) and hands them
 * to the URL builders.
 */
package app.atom.core;

import android.content.Context;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class AtomSdk {

    private static final AtomSdk instance = new AtomSdk();

    public final AtomModel atomModel = new AtomModel();

    private final Map<String, String> params = new LinkedHashMap<>();

    public static AtomSdk getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public ParamsBuilder newBuilder() {
        return new ParamsBuilder();
    }

    public ParamsBuilder edit() {
        return new ParamsBuilder();
    }

    public Config getConfig() {
        return new Config();
    }

    public User getUser() {
        return new User();
    }

    public Params getParams() {
        return new Params();
    }

    public static class AtomModel {
        public String encodedDeviceId = "";
        public String ndId = "";
        public String oaId = "";
        public String smartId = "";

        /** The signed-in session id as the common parameters carry it (sid). */
        public String getSid() {
            return instance.value("sid");
        }

        /** The app's version as the common parameters carry it (cv). */
        public String getAppVersion() {
            return instance.value("cv");
        }

        /** The device's risk-control id (smid). */
        public String getSmid() {
            return smartId;
        }

        /** The device ids as request parameters. */
        public Map<String, String> toMap() {
            Map<String, String> map = new LinkedHashMap<>();
            map.put("encoded_device_id", encodedDeviceId);
            map.put("ndid", ndId);
            map.put("oaid", oaId);
            map.put("smid", smartId);
            return map;
        }
    }

    public class Config {
        /** A copy of the current parameters. */
        public Map<String, String> getParamsMap() {
            synchronized (params) {
                return new LinkedHashMap<>(params);
            }
        }
    }

    public class User {
        public String getUid() {
            return value("uid");
        }

        public String getSid() {
            return value("sid");
        }
    }

    public class Params {
        public Body getBody() {
            return new Body();
        }

        public String getAppVersion() {
            return value("cv");
        }
    }

    public class Body {
        public String toJson() {
            synchronized (params) {
                return new JSONObject(params).toString();
            }
        }
    }

    private String value(String key) {
        synchronized (params) {
            String v = params.get(key);
            return v != null ? v : "";
        }
    }

    /** Collects changes; apply/apply2/build write them into the parameters. */
    public class ParamsBuilder {
        private final Map<String, String> changes = new LinkedHashMap<>();

        private ParamsBuilder put(String key, String value) {
            changes.put(key, value);
            return this;
        }

        public ParamsBuilder setProtocol(String protocol) {
            return put("proto", protocol);
        }

        public ParamsBuilder setDeviceId(String deviceId) {
            atomModel.encodedDeviceId = deviceId;
            return put("devi", deviceId);
        }

        public ParamsBuilder setAppVersion(String version) {
            return put("cv", version);
        }

        public ParamsBuilder setClientVersion(String version) {
            return put("cv", version);
        }

        public ParamsBuilder setCountryCode(String code) {
            return put("cc", code);
        }

        public ParamsBuilder setChannelCode(String code) {
            return put("cc", code);
        }

        public ParamsBuilder setLicenceId(String licenceId) {
            return put("lc", licenceId);
        }

        public ParamsBuilder setSessionIds(String uid, String sid) {
            put("uid", uid);
            return put("sid", sid);
        }

        public ParamsBuilder setSourceInfo(String sourceInfo) {
            return put("source_info", sourceInfo);
        }

        public ParamsBuilder addParams(Map<String, String> more) {
            if (more != null) {
                changes.putAll(more);
            }
            return this;
        }

        public void apply() {
            synchronized (params) {
                params.putAll(changes);
            }
        }

        public void apply2() {
            apply();
        }

        public void build() {
            apply();
        }
    }
}
