/*
 * Holds the basic and new beauty tabs stacked in one container, giving both the same change view
 * and passing the live id and living state on to each. setMode and setModeSilently swap visibility
 * and loading between them. setMode also runs fade and slide animators that are kept in fields and
 * reused, and onDetachedFromWindow cancels all three. isReady and isSecondaryOptionActive ask
 * whichever tab belongs to the current mode.
 */
package torviNor.beauty.ui.nb2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.beauty.ConfigStore;
import app.beauty.model.BeautyConfigBase;
import app.beauty.popup.BeautyPopupWindow;
import app.device.DensityUtil;
import torviNor.beauty.ui.BaseTab;
import torviNor.beauty.ui.NewBeautyTab;

import com.quavatro.meelivevideo.VideoManager;

/**
 * 美颜控制台的“美颜”标签容器。
 * <p>
 * 内部叠放两种模式：
 * <ul>
 *   <li>模式 2：基础美颜 Tab（{@link NewBeautyTab}）。</li>
 *   <li>模式 5：新版美颜 Tab（{@link NewBeautyTab20}）。</li>
 * </ul>
 * <p>
 * 模式切换通过 {@link #setMode(int)}（带动画）或 {@link #setModeSilently(int)}（无动画）生效。
 */
public class BeautyTab20 extends BaseTab {

    /**
     * 当前模式：2 为基础美颜，5 为新版美颜。
     */
    public int mode = 2;

    /**
     * Created in setupTabs from the constructor, so both child tabs exist once construction ends.
     */
    public NewBeautyTab normalTab;

    public NewBeautyTab20 sugTab;

    /** 渐隐/渐显动画。 */
    public ObjectAnimator fadeOutAnimator;
    public ObjectAnimator fadeInAnimator;
    /** 平移动画。 */
    public ObjectAnimator translationAnimator;
    /**
     * Distance the incoming tab slides in from, converted to pixels with DensityUtil each time an
     * animation starts.
     */
    public static final int TRANSLATION_DP = 50;

    /**
     * Passes 4 and the label to BaseTab. view goes to both child tabs, sugView only to the new
     * one.
     */
    public BeautyTab20(Context context, BeautyPopupWindow popupWindow, ConfigStore configStore, VideoManager videoManager, View view, View sugView) {
        super(context, popupWindow, configStore, videoManager, 4, "美颜");
        setupTabs(view,sugView);
    }

    @Override
    public BeautyConfigBase initView() {
        return null;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void setLiveId(String liveId) {
        super.setLiveId(liveId);
        normalTab.setLiveId(liveId);
        sugTab.setLiveId(liveId);
    }

    @Override
    public void setLivingState(boolean living) {
        super.setLivingState(living);
        normalTab.setLivingState(living);
        sugTab.setLivingState(living);
    }

    /**
     * Both child tabs share the same change view. They receive liveId and living here, and again
     * from setLiveId and setLivingState, which createTabs calls after construction.
     */
    private void setupTabs(View view, View sugView) {
        normalTab = new NewBeautyTab(context, callbacks, beautyManager, videoManager, 2);
        normalTab.setChangeView(view);
        normalTab.setLiveId(liveId);
        normalTab.setLivingState(living);
        addView(normalTab);
        sugTab = new NewBeautyTab20(context, callbacks, beautyManager, videoManager, 5);
        sugTab.setChangeView(view);
        sugTab.setSugView(sugView);
        sugTab.setLiveId(liveId);
        sugTab.setLivingState(living);
        addView(sugTab);
    }

    /** 播放模式切换的渐隐与平移动画。 */
    private void animateSwitch(boolean toSugMode) {
        // The fade animators are created once with fixed targets and directions (normalTab alpha 1
        // to 0, sugTab 0 to 1), then reused. Switching to the new tab plays them forward,
        // normalTab fading out in 100 ms while sugTab fades in over 300 ms; switching back
        // reverses them with the durations swapped. The translation animator is cancelled and
        // rebuilt each time for the tab being shown, sliding it from 50 dp to 0 in 200 ms.
        if (fadeOutAnimator == null) {
            fadeOutAnimator = ObjectAnimator.ofFloat(normalTab, "alpha", 1f, 0f);
            fadeOutAnimator.setInterpolator(new LinearInterpolator());
        }
        if (fadeInAnimator == null) {
            fadeInAnimator = ObjectAnimator.ofFloat(sugTab, "alpha", 0f, 1f);
            fadeInAnimator.setInterpolator(new LinearInterpolator());
        }
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
        if (toSugMode) {
            fadeOutAnimator.setDuration(100);
            fadeInAnimator.setDuration(300);
            fadeOutAnimator.start();
            fadeInAnimator.start();
            translationAnimator = ObjectAnimator.ofFloat(sugTab, "translationX",
                    DensityUtil.dpToPx(getContext(), TRANSLATION_DP), 0);
        } else {
            fadeOutAnimator.setDuration(300);
            fadeInAnimator.setDuration(100);
            // 反向播放，回到初始态
            fadeOutAnimator.reverse();
            fadeInAnimator.reverse();
            translationAnimator = ObjectAnimator.ofFloat(normalTab, "translationX",
                    DensityUtil.dpToPx(getContext(), TRANSLATION_DP), 0);
        }
        translationAnimator.setDuration(200);
        translationAnimator.start();
    }

    /**
     * @return 当前模式（2 为基础美颜，5 为新版美颜）。
     */
    public int getMode() {
        return mode;
    }

    /**
     * 返回当前模式下子 Tab 的状态，子 Tab 不存在时返回 false。
     */
    public boolean isReady() {
        if (mode == 2) {
            return normalTab != null && normalTab.isMainVisible();
        }
        if (mode == 5) {
            return sugTab != null && sugTab.isMainEnabled();
        }
        return false;
    }

    /**
     * 仅在新版美颜模式下返回其子开关状态，否则返回 false。
     */
    public boolean isSecondaryOptionActive() {
        if (mode == 5) {
            return sugTab.isSubEnabled();
        }
        return false;
    }

    /**
     * 切换美颜模式并播放切换动画。
     */
    public void setMode(int newMode) {
        // Any value other than 2 shows the new tab, but the value itself is stored, so 3, for
        // example, shows the new tab while isReady returns false.
        mode = newMode;
        if (newMode == 2) {
            sugTab.setVisibility(GONE);
            sugTab.stopLoading();
            normalTab.setVisibility(VISIBLE);
            normalTab.startLoading();
            animateSwitch(false);
        } else {
            sugTab.setVisibility(VISIBLE);
            sugTab.startLoading();
            normalTab.setVisibility(GONE);
            normalTab.stopLoading();
            animateSwitch(true);
        }
    }

    /**
     * 切换美颜模式，不播放动画。
     */
    public void setModeSilently(int newMode) {
        // This is the same switch as setMode, but the fades are stopped and the shown tab is
        // made fully opaque; the translation left by earlier animations is not touched.
        mode = newMode;
        // Cancelling leaves alpha wherever the fade stopped, which is why the shown tab is set
        // back to 1 below.
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }
        if (newMode == 2) {
            sugTab.setVisibility(GONE);
            sugTab.stopLoading();
            normalTab.setAlpha(1f);
            normalTab.setVisibility(VISIBLE);
            normalTab.startLoading();
        } else {
            sugTab.setAlpha(1f);
            sugTab.setVisibility(VISIBLE);
            sugTab.startLoading();
            normalTab.setVisibility(GONE);
            normalTab.stopLoading();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops any fade or slide still running once the container leaves the window.
        super.onDetachedFromWindow();
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
    }
}
