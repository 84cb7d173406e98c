package track;

import static org.junit.Assert.assertEquals;

import app.atom.core.AtomSdk;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QAutoTrackManagerTest {

    @Test
    public void agentHandsBackCvAndReadsDeviceIdsAndUidEachCall() {
        QAutoTrackManager.StatisticsAgent agent = new QAutoTrackManager.StatisticsAgent("cv-1.0");
        AtomSdk.getInstance().atomModel.ndId = "nd-7";
        assertEquals("cv-1.0", agent.getCv());
        assertEquals("nd-7", agent.getNdid());
        assertEquals(Collections.singletonMap("ndid", "nd-7"), agent.getExtras());
        assertEquals("0", agent.getUid()); // nobody signed in
    }
}
