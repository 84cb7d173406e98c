/*
 * Robolectric tests of the BeautyManager that a VideoManager hands out. One checks that a saved
 * gear reaches the engine's parameters. One checks that classic levels fall back to level 2 or
 * switch beauty off. One checks that the classic panel tags its click event with the room and
 * living state. One checks that the filter tab loads after the host first reports a failure. Each
 * test builds a fresh engine on the test application. The popup tests need an activity's content
 * view as the anchor and an idle main looper before the popup's views exist.
 */
package app.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.beauty.callback.BeautyEventListener;
import app.beauty.callback.BeautyListener;
import app.beauty.model.BeautyLevelConfig;
import app.beauty.model.BeautyLevelConfig2;
import app.beauty.model.TabConfig;
import app.beauty.popup.BeautyPopupWindow;

import com.quavatro.meelivevideo.VideoManager;

import torviNor.beauty.track.TrackBeautyClick;
import torviNor.beauty.ui.FilterTab;
import torviNor.beauty.ui.OldBeautyTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BeautyManagerTest {

    @Test
    public void savedGearIsAppliedToTheEngineAndPanelStateIsSavedOnDismiss() {
        Application app = RuntimeEnvironment.getApplication();
        VideoManager engine = new VideoManager(app);
        BeautyManager manager = engine.getBeautyManager();

        TabConfig panel = new TabConfig();
        panel.tabModel = 2;
        // Both configs are saved before switchMode(2), so the engine parameters asserted next come
        // from these stored values.
        manager.configStore.savePanelConfig(panel);
        BeautyLevelConfig2 gear = new BeautyLevelConfig2();
        gear.level = 4;
        manager.configStore.saveBeautyLevel(gear);

        manager.switchMode(2);
        // gear 4 presets: white 80, smoothing 70, face lift 70
        assertEquals(0.8f, engine.getParamBeauty(2), 0.001f);
        assertEquals(0.7f, engine.getParamBeauty(1), 0.001f);
        assertEquals(0.7f, engine.getParamFaceReshape(0), 0.001f);
        assertTrue(engine.isBeautyEnabled());
        assertTrue(manager.isSupported(0));
        // persisted: another store under the same name reads the gear back
        assertEquals(4, new ConfigStore(app, "common").getBeautyLevel().level);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.findViewById(android.R.id.content);
        // The fifth argument is the living flag. It is false here, while the classic-panel test
        // passes true and expects the event's living field to read "living".
        BeautyPopupWindow popup = manager.createPopup(0, activity, anchor, "live-1", false, 0, 0, 0);
        // Idling the main looper runs the posted work that shows the popup, so isShowing is only
        // checked after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        // Dismissing the popup saves the panel state. newTab reads back as 4, and tabModel keeps
        // the 2 saved before.
        popup.dismiss();
        assertFalse(popup.isShowing());
        TabConfig saved = manager.configStore.getPanelConfig();
        assertEquals(4, saved.newTab);
        assertEquals(2, saved.tabModel);
    }

    @Test
    public void classicLevelBelowRangeFallsBackToLevelTwoAndLevelMinusOneTurnsBeautyOff() {
        Application app = RuntimeEnvironment.getApplication();
        VideoManager engine = new VideoManager(app);
        BeautyManager manager = engine.getBeautyManager();
        ConfigStore store = new ConfigStore(app, "classic");

        // A freshly built BeautyLevelConfig has a level below the accepted range. Applying it
        // rewrites the stored level to 2 and turns beauty on.
        store.saveBeautyConfig(new BeautyLevelConfig());
        manager.applyBeautyConfig(store);
        assertEquals(2, store.getBeautyConfig().level);
        assertTrue(engine.isBeautyEnabled());
        assertTrue(store.isEffective());

        BeautyLevelConfig off = new BeautyLevelConfig();
        off.level = -1;
        off.white = 0;
        off.skin = 0;
        off.eye = 0;
        off.shrinkFace = 0;
        store.saveBeautyConfig(off);
        // Beauty is disabled before applying, so the assertion shows that level -1 with all
        // strengths at zero does not turn it back on. The store is also marked not effective.
        engine.enableBeauty(false);
        manager.applyBeautyConfig(store);
        assertFalse(engine.isBeautyEnabled());
        assertFalse(store.isEffective());
    }

    @Test
    public void classicBeautyPanelReportsTheRoomAndLivingStateItWasOpenedFor() {
        Application app = RuntimeEnvironment.getApplication();
        // The engine reports only FEATURE_FILTER as supported, so every other feature reads as
        // unsupported while the panel is open.
        VideoManager engine = new VideoManager(app) {
            @Override
            public boolean isSupport(int feature) {
                return feature == FEATURE_FILTER;
            }
        };
        BeautyManager manager = engine.getBeautyManager();
        List<TrackBeautyClick> clicks = new ArrayList<>();
        // Only TrackBeautyClick events are kept, so a size of 1 means the single radio click
        // produced exactly one such event.
        manager.setListener(new Host() {
            @Override
            public void onTrack(Object event) {
                if (event instanceof TrackBeautyClick) {
                    clicks.add((TrackBeautyClick) event);
                }
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.findViewById(android.R.id.content);
        BeautyPopupWindow popup = manager.createPopup(0, activity, anchor, "live-9", true, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        OldBeautyTab classic = find(popup.getContentView(), OldBeautyTab.class);
        classic.radioLevel1.performClick();

        assertEquals(1, clicks.size());
        // The live id and the living text come from the "live-9" and true arguments passed to
        // createPopup.
        assertEquals("live-9", clicks.get(0).live_id);
        assertEquals("living", clicks.get(0).living);
    }

    @Test
    public void filterListLoadsOnceTheHostAnswersAfterAFailedRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A filters folder with Res/config.json holding two entries is written before the engine
        // is built. The host later answers with this folder's path.
        File folder = new File(app.getFilesDir(), "filters");
        new File(folder, "Res").mkdirs();
        Files.write(new File(folder, "Res/config.json").toPath(),
                "[{\"name\":\"原图\",\"bundleName\":\"none\"},{\"name\":\"清新\",\"bundleName\":\"fresh\"}]"
                        .getBytes(StandardCharsets.UTF_8));
        VideoManager engine = new VideoManager(app);
        BeautyManager manager = engine.getBeautyManager();
        TabConfig panel = new TabConfig();
        panel.newTab = 0;
        manager.configStore.savePanelConfig(panel);
        List<String> requests = new ArrayList<>();
        manager.setListener(new Host() {
            @Override
            public void onEvent(int panelType, BeautyEventListener eventListener) {
                // The first call answers with a failure event carrying code 1, and each later call
                // answers with the folder path. A loaded list therefore proves that a second
                // request was made.
                synchronized (requests) {
                    requests.add("filters");
                    if (requests.size() == 1) {
                        eventListener.onActionEvent(0, 1, "download failed");
                    } else {
                        eventListener.onTextEvent(0, folder.getAbsolutePath());
                    }
                }
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.findViewById(android.R.id.content);
        BeautyPopupWindow popup = manager.createPopup(0, activity, anchor, "live-1", false, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        FilterTab filters = find(popup.getContentView(), FilterTab.class);
        // Polls for up to 100 rounds of a 20 ms sleep plus 100 ms of main-looper time. This lets
        // the load and its retry post their results. The loop stops as soon as the adapter has
        // items.
        for (int i = 0; i < 100 && filters.filterAdapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }

        // Two items match the two config entries, and two requests show that the failure was
        // followed by exactly one retry.
        assertEquals(2, filters.filterAdapter.getItemCount());
        assertEquals(2, requests.size());
    }

    /**
     * Depth-first search of the view tree, root included. It returns the first view of the given
     * type, or null when no view matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A listener with empty callbacks, so each test overrides only the callback it observes.
     */
    private static class Host implements BeautyListener {
        @Override
        public void onTrack(Object event) {
        }

        @Override
        public void onOpenUrl(String url, String title) {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onEvent(int panelType, BeautyEventListener eventListener) {
        }
    }
}
