/*
 * Shows beauty levels as a row of numbered radio buttons and opens an advanced panel to tune a
 * chosen level. Checking a button stores the level in BeautyLevelConfig2, persists it and applies
 * that level's advanced values to the video manager. A further tap on the checked button opens
 * AdvancedTab for any level other than 0. AdvancedTab shares this tab's seek bars and calls
 * setSeekBarEnabled, which animates the height of the progress row. animateAdvancedPanel
 * cross-fades between the radio group and the panel, and onClose fades back. changeView is hidden
 * while the panel is open, and mainVisible records which view is shown.
 */
package torviNor.beauty.ui;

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

import com.blankj.utilcode.util.ScreenUtils;
import com.quavatro.meelivevideo.R;
import com.quavatro.meelivevideo.VideoManager;

import app.beauty.ConfigStore;
import app.beauty.model.BeautyConfigBase;
import app.beauty.model.BeautyItem;
import app.beauty.model.BeautyLevelConfig2;
import app.beauty.model.NewBeautyConfig;
import app.beauty.popup.BeautyPopupWindow;

import app.device.DensityUtil;

import java.util.List;

/**
 * 新版美颜
 */
public class NewBeautyTab extends BaseTab implements AdvancedTab.AdvancedTabListener {
    public FrameLayout contentFrame;
    public RadioGroup radioGroup;
    public AdvancedTab advancedTab;
    public View progressView;
    // 进度条控件
    public SeekBar seekBar;
    // 指示器seekBar
    public SeekBar indicatorSeekBar;
    /**
     * The measured height of the progress row, used as the full height in the open and close
     * animation.
     */
    public int contentHeight;
    /**
     * Shown while the level buttons are visible and hidden while the advanced panel is open.
     */
    public View changeView;
    public ValueAnimator heightAnimator;
    public ObjectAnimator radioFadeAnimator;
    public ObjectAnimator advancedFadeAnimator;
    public ObjectAnimator advancedSlideAnimator;
    public boolean mainVisible = true;

    public NewBeautyTab(Context context, BeautyPopupWindow window,
                        ConfigStore beautyManager, VideoManager videoManager, int tabId) {
        super(context, window, beautyManager, videoManager, tabId, "新版美颜");
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the animators and drops their listeners so no callback touches views after
        // detach; the slide animator has no listeners to remove.
        super.onDetachedFromWindow();
        if (radioFadeAnimator != null) {
            radioFadeAnimator.cancel();
            radioFadeAnimator.removeAllListeners();
        }
        if (advancedFadeAnimator != null) {
            advancedFadeAnimator.cancel();
            advancedFadeAnimator.removeAllListeners();
        }
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator.removeAllListeners();
        }
        if (advancedSlideAnimator != null) {
            advancedSlideAnimator.cancel();
        }
    }

    public void setChangeView(View changeView) {
        this.changeView = changeView;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.mv_lib_layout_beauty_window_new_beauty, this, true);
        ViewGroup sk_view = this.findViewById(R.id.bw_filter_root);
        contentFrame = sk_view.findViewById(R.id.fl_content);
        progressView = sk_view.findViewById(R.id.fl_progress);
        seekBar = sk_view.findViewById(R.id.bw_filter_seekbar);
        indicatorSeekBar = sk_view.findViewById(R.id.bw_filter_seekbar_indicator);
        // Measures the row before it is hidden so contentHeight holds its real height rather than
        // 0.
        measureView(progressView);
        contentHeight = progressView.getMeasuredHeight();
        seekBar.setMax(100);
        indicatorSeekBar.setMax(100);
        indicatorSeekBar.setEnabled(false);
        progressView.setVisibility(View.GONE);

        radioGroup = sk_view.findViewById(R.id.rg_beauty);
        // Centres each button in an equal slot of the screen width. Example: 1080 px across 6
        // buttons gives 180 px slots, and a 120 px button gets 30 px margins on each side.
        final int marginPx = (DensityUtil.getScreenWidth(context) / radioGroup.getChildCount() - context.getResources().getDimensionPixelOffset(R.dimen.dimens_beauty_level_size))/2;

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            final int level = i;
            RadioButton childAt = (RadioButton) radioGroup.getChildAt(i);
            RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) childAt.getLayoutParams();
            params.leftMargin = marginPx;
            params.rightMargin = marginPx;
            childAt.setLayoutParams(params);
            childAt.setText(String.valueOf(i));

            childAt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Tag states: 0 unchecked, 1 just checked, 2 checked and tapped again. A
                    // checked level other than 0 hides its number; an unchecked one shows it
                    // again.
                    if (isChecked) {
                        if (level != 0) {
                            buttonView.setText("");
                        }
                        // Saves the level, then applies the advanced values stored for it.
                        getConfig().level = level;
                        onReset();
                        buttonView.setTag(1);
                        refreshAdvancedValues();
                    } else {
                        buttonView.setText(String.valueOf(level));
                        buttonView.setTag(0);
                    }
                }
            });

            childAt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof Integer) {
                        int i = (int) childAt.getTag();
                        if (i == 1) {
                            v.setTag(2);
                        } else if(i == 2) {
                            if (level != 0) {
                                selectAdvancedGear(level);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 新版美颜页签展示时，根据当前档位，美颜的值做同步：
     * 1、如果当前档位对应的美颜值是预设值，则用默认值刷新
     * 2、如果当前档位对应的美颜值是自定义值，则用现保存的档位值刷新
     */
    private void refreshAdvancedValues() {
        BeautyLevelConfig2 config = getConfig();
        // If selectedName is empty or "预设", each preset item is applied at its default; otherwise
        // each is applied at its saved value, or its default if none is saved. After either loop,
        // selectedName holds the last preset item's name.
        NewBeautyConfig advancedLevelConfig = beautyManager.getAdvancedLevelConfig(config.level);
        List<BeautyItem> presetItemsFor = AdvancedTab.buildPresetItemsFor(this.beautyManager);
        if (TextUtils.isEmpty(advancedLevelConfig.selectedName) || "预设".equals(advancedLevelConfig.selectedName)) {
            for (int i = 0; i < presetItemsFor.size(); i++) {
                String name = presetItemsFor.get(i).name;
                advancedLevelConfig.selectedName = name;
                int itemDefault = getItemDefault(name);
                AdvancedTab.applyBeautyParam(videoManager, name, itemDefault);
            }
        } else {
            for (int i = 0; i < presetItemsFor.size(); i++) {
                String name = presetItemsFor.get(i).name;
                advancedLevelConfig.selectedName = name;
                Integer value = getSavedValue(name, getItemDefault(name));
                if (null != value) {
                    AdvancedTab.applyBeautyParam(videoManager, advancedLevelConfig.selectedName, value);
                }
            }
        }
    }

    @Override
    public void startLoading() {
        super.startLoading();
        int level = getConfig().level;
        // The saved level is used as a child index, so it must lie within the number of buttons.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(level);
        radioButton.setChecked(true);
        // Tag 2 is set after setChecked, which sets 1, so a single tap on the current level opens
        // the advanced panel.
        radioButton.setTag(2);
        videoManager.setBeautyMode(1);
        videoManager.setEnableBeauty20(false);
        refreshAdvancedValues();
    }

    @Override
    public BeautyConfigBase initView() {
        return beautyManager == null ? null : beautyManager.getBeautyLevel();
    }

    @Override
    public BeautyLevelConfig2 getConfig() {
        return (BeautyLevelConfig2) super.getConfig();
    }

    @Override
    public void onReset() {
        if (null != beautyManager) {
            beautyManager.saveBeautyLevel(getConfig());
        }
    }

    @Override
    public void onClose() {
        animateAdvancedPanel(false);
        if (null != changeView) {
            changeView.setVisibility(View.VISIBLE);
        }
        mainVisible = true;

    }

    private void selectAdvancedGear(int gear) {
        // Created and added to contentFrame on first use only; liveId and living are copied only
        // at creation, and later calls only change the gear.
        if (null == advancedTab) {
            advancedTab = new AdvancedTab(context, callbacks, beautyManager, videoManager);
            advancedTab.setLiveId(liveId);
            advancedTab.setLivingState(living);
            advancedTab.bindSeekBars(seekBar, indicatorSeekBar);
            advancedTab.setAdvancedTabListener(this);  // 用于进度条的显示隐藏
            contentFrame.addView(advancedTab);
        }
        advancedTab.setGear(gear);
        animateAdvancedPanel(true);
        if (null != changeView) {
            changeView.setVisibility(View.GONE);
        }
        mainVisible = false;

    }

    @Override
    public void setSeekBarEnabled(boolean enabled) {
        // Returns early when the row already has the target visibility, so the animation is not
        // restarted.
        if (progressView == null) return;
        if (enabled) {
            if (progressView.getVisibility() == View.VISIBLE) return;
            this.animateProgressHeight(true);
        } else {
            if (progressView.getVisibility() == View.GONE) return;
            this.animateProgressHeight(false);
        }
    }

    private void animateProgressHeight(final boolean open) {
        // Created once, running from 0 to contentHeight over 300 ms. Listeners are replaced on
        // each call so only the latest open flag applies.
        if (heightAnimator == null) {
            heightAnimator = ValueAnimator.ofInt(0, contentHeight);
            heightAnimator.setDuration(300);
            heightAnimator.setInterpolator(new FastOutSlowInInterpolator());
        }
        heightAnimator.removeAllListeners();
        heightAnimator.removeAllUpdateListeners();
        heightAnimator.addUpdateListener(valueAnimator -> {
            ViewGroup.LayoutParams params = progressView.getLayoutParams();
            if (null == params) return;
            int height = (int) valueAnimator.getAnimatedValue();
            params.height = height;
            progressView.setLayoutParams(params);
        });
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Also runs for reverse(), so the row is visible while it shrinks.
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!open) {
                    progressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        if (open) {
            heightAnimator.start();
        } else {
            // Reversing runs the height from its current value down to 0, and the end listener
            // then sets the row to GONE.
            heightAnimator.reverse();
        }
    }

    /**
     * Reads the level from the store, not from getConfig, and returns that level's saved value for
     * the name, or beautyDefVal.
     */
    public int getSavedValue(String name, int beautyDefVal) {
        BeautyLevelConfig2 config = beautyManager.getBeautyLevel();
        NewBeautyConfig advancedLevelConfig = beautyManager.getAdvancedLevelConfig(config.level);
        Integer value = advancedLevelConfig.valueMap.get(name);
        if (null != value) {
            return value;
        }
        return beautyDefVal;
    }

    /**
     * Returns the preset item's defaultValue, or -1 if no preset item has that name.
     */
    private int getItemDefault(String name) {
        List<BeautyItem> presetItemsFor = AdvancedTab.buildPresetItemsFor(this.beautyManager);
        for (int i = 0; i < presetItemsFor.size(); i++) {
            if (presetItemsFor.get(i).name.equals(name)) {
                return presetItemsFor.get(i).defaultValue;
            }
        }
        return -1;
    }

    private void animateAdvancedPanel(final boolean open) {
        if (radioFadeAnimator == null) {
            radioFadeAnimator = ObjectAnimator.ofFloat(radioGroup, "alpha", 1, 0);
            radioFadeAnimator.setInterpolator(new LinearInterpolator());
        }
        if (advancedSlideAnimator == null) {
            // Bound to advancedTab on the first call, so it needs selectAdvancedGear to have
            // created the panel first.
            advancedSlideAnimator = ObjectAnimator.ofFloat(advancedTab, "translationX", DensityUtil.dp2px(getContext(), 50f), 0);
            advancedSlideAnimator.setDuration(200);
        }
        radioFadeAnimator.removeAllListeners();
        radioFadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                radioGroup.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the view only when alpha has reached 0, so the radio group goes GONE after
                // opening and stays visible after closing.
                if (radioGroup.getAlpha() == 0) {
                    radioGroup.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (advancedFadeAnimator == null) {
            advancedFadeAnimator = ObjectAnimator.ofFloat(advancedTab, "alpha", 0, 1);
            advancedFadeAnimator.setInterpolator(new LinearInterpolator());
        }
        advancedFadeAnimator.removeAllListeners();
        advancedFadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                advancedTab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (advancedTab.getAlpha() == 0) {
                    advancedTab.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Opening fades the radio group out in 100 ms while the panel fades in over 200 ms and
        // slides in from 50 dp. Closing reverses both fades with the durations swapped; the slide
        // is not reversed.
        if (open) {
            radioFadeAnimator.setDuration(100);
            advancedFadeAnimator.setDuration(200);
            radioFadeAnimator.start();
            advancedFadeAnimator.start();
            advancedSlideAnimator.start();
        } else {
            radioFadeAnimator.setDuration(200);
            advancedFadeAnimator.setDuration(100);
            radioFadeAnimator.reverse();
            advancedFadeAnimator.reverse();
        }
    }

    private void measureView(View view) {
        // Skips views that already have a width. Both dimensions are measured AT_MOST the screen
        // width.
        if (view == null || view.getMeasuredWidth() != 0) {
            return;
        }
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), MeasureSpec.AT_MOST);
        view.measure(widthMeasureSpec, widthMeasureSpec);
    }

    public boolean isMainVisible() {
        return mainVisible;
    }
}
