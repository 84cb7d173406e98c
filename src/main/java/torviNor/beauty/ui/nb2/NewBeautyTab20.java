/*
 * Shows a row of beauty level buttons, saves the chosen level and pushes that level's beauty
 * values into the VideoManager. Checking a button writes the level into the config, saves it
 * through beautyManager, then calls applyBeautyLevels, which reads per-item values from that
 * level's advanced config and falls back to each item's default. A further click on a selected
 * non-zero level opens an AdvancedTab20 panel in contentFrame. The panel is cross-faded with the
 * button row, and mainEnabled and subEnabled stay false until onClose restores them. The seek bar
 * area grows or shrinks in height when the enabled state changes.
 */
package torviNor.beauty.ui.nb2;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import app.beauty.ConfigStore;
import app.beauty.model.BeautyConfigBase;
import app.beauty.model.BeautyItem;
import app.beauty.model.BeautyLevelConfig2;
import app.beauty.model.NewBeautyConfig;
import app.beauty.popup.BeautyPopupWindow;

import torviNor.beauty.ui.BaseTab;

import com.blankj.utilcode.util.ScreenUtils;
import com.quavatro.meelivevideo.R;
import com.quavatro.meelivevideo.VideoManager;

import app.device.DensityUtil;

import java.util.List;

public class NewBeautyTab20 extends BaseTab implements AdvancedTab20.AdvancedTabListener {

    public FrameLayout contentFrame;
    public AdvancedTab20 advancedTab;
    public View progressView;
    public RadioGroup radioGroup;
    public SeekBar seekBar;
    public SeekBar seekBarIndicator;
    /**
     * Full height of progressView, measured once in initView2; the height animator runs between 0
     * and this value.
     */
    public int progressHeight;
    public View changeView;
    public View sugView;
    /**
     * Both flags are cleared while the advanced panel is open and set again by onClose.
     */
    public boolean mainEnabled = true;
    public boolean subEnabled = true;

    /**
     * Each animator is created on first use and reused; its listeners are replaced on each run and
     * removed on detach.
     */
    public ValueAnimator heightAnimator;
    public ObjectAnimator groupFadeOut;
    public ObjectAnimator advancedFadeIn;
    public ObjectAnimator advancedSlideIn;

    public NewBeautyTab20(Context context, BeautyPopupWindow beautyWindow, ConfigStore beautyManager, VideoManager videoManager, int filterType) {
        super(context, beautyWindow, beautyManager, videoManager, filterType, "新版美颜");
        initView2();
    }

    private void initView2() {
        // The inflated root is replaced by bw_filter_root, so every lookup below searches inside
        // it.
        ViewGroup one = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mv_lib_layout_beauty_window_new_beauty, this, true);
        one = one.findViewById(R.id.bw_filter_root);
        contentFrame = one.findViewById(R.id.fl_content);
        progressView = one.findViewById(R.id.fl_progress);
        seekBar = one.findViewById(R.id.bw_filter_seekbar);
        seekBarIndicator = one.findViewById(R.id.bw_filter_seekbar_indicator);
        // progressView has not been laid out yet, so it is measured by hand here before it is
        // hidden.
        measureView(progressView);
        progressHeight = progressView.getMeasuredHeight();
        seekBar.setMax(100);
        seekBarIndicator.setMax(100);
        // The indicator only mirrors a value, so it is disabled and takes no touch input.
        seekBarIndicator.setEnabled(false);
        progressView.setVisibility(GONE);

        radioGroup = one.findViewById(R.id.rg_beauty);
        int width = DensityUtil.getScreenWidth(context);
        // Each button gets an equal slot of the screen width minus its own size, and half the rest
        // goes to each side. For example, a 1080 px screen with 6 buttons of 120 px gives 180 -
        // 120 = 60, so 30 px on each side.
        int margin = width / radioGroup.getChildCount() - context.getResources().getDimensionPixelOffset(R.dimen.dimens_beauty_level_size);
        margin /= 2;
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton childAt = (RadioButton) radioGroup.getChildAt(i);
            RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) childAt.getLayoutParams();
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            childAt.setLayoutParams(layoutParams);

            // Buttons show their index as the label; the checked handler clears it while a
            // non-zero level is selected and restores it on uncheck.
            childAt.setText(String.valueOf(i));

            final int index = i;
            childAt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                    if (isChecked) {
                        if (index != 0) {
                            v.setText("");
                        }
                        // The level is saved through onReset before the values are applied,
                        // because findLevelValue reads the level back from beautyManager, not from
                        // getConfig().
                        getConfig().level = index;
                        onReset();
                        // Tag 1 means just selected; a click moves it to 2, and a click at 2 opens
                        // the advanced panel.
                        v.setTag(1);
                        applyBeautyLevels();
                    } else {
                        v.setText(String.valueOf(index));
                        v.setTag(0);
                    }
                }
            });
            childAt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tags are set only by the checked listener and startLoading, so until then a
                    // click does nothing here.
                    if (!(v.getTag() instanceof Integer)) {
                        return;
                    }
                    // 标记 1：刚选中；2：再次点击已选中的档位时打开高级设置
                    int clickState = (int) childAt.getTag();
                    if (clickState == 1) {
                        v.setTag(2);
                    } else if (clickState == 2) {
                        // Level 0 never opens the advanced panel.
                        if (index != 0) {
                            showAdvanced(index);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void startLoading() {
        super.startLoading();
        BeautyLevelConfig2 config = this.getConfig();
        int index = config.level;
        // config.level must lie between 0 and the button count minus one, otherwise getChildAt
        // returns null and the next line throws.
        RadioButton childAt = (RadioButton) radioGroup.getChildAt(index);
        // A state change fires the checked listener, which saves and applies the level. The tag is
        // then forced to 2, so the first click on the restored level opens the advanced panel.
        childAt.setChecked(true);
        childAt.setTag(2);

        // After switching to beauty mode 1 with beauty 2.0 on, the values are applied again, which
        // also covers a button that was already checked and fired no listener.
        videoManager.setBeautyMode(1);
        videoManager.setEnableBeauty20(true);

        applyBeautyLevels();
    }

    @Override
    public BeautyConfigBase initView() {
        // Without a beautyManager there is no stored config to return.
        if (beautyManager == null) {
            return null;
        }
        return beautyManager.getBeautyLevel20();
    }

    @Override
    public void onReset() {
        if (beautyManager != null) {
            beautyManager.saveBeautyLevel20(getConfig());
        }
    }

    @Override
    public BeautyLevelConfig2 getConfig() {
        return (BeautyLevelConfig2) super.getConfig();
    }

    /**
     * 把当前档位的美颜参数应用到 VideoManager
     */
    public void applyBeautyLevels() {
        NewBeautyConfig advanced20Config = beautyManager.getAdvanced20Config(getConfig().level);
        List<BeautyItem> beautyItems = AdvancedTab20.buildItemsFor(beautyManager);

        // An empty selection or the preset name applies each item's default value. Any other
        // selection applies the values stored for this level, with the default as fallback.
        if (TextUtils.isEmpty(advanced20Config.selectedName) || "预设".equals(advanced20Config.selectedName)) {
            for (int i = 0; i < beautyItems.size(); i++) {
                BeautyItem item = beautyItems.get(i);
                String ms = item.name;
                // selectedName is overwritten with each item's name in turn, so after a non-empty
                // loop it holds the last item's name.
                advanced20Config.selectedName = ms;
                // indexOfBeauty gives the item's default value, or -1 when the name is not in the
                // list.
                int kk = indexOfBeauty(ms);
                AdvancedTab20.applyBeautyValue(videoManager, ms, kk);
            }
        } else {
            for (int i = 0; i < beautyItems.size(); i++) {
                BeautyItem item = beautyItems.get(i);
                String ms = item.name;
                advanced20Config.selectedName = ms;
                // A valueMap entry of 40 for an item yields 40; a missing entry yields that item's
                // default.
                Integer value = findLevelValue(ms, indexOfBeauty(ms));
                if (value == null) {
                    continue;
                }
                AdvancedTab20.applyBeautyValue(videoManager, advanced20Config.selectedName, value);
            }
        }
    }

    /**
     * 返回指定美颜项的默认值，找不到时返回 -1
     *
     * @param beautyType
     * @return
     */
    private int indexOfBeauty(String beautyType) {
        // The list is rebuilt on every call and searched by name; the first match wins.
        List<BeautyItem> beautyItems = AdvancedTab20.buildItemsFor(beautyManager);
        for (int i = 0; i < beautyItems.size(); i++) {
            BeautyItem item = beautyItems.get(i);
            if (item.name.equals(beautyType)) {
                return item.defaultValue;
            }
        }
        return -1;
    }

    public int findLevelValue(String beautyType, int fallback) {
        // The level comes from the config stored in beautyManager, so a new level must be saved
        // before this runs.
        BeautyLevelConfig2 gBeautyLevel2 = beautyManager.getBeautyLevel20();
        NewBeautyConfig newBeautyConfig = beautyManager.getAdvanced20Config(gBeautyLevel2.level);
        Integer v = newBeautyConfig.valueMap.get(beautyType);
        return v != null ? v : fallback;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // There is nothing to animate until progressView has been found.
        if (progressView == null) {
            return;
        }
        // Each branch returns early when the view is already in the target state, so repeated
        // calls do not restart the animation.
        if (enabled) {
            if (progressView.getVisibility() == VISIBLE) {
                return;
            }
            animateProgress(true);
        } else {
            if (progressView.getVisibility() == GONE) {
                return;
            }
            animateProgress(false);
        }
    }

    private void animateProgress(final boolean expand) {
        // A single animator, 0 to progressHeight over 300 ms, serves both directions.
        if (heightAnimator == null) {
            heightAnimator = ValueAnimator.ofInt(0, progressHeight);
            heightAnimator.setDuration(300);
            heightAnimator.setInterpolator(new FastOutSlowInInterpolator());
        }
        // Old listeners go first, so only the expand flag of the latest call decides the end
        // state.
        heightAnimator.removeAllListeners();
        heightAnimator.removeAllUpdateListeners();
        heightAnimator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams parentLP = progressView.getLayoutParams();
            if (parentLP == null) {
                return;
            }
            // Every frame writes the animated height into the layout params, and setLayoutParams
            // triggers the relayout.
            parentLP.height = (Integer) animation.getAnimatedValue();
            progressView.setLayoutParams(parentLP);
        });
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The view is made visible at the start of both directions so the shrink can be
                // seen, and it is hidden only after a collapse ends.
                getProgressView(NewBeautyTab20.this).setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!expand) {
                    getProgressView(NewBeautyTab20.this).setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Expanding plays 0 to progressHeight; collapsing reverses it back to 0.
        if (expand) {
            heightAnimator.start();
        } else {
            heightAnimator.reverse();
        }
    }

    /**
     * advancedTab must already exist, because the slide and fade animators target it when first
     * created; showAdvanced creates it before calling this.
     */
    private void animateAdvanced(final boolean show) {

        if (groupFadeOut == null) {
            groupFadeOut = ObjectAnimator.ofFloat(radioGroup, "alpha", 1f, 0f);
            groupFadeOut.setInterpolator(new LinearInterpolator());
        }
        if (advancedSlideIn == null) {
            // The panel slides in from 50 dp to the right over 200 ms; hiding does not reverse
            // this slide.
            advancedSlideIn = ObjectAnimator.ofFloat(advancedTab, "translationX", DensityUtil.dp2px(getContext(), 50f),  0f);
            advancedSlideIn.setDuration(200);
        }
        groupFadeOut.removeAllListeners();
        groupFadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getRadioGroup(NewBeautyTab20.this).setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A view becomes GONE only when its alpha ended at 0, so one listener serves both
                // the forward and the reversed run.
                if (getRadioGroup(NewBeautyTab20.this).getAlpha() == 0f) {
                    getRadioGroup(NewBeautyTab20.this).setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (advancedFadeIn == null) {
            advancedFadeIn = ObjectAnimator.ofFloat(advancedTab, "alpha", 0f, 1f);
            advancedFadeIn.setInterpolator(new LinearInterpolator());
        }
        advancedFadeIn.removeAllListeners();
        advancedFadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getAdvancedTab(NewBeautyTab20.this).setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getAdvancedTab(NewBeautyTab20.this).getAlpha() == 0f) {
                    getAdvancedTab(NewBeautyTab20.this).setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (show) {
            // Showing fades the row out in 100 ms while the panel fades in over 200 ms. Hiding
            // swaps the durations and reverses both fades, ending with the row at alpha 1 and the
            // panel at 0.
            groupFadeOut.setDuration(100);
            advancedFadeIn.setDuration(200);
            groupFadeOut.start();
            advancedFadeIn.start();
            advancedSlideIn.start();
        } else {
            groupFadeOut.setDuration(200);
            advancedFadeIn.setDuration(100);
            groupFadeOut.reverse();
            advancedFadeIn.reverse();
        }
    }

    public void showAdvanced(int gear) {
        if (advancedTab == null) {
            // The panel is built once, wired to the shared seek bars and to this listener, and
            // added to contentFrame; later calls only set the gear.
            advancedTab = new AdvancedTab20(context, callbacks, beautyManager, videoManager);
            advancedTab.setLiveId(liveId);
            advancedTab.setLivingState(living);
            advancedTab.bindSeekBars(seekBar, seekBarIndicator);
            advancedTab.setAdvancedTabListener(this);
            contentFrame.addView(advancedTab);
        }
        advancedTab.setGear(gear);
        animateAdvanced(true);
        if (changeView != null) {
            changeView.setVisibility(GONE);
        }
        if (sugView != null) {
            sugView.setVisibility(GONE);
        }
        mainEnabled = false;
        subEnabled = false;
    }

    @Override
    public void onClose() {
        // Called back by AdvancedTab20; it reverses the cross-fade and shows again the views that
        // showAdvanced hid.
        animateAdvanced(false);
        if (changeView != null) {
            changeView.setVisibility(VISIBLE);
        }
        if (sugView != null) {
            sugView.setVisibility(VISIBLE);
        }
        mainEnabled = true;
        subEnabled = true;
    }

    public void setChangeView(View changeView) {
        this.changeView = changeView;
    }

    public boolean isMainEnabled() {
        return mainEnabled;
    }

    public boolean isSubEnabled() {
        return subEnabled;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel runs before the listeners are removed, so a running animation still delivers its
        // end callback.
        if (groupFadeOut != null) {
            groupFadeOut.cancel();
            groupFadeOut.removeAllListeners();
        }
        if (advancedFadeIn != null) {
            advancedFadeIn.cancel();
            advancedFadeIn.removeAllListeners();
        }
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator.removeAllListeners();
        }
        if (advancedSlideIn != null) {
            advancedSlideIn.cancel();
        }
    }

    /**
     * These static accessors let the anonymous listeners read this tab's current fields.
     */
    public static View getProgressView(NewBeautyTab20 t) {
        return t.progressView;
    }

    public static RadioGroup getRadioGroup(NewBeautyTab20 t) {
        return t.radioGroup;
    }

    public static AdvancedTab20 getAdvancedTab(NewBeautyTab20 t) {
        return t.advancedTab;
    }

    public void setSugView(View sugView) {
        this.sugView = sugView;
    }

    private void measureView(View view) {
        // Only a view with no measured width yet is measured, with the screen width as the upper
        // bound in both directions.
        if (view != null && view.getMeasuredWidth() == 0) {
            int measureSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST);
            view.measure(measureSpec, measureSpec);
        }
    }
}
