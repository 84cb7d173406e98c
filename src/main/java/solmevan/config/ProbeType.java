package solmevan.config;

/**
 * Values stored in RttReport.type. SolmeVanManager does not store a report left as UNKNOWN.
 */
public class ProbeType {

    public static final String TCP = "tcp";

    public static final String PING = "ping";

    public static final String HTTP = "http";

    public static final String UNKNOWN = "unknown";
}
