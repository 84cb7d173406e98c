/*
 * Tests SolmeVanManager's scoring of round-trip samples. Zero-time reports are dropped, and no
 * samples give the invalid score and the text "unknown". TCP and ping samples are scored for delay
 * and stability, and the TCP history keeps only its newest 50.
 */
package solmevan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import solmevan.config.QualityLabels;
import solmevan.config.SolmeVanConstants;
import solmevan.report.HttpRttReport;
import solmevan.report.PingRttReport;
import solmevan.report.TcpRttReport;
import solmevan.report.SolmeVanReport;

public class SolmeVanManagerTest {

    @Test
    public void scoresRecentSamplesAndDropsInvalidOnes() {
        SolmeVanManager manager = new SolmeVanManager();
        // Both reports here are expected to be dropped, so the list stays empty.
        manager.addReport(new TcpRttReport(0));
        manager.addReport(new HttpRttReport(20, 0));
        assertEquals(0, manager.getAllReports().size());
        assertEquals(SolmeVanConstants.INVALID_SCORE, manager.getSolmeVan().delayScore);
        assertEquals("unknown", manager.getSolmeVanText());

        manager.lastSolmeVanTime = 0;
        // Samples of 9, 10 and 11 ms have a mean of 10 ms and deviations of 1, 0 and 1. Their mean
        // deviation of 2/3 ms is the jitter.
        manager.addReport(new TcpRttReport(9));
        manager.addReport(new PingRttReport(10));
        manager.addReport(new TcpRttReport(11));
        SolmeVanReport report = manager.getSolmeVan();
        // These samples must score 30, and the delay is rated GOOD.
        assertEquals(30, report.delayScore);
        assertEquals(QualityLabels.GOOD, report.delayEvaluation);
        // jitter of 2/3 ms is excellent, so the overall level is the delay's
        assertEquals(QualityLabels.EXCELLENT, report.stabilityEvaluation);
        assertEquals("good", manager.getSolmeVanText());
    }

    @Test
    public void keepsAtMostFiftyTcpSamplesDroppingTheOldest() {
        SolmeVanManager manager = new SolmeVanManager();
        // Samples of 1 to 55 ms are added, one per loop round.
        for (int i = 1; i <= 55; i++) {
            manager.addReport(new TcpRttReport(i));
        }
        assertEquals(50, manager.getTcpReports().size());
        // With a limit of 50, the samples 1 to 5 are dropped, so the oldest kept is 6.
        assertEquals(6.0, manager.getTcpReports().getFirst().rtt, 0);
    }
}
