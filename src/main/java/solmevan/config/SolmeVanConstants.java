/*
 * Holds the timing, threshold and size limits shared by the probe and scoring code.
 */
package solmevan.config;

public class SolmeVanConstants {
    public static final long PROBE_DELAY_MS = 800;
    public static final long HTTP_TIMEOUT_MS = 5000;
    public static final long PING_TIMEOUT_MS = 10000;
    public static final long TCP_TIMEOUT_MS = 1000;
    public static final long RETRY_DELAY_MS = 1000;
    public static final long BATCH_DELAY_MS = 200;


    /**
     * Means no valid score yet, and SolmeVanReport starts both of its scores at this value.
     */
    public static final int INVALID_SCORE = -1;         // 无效质量分
    public static final int INVALID_DELAY = -1;

    // 摒弃过低的响应，因为它们是无效的数据
    public static final double MIN_RTT_MS = 0.0001;
    public static final double MAX_PENALTY = 10000;

    public static final long SCORE_EXPIRE_MS = 5000;

    public static final int MIN_SAMPLE_COUNT = 3;
    public static final long REPORT_WINDOW_MS = 15000;
    public static final double GOOD_RATIO = 0.6;
    public static final int EXCELLENT_SCORE = 33;
    public static final int GOOD_SCORE = 30;

    /**
     * storeReport passes this to NetUtils.addToQueue as the cap for httpReports, so the 51st
     * report evicts the oldest one.
     */
    public static final int MAX_HTTP_REPORTS = 50;  // 缓存的http报告上限
    /**
     * Used in the same way as the cap for tcpReports.
     */
    public static final int MAX_TCP_REPORTS = 50;  // 缓存的tcp报告上限
    public static final int MAX_PING_REPORTS = 10;

    /**
     * Every score getter in SolmeVanManager uses this as its cache window.
     */
    public static final int MIN_QUERY_INTERVAL_MS = 500; // 查询接口的时间限制，低于这个时间返回上次查询结果

    public static final int MAX_RETRY_COUNT = 3;
    public static final int MIN_RETRY_COUNT = 2;

    public static final long SHORT_WAIT_MS = 50L;
    public static final long MEDIUM_WAIT_MS = 150L;
    public static final long LONG_WAIT_MS = 450L;
    public static final long TINY_WAIT_MS = 80L;
    public static final long HALF_WAIT_MS = 400L;
    public static final long RTT_CHECK_MS = 800L;
    public static final long ACCEPT_WAIT_MS = 150L;
    public static final long SETTLE_WAIT_MS = 550L;
    public static final long SAMPLE_WINDOW_MS = 1500L;
    public static final long QUERY_TIMEOUT_MS = 300L;
}
