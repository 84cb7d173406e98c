/*
 * Ping probe sample carrying only the base rtt and timestamp.
 */
package solmevan.report;

import solmevan.config.ProbeType;
import solmevan.util.NetUtils;

/**
 * Ping sample, of which SolmeVanManager keeps at most 50.
 */
public class PingRttReport extends RttReport {
    /**
     * Overwrites the UNKNOWN type set by the base constructor with PING.
     */
    public PingRttReport(double rtt) {
        super(rtt);
        this.type = ProbeType.PING;
    }

    @Override
    public String toString() {
        return "PingRttReport{" +
                "rtt=" + NetUtils.formatDouble(rtt) +
                ", time=" + time +
                '}';
    }
}
