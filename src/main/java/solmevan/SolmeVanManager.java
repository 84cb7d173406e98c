/*
 * Collects round-trip-time samples from TCP, ping and HTTP probes and turns them into
 * network-quality scores. addReport drops invalid samples, and storeReport appends each kept one
 * to a bounded queue for its kind and to the shared allReports queue, evicting the oldest once a
 * cap is reached. Each score getter hands ScoreCalculator a copied snapshot and caches the result
 * with a timestamp, so repeat calls within MIN_QUERY_INTERVAL_MS get the stored value. Delay and
 * stability calls also reuse the last full SolmeVanReport while it is that fresh. One shared
 * instance is used, and setContext must be called before getContext yields a usable Context.
 */
package solmevan;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import solmevan.report.HttpRttReport;
import solmevan.report.SolmeVanReport;
import solmevan.report.PingRttReport;
import solmevan.report.RttReport;
import solmevan.report.TcpRttReport;

import solmevan.util.NetLog;
import solmevan.util.NetUtils;
import solmevan.util.ScoreCalculator;

import solmevan.config.SolmeVanConstants;
import solmevan.config.QualityLabels;

import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SolmeVanManager {
    /**
     * NetLog writes every message under this tag.
     */
    public static final String TAG = "b";

    /**
     * NetLog reads this through isDebug, and while it is false all NetLog output is suppressed.
     */
    public boolean debug = false;

    public static SolmeVanManager getInstance() {
        return sInstance;
    }

    /**
     * Created when the class loads, so getInstance returns it without any lazy setup.
     */
    public static SolmeVanManager sInstance = new SolmeVanManager();

    public Context context;

    public final ConcurrentLinkedQueue<HttpRttReport> httpReports = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<TcpRttReport> tcpReports = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<PingRttReport> pingReports = new ConcurrentLinkedQueue<>();
    /**
     * Holds up to 150 reports of all three kinds in arrival order; the delay, stability and
     * full-quality calculations read this queue.
     */
    public final ConcurrentLinkedQueue<RttReport> allReports = new ConcurrentLinkedQueue<>();

    public volatile int httpScore;
    public volatile SolmeVanReport solmeVanReport;
    public volatile int delayScore;
    public volatile int stabilityScore;

    /**
     * Each timestamp starts at 0, so the first call to each getter computes, because the current
     * time is far more than 500 ms past zero.
     */
    public volatile long lastHttpScoreTime;
    public volatile long lastSolmeVanTime;
    public volatile long lastDelayScoreTime;
    public volatile long lastStabilityScoreTime;

    public void addReport(RttReport report) {
        if (report == null) {
            NetLog.logWarn("rttReport can not be null.");
            return;
        }

        // A zero or negative rtt fails this check (for example, 0 < 0.0001), so it never reaches
        // any queue.
        if (report.rtt < SolmeVanConstants.MIN_RTT_MS) {
            NetLog.logWarn("rtt is close to or below zero ms, just drop it as invalid data.");
            return;
        }

        boolean isHttp = report instanceof HttpRttReport;

        // HTTP samples also need a positive size; a size of exactly 0 is dropped as well.
        if (isHttp && ((HttpRttReport) report).sizeInKB <= 0) {
            NetLog.logWarn("sizeInKB is below zero, just drop it as invalid data.");
            return;
        }

        storeReport(report);

        if (isHttp) {
            NetLog.logDebug(String.format(Locale.US, "add %s report, rtt: %.3fms  size: %.2fkb, waitTime: %.3fms"
                    , report.type, report.rtt, ((HttpRttReport) report).sizeInKB, ((HttpRttReport) report).waitTime));
        } else {
            NetLog.logDebug(String.format(Locale.US, "add %s report, rtt: %.3fms", report.type, report.rtt));
        }
    }

    @NonNull
    public LinkedList<HttpRttReport> getHttpReports() {
        // The copy lets callers iterate or change the list without touching the live queue; it
        // comes from a weakly consistent iteration, so reports added at the same moment may or may
        // not appear.
        return new LinkedList<>(httpReports);
    }

    public int getHttpScore() {
        long currentTime = System.currentTimeMillis();
        // Example: a score computed at t=10000 is returned unchanged for calls up to t=10499, and
        // a call at t=10500 recomputes from a fresh snapshot.
        if (currentTime - lastHttpScoreTime < SolmeVanConstants.MIN_QUERY_INTERVAL_MS) {
            NetLog.logDebug("use last score.");
            return httpScore;
        }

        httpScore = ScoreCalculator.calculateHttpScore(currentTime, getHttpReports());
        lastHttpScoreTime = currentTime;

        return httpScore;
    }

    public int getDelayScore() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastDelayScoreTime < SolmeVanConstants.MIN_QUERY_INTERVAL_MS) {
            NetLog.logDebug("use last score.");
            return delayScore;
        }

        // While a full-quality result is under 500 ms old, its delay score is returned instead of
        // computing one. lastSolmeVanTime is set only right after solmeVanReport is assigned.
        if (currentTime - lastSolmeVanTime < SolmeVanConstants.MIN_QUERY_INTERVAL_MS) {
            NetLog.logDebug("use last score.");
            // This branch leaves delayScore and lastDelayScoreTime untouched, so the delay cache
            // itself is not renewed here.
            return solmeVanReport.delayScore;
        }

        // Scores reports of every kind, not only ping or TCP.
        delayScore = ScoreCalculator.calculateDelayScore(currentTime, getAllReports());
        lastDelayScoreTime = currentTime;

        return delayScore;
    }

    @NonNull
    public SolmeVanReport getSolmeVan() {
        // Within the window, every caller receives the same SolmeVanReport object, so a change one
        // caller makes to it is seen by the others.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSolmeVanTime < SolmeVanConstants.MIN_QUERY_INTERVAL_MS) {
            NetLog.logDebug("use last result.");
            return solmeVanReport;
        }

        solmeVanReport = ScoreCalculator.calculateSolmeVan(currentTime, getAllReports());
        lastSolmeVanTime = currentTime;

        return solmeVanReport;
    }

    @NonNull
    public String getSolmeVanText() {
        // Goes through getSolmeVan, so the same 500 ms cache applies.
        return QualityLabels.toLabel(getSolmeVan().solmeVan);
    }

    public int getStabilityScore() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastStabilityScoreTime < SolmeVanConstants.MIN_QUERY_INTERVAL_MS) {
            NetLog.logDebug("use last score.");
            return stabilityScore;
        }

        // Same shortcut as in getDelayScore, but taking stabilityScore from the cached full
        // report.
        if (currentTime - lastSolmeVanTime < SolmeVanConstants.MIN_QUERY_INTERVAL_MS) {
            NetLog.logDebug("use last score.");
            return solmeVanReport.stabilityScore;
        }

        stabilityScore = ScoreCalculator.calculateStabilityScore(currentTime, getAllReports());
        lastStabilityScoreTime = currentTime;

        return stabilityScore;
    }

    @NonNull
    public LinkedList<PingRttReport> getPingReports() {
        return new LinkedList<>(pingReports);
    }

    @NonNull
    public LinkedList<RttReport> getAllReports() {
        return new LinkedList<>(allReports);
    }

    @NonNull
    public LinkedList<TcpRttReport> getTcpReports() {
        return new LinkedList<>(tcpReports);
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Routing is by runtime class. A report that is none of the three subclasses returns early and
     * is kept out of allReports too. For example, with tcpReports full at 50, a new TCP report
     * evicts the oldest TCP report, and once allReports holds 150 it also evicts the oldest report
     * of any kind there.
     */
    private void storeReport(RttReport report) {
        if (report instanceof TcpRttReport) {
            NetUtils.addToQueue((TcpRttReport) report, tcpReports, SolmeVanConstants.MAX_TCP_REPORTS);
        } else if (report instanceof PingRttReport) {
            NetUtils.addToQueue((PingRttReport) report, pingReports, 50);
        } else if (report instanceof HttpRttReport) {
            NetUtils.addToQueue((HttpRttReport) report, httpReports, SolmeVanConstants.MAX_HTTP_REPORTS);
        } else {
            return;
        }

        NetUtils.addToQueue(report, allReports, 150);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Nullable
    public Context getContext() {
        // Only logs the problem and still returns null, so callers must check the result.
        if (context == null) {
            NetLog.logError("need init first to use this lib.");
        }
        return context;
    }

    public void setContext(Context context) {
        // Rejects null at once, so once set the stored context is never null.
        if (context == null) {
            throw new IllegalArgumentException("context can not be null.");
        }
        this.context = context;
    }
}
