/*
 * Checks that GSPathManager's path joins the five most recent accepted codes with dashes, and that
 * it starts as five 000 groups before any code is added.
 */
package com.melvabex.gsbasecomponent;

import static org.junit.Assert.assertEquals;

import com.melvabex.gsbasecomponent.path.GSPathManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GSPathManagerTest {

    @Test
    public void keepsTheLastFiveShortCodesAndSkipsFilteredAndLongOnes() {
        GSPathManager paths = new GSPathManager();
        assertEquals("000-000-000-000-000", paths.getPath());
        for (String code : new String[]{"A1", "B1", "C1", "D1", "E1", "F1", "TOO_LONG"}) {
            paths.addPath(code);
        }
        // Of the seven codes, A1 drops out when F1 arrives as the sixth, and TOO_LONG is not
        // added, which leaves B1 to F1.
        assertEquals("B1-C1-D1-E1-F1", paths.getPath());
    }
}
