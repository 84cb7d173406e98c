package app.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import app.beauty.model.BeautyLevelConfig;
import app.beauty.model.BeautyLevelConfig2;
import app.beauty.model.TabConfig;
import app.beauty.popup.BeautyPopupWindow;

import com.quavatro.meelivevideo.VideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeautyManagerTest {

    @Test
    public void savedGearIsAppliedToTheEngineAndPanelStateIsSavedOnDismiss() {
        Application app = RuntimeEnvironment.getApplication();
        VideoManager engine = new VideoManager(app);
        BeautyManager manager = engine.getBeautyManager();

        TabConfig panel = new TabConfig();
        panel.tabModel = 2;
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
        BeautyPopupWindow popup = manager.createPopup(0, activity, anchor, "live-1", false, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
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
        engine.enableBeauty(false);
        manager.applyBeautyConfig(store);
        assertFalse(engine.isBeautyEnabled());
        assertFalse(store.isEffective());
    }
}
