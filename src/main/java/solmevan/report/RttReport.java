/*
 * Base sample holding a probe's round-trip time in milliseconds, its kind, a level defaulting to
 * 3, and its creation time.
 */
package solmevan.report;

import solmevan.config.ProbeType;

public class RttReport {
    public String type;
    public int level;
    public double rtt;
    // 系统时间，毫秒值
    public long time;

    public RttReport(double rtt) {
        this.type = ProbeType.UNKNOWN;
        this.level = 3;
        this.rtt = rtt;
        this.time = System.currentTimeMillis();
    }

    public String getType() {
        return type;
    }
}
