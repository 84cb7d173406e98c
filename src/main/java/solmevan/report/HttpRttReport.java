/*
 * HTTP probe sample that adds transfer size, server wait time, status code and URL to the base
 * round-trip time.
 */
package solmevan.report;

import solmevan.config.ProbeType;
import solmevan.util.NetUtils;

public class HttpRttReport extends RttReport {
    public double sizeInKB;
    public double waitTime;
    public int statusCode;
    public String url = "";

    /**
     * Leaves waitTime at -1 to mark it as not measured; with either constructor, addReport still
     * requires sizeInKB above 0.
     */
    public HttpRttReport(double rtt, double sizeInKB) {
        super(rtt);
        this.sizeInKB = sizeInKB;
        this.waitTime = -1;
        this.type = ProbeType.HTTP;
    }

    public HttpRttReport(double rtt, double sizeInKB, double waitTime) {
        super(rtt);
        this.sizeInKB = sizeInKB;
        this.waitTime = waitTime;
        this.type = ProbeType.HTTP;
    }

    @Override
    public String toString() {
        return "HttpRttReport{" +
                "sizeInKB=" + NetUtils.formatDouble(sizeInKB) +
                ", waitTime=" + NetUtils.formatDouble(waitTime) +
                ", statusCode=" + statusCode +
                ", url='" + url + '\'' +
                ", rtt=" + NetUtils.formatDouble(rtt) +
                ", time=" + time +
                '}';
    }
}
