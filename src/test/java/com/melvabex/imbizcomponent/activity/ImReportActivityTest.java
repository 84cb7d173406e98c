package com.melvabex.imbizcomponent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.melvabex.imbizcomponent.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import standin.server.AppServerRule;

/** The report screen (/im/report): a reason, submit, the server holds the report. */
@RunWith(RobolectricTestRunner.class)
public class ImReportActivityTest {

    @Rule
    public final AppServerRule sdk = new AppServerRule();

    @Before
    public void setUp() throws Exception {
        sdk.awaitKey("SG_USER_REPORT");
        sdk.signIn(7);
    }


    @SuppressWarnings("unchecked")
    private List<JsonObject> reports() throws Exception {
        Object data = sdk.server.store().table("im").get("data");
        if (data == null) {
            return java.util.Collections.emptyList();
        }
        Field field = data.getClass().getDeclaredField("reports");
        field.setAccessible(true);
        return (List<JsonObject>) field.get(data);
    }

    @Test
    public void submittingAReasonReportsTheUserAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImReportActivity.class)
                .putExtra("targetId", 8L).putExtra("conversationType", 1);
        ActivityController<ImReportActivity> controller = Robolectric.buildActivity(ImReportActivity.class, intent).setup();
        ImReportActivity activity = controller.get();

        activity.findViewById(R.id.submit).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reports().isEmpty());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn2).performClick();
        activity.findViewById(R.id.submit).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(activity.isFinishing());
        assertEquals(1, reports().size());
        assertEquals("{\"uid\":7,\"target_id\":8,\"report_type\":[2],\"business\":\"all\"}", reports().get(0).toString());
    }
}
