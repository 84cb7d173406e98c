/*
 * TCP probe sample carrying only the base rtt and timestamp.
 */
package solmevan.report;

import solmevan.config.ProbeType;
import solmevan.util.NetUtils;

/**
 * TCP sample, of which SolmeVanManager keeps at most MAX_TCP_REPORTS (50).
 */
public class TcpRttReport extends RttReport {

    /**
     * Overwrites the UNKNOWN type set by the base constructor with TCP.
     */
    public TcpRttReport(double rtt) {
        super(rtt);
        this.type = ProbeType.TCP;
    }

    @Override
    public String toString() {
        return "TcpRttReport{" +
                "rtt=" + NetUtils.formatDouble(rtt) +
                ", time=" + time +
                '}';
    }

}
