/*
 * Full-screen popup hosting the beauty panel: a pager of tabs, a filter tab when the VideoManager
 * supports feature 2 and then either the new or the old beauty tab depending on feature 4, under a
 * MagicIndicator title strip. A TabConfig loaded once from ConfigStore and cached records the last
 * shown tab type and beauty mode; page changes, mode changes and dismissal write it back. The
 * constructor builds everything, looking up the mode button and suggestion icon before the tabs
 * that receive them. After showing, a one-time guide may point at the mode button, and
 * BeautyListener receives tracking, URL and message callbacks.
 */
package app.beauty.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import torviNor.beauty.track.TrackBeautyTabShow;
import torviNor.beauty.ui.BaseTab;
import torviNor.beauty.ui.FilterTab;
import torviNor.beauty.ui.nb2.BeautyTab20;
import torviNor.widget.WrapViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import torviNor.widget.topbar.title.NotifiPagerTitleView;

import com.quavatro.meelivevideo.R;
import com.quavatro.meelivevideo.VideoManager;

import androidx.annotation.NonNull;

import app.beauty.ConfigStore;
import app.beauty.callback.BeautyListener;
import app.beauty.model.TabConfig;

import app.im.util.CollectionUtils;

import app.device.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import base.func.ActionCallback;

public class BeautyPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, ActionCallback<Boolean> {

    private final Context context;
    private final VideoManager videoManager;
    private final ConfigStore configStore;
    private ViewGroup rootView;
    private OnDismissListener dismissListener = null;
    private WrapViewPager viewPager;
    private BeautyListener listener;
    private MagicIndicator indicator;
    /**
     * Tabs in page order, refilled by createTabs; the filter tab, when present, is at index 0,
     * which call relies on.
     */
    private final List<BaseTab> tabs = new ArrayList<>();
    private TextView modeText;
    /**
     * Set in createTabs from feature 4; when false newBeautyTab stays null, and onPageSelected
     * checks this flag before touching it.
     */
    private boolean newBeautySupported;
    private BeautyOldTab oldTab;
    private BeautyTab20 newBeautyTab;
    private ImageView suggestIcon;
    private TabConfig config;
    /**
     * Title views in the order the navigator created them; index 0 is the first tab's title, which
     * call marks with a red point.
     */
    private ArrayList<NotifiPagerTitleView> titleViews = new ArrayList<>();
    private String liveId;
    private boolean livingState;
    /**
     * Index of the selected page, -1 until initView picks one; onPageSelected compares against it
     * to detect a real change.
     */
    private int currentTab = -1;
    /**
     * Held weakly so the popup does not keep the activity reachable; getActivity may return null
     * once it is collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Parent given to showAtLocation, later used as the guide's parent view.
     */
    private View anchorView;

    public BeautyPopupWindow(
            Context context, Activity activity, int type,
            VideoManager videoManager,
            ConfigStore mEngine, BeautyListener beautyCallback,
            String liveId, boolean livingState) {
        super(context);
        setAnimationStyle(R.style.mv_lib_dialog_animation);

        this.context = context;
        this.activityRef = new WeakReference<>(activity);

        this.videoManager = videoManager;
        this.configStore = mEngine;
        this.listener = beautyCallback;
        this.liveId = liveId;
        this.livingState = livingState;
        // Loads and caches the TabConfig before any view code reads it.
        getConfig();
        setClippingEnabled(true);
        setFocusable(true);
        // Registered through super because the override below only stores an outside listener;
        // onDismiss then forwards to that listener, hides the tabs and saves the config.
        super.setOnDismissListener(this);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Views are built last, after liveId and livingState are stored, because createTabs hands
        // both to each tab.
        initView(type);
    }

    public Activity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    /**
     * True only when the new beauty tab exists, the tip was never shown and the saved state is
     * newTab 4 with mode 2; showGuide checks it before and after its delay.
     */
    private boolean shouldShowGuide() {
        return newBeautySupported
                && !BeautyGuideDialog.isTipShown(context)
                && getConfig() != null
                && getConfig().newTab == 4
                && getConfig().tabModel == 2;
    }

    /**
     * The position only gates the call; the event type comes from the saved config: newTab 0 gives
     * filter, newTab 4 gives beauty for tabModel 1 and newbeauty for 2, anything else unknown, so
     * newTab 4 with mode 5 reports unknown.
     */
    private void trackTabShow(int mCurrentTab) {
        if (mCurrentTab < 0 || mCurrentTab >= tabs.size()) {
            return;
        }
        TrackBeautyTabShow trackBeautyItemShow = new TrackBeautyTabShow();
        String eventParam;

        if (getConfig().newTab == 0) {
            eventParam = "filter";

        } else if (getConfig().newTab == 4) {
            if (getConfig().tabModel == 1) {
                eventParam = "beauty";
            } else if (getConfig().tabModel == 2) {
                eventParam = "newbeauty";
            } else {
                eventParam = "unknown";
            }
        } else {
            eventParam = "unknown";
        }
        trackBeautyItemShow.type = eventParam;
        trackBeautyItemShow.live_id = liveId;
        if (listener != null) {
            listener.onTrack(trackBeautyItemShow);
        }
    }

    /**
     * Runs on each dismissal: the outside listener first, then onHide on every non-null tab, then
     * a final save of the TabConfig.
     */
    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        for (int i = 0; i < tabs.size(); i++) {
            BaseTab viewObject = tabs.get(i);
            if (viewObject != null) {
                viewObject.onHide();
            }
        }
        saveConfig();
    }

    /**
     * Keeps the caller's listener in a field instead of replacing the popup's own registration
     * from the constructor.
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // If the content view is a child of parent it is detached first, since a view with a
        // parent cannot be attached elsewhere.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(getContentView());
        }
        super.showAtLocation(parent, gravity, x, y);
        // anchorView is set before showGuide because the delayed guide uses it as its parent.
        anchorView = parent;
        showGuide();
    }

    /**
     * Fills tabs in page order: filter first when feature 2 is supported, then one beauty tab, new
     * for feature 4 and old otherwise, giving one or two entries. FilterTab also gets this popup
     * as its ActionCallback for the red point; BeautyTab20 gets modeText and suggestIcon, which
     * initView finds before calling here.
     */
    private List<BaseTab> createTabs(int tab) {
        tabs.clear();
        if (videoManager.isSupport(2)) {
            FilterTab filterTab = new FilterTab(context, this, configStore, videoManager,this);
            filterTab.setLiveId(this.liveId);
            filterTab.setLivingState(this.livingState);
            tabs.add(filterTab);
        }
        newBeautySupported = supportsNewBeauty(tab);
        if (newBeautySupported) {
            newBeautyTab = new BeautyTab20(context, this, configStore, videoManager, modeText, suggestIcon);
            newBeautyTab.setLiveId(this.liveId);
            newBeautyTab.setLivingState(this.livingState);
            tabs.add(newBeautyTab);
        } else {
            oldTab = new BeautyOldTab(context, this, configStore, videoManager);
            oldTab.setLiveId(this.liveId);
            oldTab.setLivingState(this.livingState);
            tabs.add(oldTab);
        }
        return tabs;
    }

    /**
     * Order matters here: createTabs needs modeText and suggestIcon, and the page listener is
     * attached before setCurrentItem restores the saved page.
     */
    private void initView(int type) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mv_lib_layout_pre_live_beauty_window, null);
        int screenWidth = DensityUtil.getScreenWidth(context.getApplicationContext());
        int screenHeight = DensityUtil.getScreenHeight(context.getApplicationContext());
        // Sizes the root to the screen in pixels while the popup itself stays MATCH_PARENT.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        rootView.setLayoutParams(params);
        setContentView(rootView);

        // The empty handler makes the content area consume taps so they don't reach rootView's
        // dismissing handler below.
        rootView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        suggestIcon = rootView.findViewById(R.id.iv_suggest_icon);
        // Hands a fixed URL with the title beauty to the listener, which decides how to open it.
        suggestIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOpenUrl("https://wj.qq.com/s2/7543155/6c9a?ik_halfdisplay=1", "beauty");
            }
        });
        modeText = rootView.findViewById(R.id.tv_mode);
        // mode 2 is the default beauty, mode 5 the lab beauty
        modeText.setOnClickListener(v -> {
            // Toggles between modes 2 and 5 through switchMode, which sets the label, saves and
            // updates the icon, then reports the switch through onMessage.
            if (newBeautyTab.getMode() == 2) {
                switchMode(5);
                if (listener != null) {
                    listener.onMessage("已切换到实验室美颜");
                }
            } else {
                switchMode(2);
                if (listener != null) {
                    listener.onMessage("已切换到默认美颜");
                }
            }
        });
        indicator = rootView.findViewById(R.id.mv_lib_pre_live_beauty_indicator);
        viewPager = rootView.findViewById(R.id.mv_lib_pre_live_beauty_viewpager);
        // Taps outside the content dismiss the popup; any Throwable from dismiss is swallowed.
        rootView.setOnClickListener(v -> {
            try {
                this.dismiss();
            } catch (Throwable ignored) {
            }
        });
        // Swiping is off, so pages change only through setCurrentItem, from title clicks and the
        // initial selection below.
        viewPager.setCanScrollHorizontally(false);
        createTabs(type);
        initIndicator();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Acts only on a real change: starts loading the new tab, stops the previous one,
                // updates the header controls, stores the new tab's type as newTab and saves.
                // Tracking runs even when the position equals currentTab, which is how the initial
                // selection gets tracked.
                if (viewPager != null && currentTab != position) {
                    // Stays 0 if the selected tab is null, so such a page is handled like type 0.
                    int tabView = 0;
                    for (int i = 0; i < tabs.size(); i++) {
                        BaseTab viewObject = tabs.get(i);
                        if (viewObject != null) {
                            if (i == position) {
                                viewObject.startLoading();
                                tabView = viewObject.tabType;
                            } else if (i == currentTab) {
                                viewObject.stopLoading();
                            }
                        }
                    }
                    // Type 0 hides the mode button and suggestion icon; other types show each only
                    // when the new beauty tab exists and reports ready or its secondary option
                    // active, the flag check coming first so a null newBeautyTab is never called.
                    if (tabView == 0) {
                        modeText.setVisibility(View.GONE);
                        suggestIcon.setVisibility(View.GONE);
                    } else {
                        modeText.setVisibility(newBeautySupported && newBeautyTab.isReady() ? View.VISIBLE : View.GONE);
                        suggestIcon.setVisibility(newBeautySupported && newBeautyTab.isSecondaryOptionActive() ? View.VISIBLE : View.GONE);

                    }
                    getConfig().newTab = tabView;
                    currentTab = position;

                    saveConfig();
                }
                trackTabShow(position);
            }
        });
        // The adapter copies tabs, so it must be set after createTabs filled the list.
        viewPager.setAdapter(new BeautyTabAdapter(this.tabs));
        ViewPagerHelper.bind(indicator, viewPager);
        // newTab 0 selects index 0; any other value selects the last tab whose tabType is 4. With
        // a filter tab and BeautyOldTab, which passes type 4, a saved newTab of 4 gives currentTab
        // 1.
        if (getConfig().newTab == 0) {
            currentTab = 0;
        } else {
            for (int i = 0; i < tabs.size(); i++) {
                BaseTab viewObject = tabs.get(i);
                if (viewObject.tabType == 4) {
                    currentTab = i;
                }
            }
        }
        // currentTab is set before setCurrentItem, so onPageSelected skips its loading branch and
        // only tracks; this flag records whether the page moves and that callback fires.
        boolean pageSelectedTracks = viewPager.getCurrentItem() != currentTab;
        viewPager.setCurrentItem(currentTab,false);
        BaseTab viewObject = tabs.get(currentTab);
        // Loads the initial tab here because the page listener treats it as unchanged.
        viewObject.startLoading();
        // Showing a beauty tab while the saved newTab is something else resets the config to
        // newTab 4 with mode 2.
        if (viewObject.tabType == 4) {
            if(getConfig().newTab != 4) {
                getConfig().newTab = 4;
                getConfig().tabModel = 2;
            }
        }
        // Reapplies a saved mode 5 or 2; other tabModel values apply nothing, and applyMode
        // returns early without a new beauty tab.
        if (getConfig().tabModel == 5) {
            applyMode(5);
        } else if (getConfig().tabModel == 2) {
            applyMode(2);
        }
        modeText.setVisibility(newBeautySupported ? View.VISIBLE : View.GONE);

        // The type 0 tab hides both header controls, overriding the visibility set just above.
        if (viewObject.tabType == 0) {
            modeText.setVisibility(View.GONE);
            suggestIcon.setVisibility(View.GONE);
        }

        // Tracks here only when setCurrentItem did not move the page, so the first show is
        // reported once.
        if (!pageSelectedTracks) {
            trackTabShow(currentTab);
        }
    }

    private boolean supportsNewBeauty(int type) {
        return videoManager.isSupport(4);
    }

    /**
     * Sizes the indicator at 70 dp per tab, 140 dp for two tabs, and fills it with badge-wrapped
     * titles whose clicks move the pager.
     */
    private void initIndicator() {
        final int normalColor = context.getResources().getColor(R.color.inke_color_127);
        final int selectedColor = context.getResources().getColor(R.color.inke_color_100);
        final int tabTextIconOffset = DensityUtil.dpToPx(context, 70.0F);
        int indicatorWidth = tabTextIconOffset * tabs.size();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        params.width = indicatorWidth;
        indicator.setLayoutParams(params);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the titles evenly across that fixed width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            private LinePagerIndicator lineIndicator;

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context mContext, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(mContext);
                NotifiPagerTitleView simplePagerTitleView = new NotifiPagerTitleView(mContext);
                simplePagerTitleView.setText(tabs.get(index).title);
                simplePagerTitleView.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                // Clicking selects the title's page when it is not already current and clears any
                // badge.
                badgePagerTitleView.setOnClickListener(view -> {
                    if (index != viewPager.getCurrentItem()) {
                        viewPager.setCurrentItem(index);
                    }
                    badgePagerTitleView.setBadgeView((View) null, -2, -2);
                });
                // Appended in creation order, so call finds the first tab's title at index 0.
                titleViews.add(simplePagerTitleView);
                badgePagerTitleView.setInnerTitleView((IPagerTitleView) simplePagerTitleView, tabTextIconOffset, -1);
                badgePagerTitleView.setAutoCancelBadge(true);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // One line indicator is created lazily and reused; with v at 2 dp the line is 4 dp
                // high, 30 dp wide, rounded by 2 dp and offset 2 dp.
                if (lineIndicator == null) {
                    lineIndicator = new LinePagerIndicator(context);
                    final int v = DensityUtil.dpToPx(BeautyPopupWindow.this.context.getApplicationContext(), 2.0F);
                    lineIndicator.setLineHeight(v * 2);
                    lineIndicator.setLineWidth(v * 15);
                    lineIndicator.setRoundRadius(v);

                    lineIndicator.setYOffset(v * 1);
                    lineIndicator.setStartInterpolator(new AccelerateInterpolator());
                    lineIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    lineIndicator.setMode(2);
                }
                // Detached from any earlier parent before returning, since a view that already has
                // a parent cannot be added again.
                ViewParent mViewParent = lineIndicator.getParent();
                if (mViewParent instanceof ViewGroup) {
                    ((ViewGroup) mViewParent).removeView(lineIndicator);
                }
                return lineIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
    }

    public void setListener(BeautyListener listener) {
        this.listener = listener;
    }

    /**
     * Mode 2 hides the suggestion icon; any other mode shows it.
     */
    private void updateSuggestIcon(int mode) {
        suggestIcon.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
    }

    /**
     * Checks the guide conditions now and again after 300 ms, when the popup may be dismissed or
     * the activity finishing. The guide targets modeText, its next action clicks that button, and
     * marking the tip shown keeps it from appearing again.
     */
    private void showGuide() {
        if (!shouldShowGuide()) {
            return;
        }
        rootView.postDelayed(() -> {
            Activity activity = getActivity();
            if (shouldShowGuide()
                    && activity != null && !activity.isFinishing()
                    && this.isShowing()) {
                BeautyGuideDialog popup = new BeautyGuideDialog(activity);
                popup.setNextListener(() -> clickModeButton());
                popup.setTargetView(modeText);
                popup.setParentView(anchorView);
                popup.show();
                BeautyGuideDialog.markTipShown(context);
            }
        }, 300);
    }

    /**
     * Same label, config and icon updates as switchMode, but through the tab's silent setter; does
     * nothing when there is no new beauty tab.
     */
    private void applyMode(int mode) {
        if (newBeautyTab == null) return;
        updateModeText(mode);
        newBeautyTab.setModeSilently(mode);
        updateSuggestIcon(mode);
    }


    /**
     * Receives the filter tab's Boolean and shows or hides the red point on the first title, only
     * when the first tab is a FilterTab and titles exist.
     */
    @Override
    public void call(Boolean aBoolean) {
        if (CollectionUtils.isEmpty(tabs)) {
            return;
        }
        BaseTab tab = tabs.get(0);
        if (!(tab instanceof FilterTab)) {
            return;
        }
        if (CollectionUtils.isEmpty(titleViews)) {
            return;
        }
        titleViews.get(0).setRedPoint(aBoolean);

    }


    /**
     * Loads the TabConfig once and returns that same cached object afterwards, so changes made
     * through it persist until saveConfig writes them back.
     */
    public TabConfig getConfig() {
        if (config == null) {
            config = configStore.getPanelConfig();
        }
        return config;
    }

    public BeautyListener getListener() {
        return listener;
    }
    /**
     * Lets the guide trigger the same toggle a user tap on the mode button would.
     */
    private void clickModeButton() {
        if (modeText != null) {
            modeText.performClick();
        }
    }

    /**
     * Used for user toggles; unlike applyMode it calls setMode rather than setModeSilently.
     */
    private void switchMode(int mode) {
        updateModeText(mode);
        newBeautyTab.setMode(mode);
        updateSuggestIcon(mode);
    }

    /**
     * Mode 2 picks the first label, any other mode the second; each call also stores the mode as
     * tabModel and saves the config.
     */
    private void updateModeText(int mode) {
        boolean isSwitchedToNew = isNewBeautyMode(mode);
        modeText.setText(isSwitchedToNew ? "实验室" : "默认美颜");
        getConfig().tabModel = mode;

        saveConfig();
    }

    /**
     * Writes the cached TabConfig to ConfigStore; called on page change, mode change and
     * dismissal.
     */
    public void saveConfig() {
        configStore.savePanelConfig(getConfig());
    }

    private boolean isNewBeautyMode(int mode) {
        return mode == 2;
    }

    /**
     * Pager adapter over a copy of the tab list taken at construction; later changes to the
     * popup's list don't reach it.
     */
    public static class BeautyTabAdapter extends WrapViewPager.WrapPagerAdapter {

        public final List<BaseTab> tabs = new ArrayList<>();

        public BeautyTabAdapter(List<BaseTab> tabs) {
            this.tabs.addAll(tabs);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BaseTab baseView = tabs.get(position);
            // The same tab view is reused across instantiations, so it is removed from the
            // container first in case it is still attached there.
            container.removeView(baseView);
            container.addView(baseView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            return baseView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are the tab views themselves, so reference identity decides the match.
            return view == object;
        }

    }
}
