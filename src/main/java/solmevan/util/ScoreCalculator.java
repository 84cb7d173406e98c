package solmevan.util;

import java.util.ArrayList;
import java.util.List;

import solmevan.config.QualityLabels;
import solmevan.config.SolmeVanConstants;
import solmevan.report.HttpRttReport;
import solmevan.report.RttReport;
import solmevan.report.SolmeVanReport;

/**
 * Scores from the samples of the last REPORT_WINDOW_MS. A score is 10 * log10(MAX_PENALTY / ms),
 * so 5 ms scores 33 (excellent), 10 ms 30 (good) and 100 ms 20; fewer than MIN_SAMPLE_COUNT
 * recent samples give INVALID_SCORE.
 */
public class ScoreCalculator {

    public static int calculateDelayScore(long currentTime, List<? extends RttReport> reports) {
        List<Double> rtts = recentRtts(currentTime, reports);
        if (rtts.size() < SolmeVanConstants.MIN_SAMPLE_COUNT) {
            return SolmeVanConstants.INVALID_SCORE;
        }
        return toScore(mean(rtts));
    }

    /**
     * Each HTTP sample counts by its time per KB, so a large download is not taken for a slow link.
     */
    public static int calculateHttpScore(long currentTime, List<HttpRttReport> reports) {
        List<Double> perKb = new ArrayList<>();
        for (HttpRttReport report : reports) {
            if (isRecent(currentTime, report) && report.sizeInKB > 0) {
                perKb.add(report.rtt / report.sizeInKB);
            }
        }
        if (perKb.size() < SolmeVanConstants.MIN_SAMPLE_COUNT) {
            return SolmeVanConstants.INVALID_SCORE;
        }
        return toScore(mean(perKb));
    }

    /**
     * Scores the jitter: the mean distance of the samples from their mean.
     */
    public static int calculateStabilityScore(long currentTime, List<? extends RttReport> reports) {
        List<Double> rtts = recentRtts(currentTime, reports);
        if (rtts.size() < SolmeVanConstants.MIN_SAMPLE_COUNT) {
            return SolmeVanConstants.INVALID_SCORE;
        }
        double mean = mean(rtts);
        double jitter = 0;
        for (double rtt : rtts) {
            jitter += Math.abs(rtt - mean);
        }
        return toScore(jitter / rtts.size());
    }

    /**
     * The overall level is the worse of the delay and stability levels.
     */
    public static SolmeVanReport calculateSolmeVan(long currentTime, List<? extends RttReport> reports) {
        int delayScore = calculateDelayScore(currentTime, reports);
        int stabilityScore = calculateStabilityScore(currentTime, reports);
        int delayLevel = QualityLabels.fromScore(delayScore);
        int stabilityLevel = QualityLabels.fromScore(stabilityScore);
        SolmeVanReport report = new SolmeVanReport(Math.max(delayLevel, stabilityLevel));
        report.delayScore = delayScore;
        report.stabilityScore = stabilityScore;
        report.delayEvaluation = delayLevel;
        report.stabilityEvaluation = stabilityLevel;
        return report;
    }

    private static boolean isRecent(long currentTime, RttReport report) {
        return currentTime - report.time <= SolmeVanConstants.REPORT_WINDOW_MS;
    }

    private static List<Double> recentRtts(long currentTime, List<? extends RttReport> reports) {
        List<Double> rtts = new ArrayList<>();
        for (RttReport report : reports) {
            if (isRecent(currentTime, report)) {
                rtts.add(report.rtt);
            }
        }
        return rtts;
    }

    private static double mean(List<Double> values) {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return sum / values.size();
    }

    private static int toScore(double ms) {
        double clamped = Math.min(Math.max(ms, SolmeVanConstants.MIN_RTT_MS), SolmeVanConstants.MAX_PENALTY);
        return (int) Math.round(10 * Math.log10(SolmeVanConstants.MAX_PENALTY / clamped));
    }
}
