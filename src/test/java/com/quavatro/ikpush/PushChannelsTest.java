/*
 * Checks that each push channel's entry point hands its message to the single listener set on
 * PushManager, tagged with a channel number. A message is delivered either by broadcasting the
 * channel's intent to the app's own package or by creating its click-through activity. The main
 * looper is then idled so the receiver runs before the assertions. The listener sorts text
 * payloads and JSON payloads into separate lists and records every channel number in arrival
 * order. setUp installs the listener on the shared PushManager instance and tearDown clears it
 * again.
 */
package com.quavatro.ikpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.infra.push.PushManager;
import com.infra.push.PushMessageListener;
import com.quavatro.ikpush.platform.huawei.HuaWeiPushDispatcher;
import com.quavatro.ikpush.platform.oppo.OppoPushDispatcher0;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushChannelsTest {
    /**
     * texts and jsons are kept apart, while channels holds one entry per callback of either kind,
     * so its order interleaves both.
     */
    private final List<String> texts = new ArrayList<>();
    private final List<JSONObject> jsons = new ArrayList<>();
    private final List<Integer> channels = new ArrayList<>();

    @Before
    public void setUp() {
        PushManager.getInstance().setMessageListener(new PushMessageListener() {
            @Override
            public void receiveText(Context context, int channelType, String text) {
                channels.add(channelType);
                texts.add(text);
            }

            @Override
            public void receiveJson(Context context, int channelType, JSONObject json) {
                channels.add(channelType);
                jsons.add(json);
            }
        });
    }

    @After
    public void tearDown() {
        PushManager.getInstance().setMessageListener(null);
    }

    @Test
    public void xiaomiPassThroughReachesListenerOncePerTaskId() {
        Application app = RuntimeEnvironment.getApplication();
        // The same task id is sent twice. Only one JSON reaches the listener, so the second
        // broadcast is dropped as a duplicate.
        for (int i = 0; i < 2; i++) {
            // setPackage confines the broadcast to this app, so only the app's own registered
            // receiver handles it.
            Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName());
            intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("{\"taskid\":\"mi-1\",\"busi_type\":\"im_notify\"}"));
            app.sendBroadcast(intent);
            // Idling runs the queued receiver now. Without it, the counts would be read before
            // delivery.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, jsons.size());
        assertEquals("im_notify", jsons.get(0).optString("busi_type"));
        // The first recorded channel number is the one this receiver passes to the listener.
        assertEquals(Integer.valueOf(3), channels.get(0));

        // without a task id the message cannot be deduplicated and is dropped
        Intent noTask = new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName());
        noTask.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("{\"link\":\"sg://x\"}"));
        app.sendBroadcast(noTask);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, jsons.size());
    }

    @Test
    public void huaweiNotificationClickHandsLinkOnAndCloses() {
        Intent intent = new Intent().putExtra("data", "{\"link\":\"sg://wolf/game\",\"taskid\":\"hw-1\"}");
        // create() runs the activity's onCreate, which reads the data extra, hands the link to
        // receiveText and finishes the activity.
        ActivityController<HuaWeiPushDispatcher> controller = Robolectric.buildActivity(HuaWeiPushDispatcher.class, intent).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, texts.size());
        assertEquals("sg://wolf/game", texts.get(0));
        assertEquals(Integer.valueOf(8), channels.get(0));
        assertTrue(controller.get().isFinishing());

        // a payload without a link opens nothing
        Robolectric.buildActivity(HuaWeiPushDispatcher.class, new Intent().putExtra("data", "{\"taskid\":\"hw-2\"}")).create();
        // The task id differs from the first payload's, so the count stays at one because there is
        // no link, not because of deduplication.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, texts.size());
    }

    @Test
    public void vivoJPushAndOppoHandTheirMessagesOnUnderTheirChannels() {
        Application app = RuntimeEnvironment.getApplication();
        // vivo: a tapped notification's skip content
        app.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.EXTRA_SKIP_CONTENT, "{\"link\":\"sg://vivo\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // JPush: a pass-through message whose body is no JSON object is read from its extra
        CustomMessage custom = new CustomMessage();
        // With this body no JSON can come from message, so the busi_type asserted at the end can
        // only have come from extra.
        custom.message = "not json";
        custom.extra = "{\"taskid\":\"jp-1\",\"busi_type\":\"im_notify\"}";
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE, custom));
        shadowOf(Looper.getMainLooper()).idle();
        // OPPO: the notification's click trampoline
        Robolectric.buildActivity(OppoPushDispatcher0.class, new Intent().putExtra("data", "{\"link\":\"sg://oppo\"}")).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("sg://vivo", "sg://oppo"), texts);
        assertEquals("im_notify", jsons.get(0).optString("busi_type"));
        // The order follows delivery: vivo's text, then JPush's JSON, then OPPO's text. That is
        // also why texts has no entry for the middle message.
        assertEquals(Arrays.asList(10, 2, 9), channels);
    }
}
