package web.inke.bridge;

/**
 * Every value declared here is an action name that the dispatcher accepts;
 * the fields are read by reflection.
 */
public class JsApiConstants {

    public static final String JS_LOAD_DATA_KEY = "JsLoadData";

    public static final String QUEUE_MESSAGE_KEY = "__inke_queue_message__";

    public static final String BRIDGE_LOADED_KEY = "__bridge_loaded__";

    public static final String BRIDGE_SCHEME = "inkejs";

    public static final String BRIDGE_NAME = "InkeSGAPI";
}
