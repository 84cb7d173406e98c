package app.config;

public class ApiConfig {

    public static final int SERVICE_ID_BASE = 200000;
    /**
     * Works out to 200041.
     */
    public static final int SERVICE_ID = SERVICE_ID_BASE + 41;
    /**
     * 业务服务地址。
     */
    public static final String SERVICE_INFO_URL = "https://main-host.example/api/v2/base/serviceinfo/info";
    /**
     * Each QA_ constant points at the staging host and pairs with the production constant of the
     * same name.
     */
    public static final String QA_SERVICE_INFO_URL = "https://staging-host.example/api/v2/base/serviceinfo/info";

    /**
     * 线上环境 域名
     */
    public static final String API_BASE_URL = "https://main-host.example";

    /**
     * 测试环境 域名
     */
    public static final String QA_API_BASE_URL = "https://staging-host.example";

    public static final String PRODUCT_NAME = "socialgame";

    /**
     * The setting that points the app at a server on this machine (the stand-in of stubs/): the
     * system property {@value}, e.g. -Dapp.server.url=http://127.0.0.1:18080.
     */
    public static final String SERVER_URL_SETTING = "app.server.url";

    /**
     * Read where a base URL is built: with the setting, the url's scheme, host and port become
     * the setting's, path and query stay; without it (production), the url as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_URL_SETTING, "");
        int scheme = url == null ? -1 : url.indexOf("://");
        if (server.isEmpty() || scheme < 0) {
            return url;
        }
        int rest = scheme + 3;
        while (rest < url.length() && "/?#".indexOf(url.charAt(rest)) < 0) {
            rest++;
        }
        return server.replaceAll("/+$", "") + url.substring(rest);
    }

    /**
     * 聊天参数相关的键
     */
    public static final class ChatParams{

        public static final String CHAT_PARAMS_KEY = "chat_params";

        public static final String URL_KEY = "url";

        public static final String CONVERSATION_TYPE_KEY = "conversationType";
    }

}
