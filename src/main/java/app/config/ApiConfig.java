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
     * 聊天参数相关的键
     */
    public static final class ChatParams{

        public static final String CHAT_PARAMS_KEY = "chat_params";

        public static final String URL_KEY = "url";

        public static final String CONVERSATION_TYPE_KEY = "conversationType";
    }

}
