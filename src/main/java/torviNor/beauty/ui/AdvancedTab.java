/*
 * Drives the advanced beauty tab: a horizontal list with a preset entry plus eleven adjustable
 * items, all sharing one external main seek bar. setGear loads the stored config for a beauty
 * level, builds the items with that level's defaults and restores the saved selection. Item
 * selection, seek-bar moves and the reset dialog then edit the config's selectedName and valueMap
 * and push each value to the VideoManager as a 0 to 1 float. Whenever the manager's beauty level
 * is non-zero, the edited config is saved back under that level. Call bindSeekBars and
 * setAdvancedTabListener before setGear, and call setGear before any item or seek-bar event.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import app.beauty.ConfigStore;
import app.beauty.callback.BeautyListener;
import app.beauty.model.BeautyConfigBase;
import app.beauty.model.BeautyItem;
import app.beauty.model.TabConfig;
import app.beauty.model.NewBeautyConfig;
import app.beauty.popup.BeautyItemAdapter;
import app.beauty.popup.BeautyPopupWindow;
import app.ui.dialog3.ConfirmDialog;
import app.widget.dialog.DialogHelper;

import torviNor.beauty.track.TrackBeautyClick;
import torviNor.widget.SafeLinearLayoutManager;

import com.quavatro.meelivevideo.R;
import com.quavatro.meelivevideo.VideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedTab extends BaseTab implements SeekBar.OnSeekBarChangeListener, BeautyItemAdapter.ValueResolver {


    public RecyclerView recyclerView;
    public SeekBar mainSeekBar;
    public SeekBar detailSeekBar;
    public AdvancedTabListener tabListener;
    public BeautyItemAdapter adapter;
    public NewBeautyConfig advancedConfig;
    /**
     * Set by the reset dialog's confirm handler. onItemClick clears it on entry and adopts the
     * clicked position only if it is set again during that call.
     */
    public boolean ignoringChanges = false;
    /**
     * Adapter position of the current item, -1 until a restore or a selection sets it. A click on
     * any other position opens the reset dialog.
     */
    public int selectedIndex = -1;
    public static final String PRESET_TAG = "预设";
    /**
     * Beauty level last passed to setGear; trackBeautyClick rebuilds its item list from it.
     */
    public int gear;
    /**
     * Stays false until the first setGear finishes its restore, and trackBeautyClick reports
     * nothing before then.
     */
    public boolean ready = false;

    public AdvancedTab(Context context, BeautyPopupWindow callbacks, ConfigStore beautyManager, VideoManager videoManager) {
        super(context, callbacks, beautyManager, videoManager, TYPE_2, "新版美颜");
        videoManager.setEnableBeauty20(false);
        initViews();
    }

    /**
     * Returns null unless the public config field was assigned elsewhere: initView yields null, so
     * BaseTab.getConfig never fills it. The editable state lives in advancedConfig instead.
     */
    @Override
    public TabConfig getConfig() {
        return (TabConfig) super.getConfig();
    }

    private NewBeautyConfig getAdvancedConfig() {
        return advancedConfig;
    }

    @Override
    public BeautyConfigBase initView() {
        return null;
    }

    /**
     * Hiding the tab persists the current edits under the manager's current beauty level; level 0
     * is skipped.
     */
    @Override
    public void onHide() {
        super.onHide();
        if (beautyManager != null) {
            int level = beautyManager.getBeautyLevel().level;
            if (level != 0) {
                applyGear(level);
            }
        }
    }

    /**
     * Replaces advancedConfig with the manager's stored config for this gear, or with null when
     * there is no manager. Every later resolve and seek-bar callback dereferences it.
     */
    private BeautyConfigBase loadAdvancedConfig(int gear) {
        NewBeautyConfig config = null;
        if (beautyManager != null) {
            config = beautyManager.getAdvancedLevelConfig(gear);
        }
        return advancedConfig = config;
    }

    /**
     * Reports the full parameter set, not just the changed item: each item of the current gear is
     * resolved to its saved or default value. Example: gear 1 with only 大眼 saved as 70 yields para
     * entries such as 美白 10, 磨皮 30 and 大眼 70.
     */
    private void trackBeautyClick(String filterName) {
        // Both the inherited loading flag and ready must be set; otherwise nothing is built or
        // reported.
        if (!loading || !ready) return;
        TrackBeautyClick trackBeautyClick = new TrackBeautyClick();
        trackBeautyClick.live_id = this.liveId;
        trackBeautyClick.type = "newbeauty";
        trackBeautyClick.living = living ? "living" : "pre";
        JSONObject paraRoot = new JSONObject();
        try {
            JSONObject newbeauty = new JSONObject();
            newbeauty.put("select", filterName);
            JSONArray para = new JSONArray();
            List<BeautyItem> items = buildPresetItems(gear);
            for (BeautyItem item : items) {
                int value = resolve(item.name, item.defaultValue);
                JSONObject temp = new JSONObject();
                temp.put("name", item.name);
                temp.put("value", value);
                para.put(temp);
            }
            newbeauty.put("para", para);
            paraRoot.put("newbeauty", newbeauty);
        } catch (JSONException e) {
            // After a JSON error, the partially built paraRoot is still stored, possibly as {}.
            e.printStackTrace();
        }
        trackBeautyClick.para = paraRoot.toString();
        // Delivery goes through the popup's listener; with no listener the event is dropped.
        BeautyListener listener = callbacks.getListener();
        if (listener != null) {
            listener.onTrack(trackBeautyClick);
        }
    }

    private void initViews() {
        // Inflates with attachToRoot true, so this tab itself becomes the layout's parent.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mv_lib_layout_beauty_window_advanced, this, true);
        ViewGroup rootFilterView = contentView.findViewById(R.id.bw_filter_root);
        recyclerView = rootFilterView.findViewById(R.id.bw_filter_recycler_view);

        rootFilterView.findViewById(R.id.iv_back).setOnClickListener(v -> close());
        SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        //加载Ui 和点击实践
        adapter = new BeautyItemAdapter(context, this, PRESET_TAG) {
            @Override
            public void onItemClick(BeautyItem item, int pos, boolean isClick) {
                AdvancedTab.this.ignoringChanges = false;
                // A user click on a different position only opens the reset dialog; the selection
                // changes only when the dialog is confirmed.
                if (isClick) {
                    int selectedIndex = AdvancedTab.this.selectedIndex;
                    if (selectedIndex != pos) {
                        AdvancedTab.this.showResetDialog(pos, item.name);
                    }
                } else {
                    AdvancedTab.this.selectedIndex = pos;
                    getAdvancedConfig().selectedName = item.name;
                    tabListener.setSeekBarEnabled(true);
                    mainSeekBar.setProgress(AdvancedTab.this.resolve(item.name, item.defaultValue));
                    detailSeekBar.setProgress(item.defaultValue);
                    selectItem(pos);
                }
                // ignoringChanges was cleared on entry, so this runs only if it was set again
                // during this call, as the reset confirm handler does.
                if (AdvancedTab.this.ignoringChanges) {
                    AdvancedTab.this.selectedIndex = pos;
                    AdvancedTab.this.ignoringChanges = false;
                }
                //如果美颜等级不为0 一定要设置这个参数
                if (beautyManager != null) {
                    int level = beautyManager.getBeautyLevel().level;
                    if (level != 0) {
                        applyGear(level);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onReset() {

    }

    /**
     * With a listener, the listener handles closing and the shared seek bars are disabled; without
     * one, the tab just hides itself.
     */
    private void close() {
        if (tabListener != null) {
            tabListener.onClose();
            tabListener.setSeekBarEnabled(false);
        } else {
            setVisibility(GONE);
        }
    }

    public void setAdvancedTabListener(AdvancedTabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * A saved override wins over the gear default. With valueMap {大眼=70}, resolve("大眼", 30) gives
     * 70 and resolve("美白", 10) gives 10.
     */
    @Override
    public int resolve(String name, int defaultValue) {
        Integer saved = getAdvancedConfig().valueMap.get(name);
        return saved != null ? saved : defaultValue;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs for programmatic setProgress as well as drags, since fromUser is ignored. Each change
     * updates the adapter's shown value, records it under a non-empty selectedName, and applies
     * it.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 因为这里公用一个Ui 所以要更新视图
        if (adapter != null) {
            adapter.updateValue((progress));
        }
        String selectedName = getAdvancedConfig().selectedName;
        if (!TextUtils.isEmpty(selectedName)) {
            getAdvancedConfig().valueMap.put(selectedName, progress);
        }
        // With a null or unlisted name, such as the preset entry, applyBeautyParam changes
        // nothing.
        applyBeautyParam(videoManager, getAdvancedConfig().selectedName, progress);
    }

    /**
     * A finished drag first reports the whole parameter set, then persists the config when the
     * level is non-zero.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackBeautyClick(getAdvancedConfig().selectedName);
        if (beautyManager != null) {
            int level = beautyManager.getBeautyLevel().level;
            if (level != 0) {
                applyGear(level);
            }
        }
    }

    /**
     * Order matters: the config must be loaded before items are set, and both must exist before
     * applySavedConfig resolves values. A restored regular item also needs the seek bars and the
     * listener already bound.
     */
    public void setGear(int gear) {
        this.gear = gear;
        loadAdvancedConfig(gear);
        adapter.setItems(AdvancedTab.buildPresetItems(gear));
        applySavedConfig();
    }


    /**
     * Only stores the current config under the given gear and sends nothing to the video pipeline.
     * Callers in this class pass the manager's current non-zero level.
     */
    public void applyGear(int gear) {
        if (beautyManager != null) {
            beautyManager.saveAdvancedLevelConfig(getAdvancedConfig(), gear);
        }

    }

    /**
     * Restores the selection recorded in selectedName. An empty or preset name selects the preset
     * entry without touching the seek bars. A regular name selects that item and shows its
     * resolved value, which onProgressChanged reapplies to video. With no match, selectedIndex is
     * left unchanged.
     */
    private void applySavedConfig() {
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                BeautyItem item = adapter.getItem(i);
                if ((TextUtils.isEmpty(getAdvancedConfig().selectedName) || PRESET_TAG.equals(getAdvancedConfig().selectedName)) && PRESET_TAG.equals(item.name)) {
                    adapter.selectItem(i);
                    selectedIndex = i;
                    continue;
                }
                //也就是说 itemData的名字 是否等于selectedName
                if (item.name.equals(getAdvancedConfig().selectedName)) {
                    adapter.selectItem(i);
                    selectedIndex = i;
                    tabListener.setSeekBarEnabled(true);
                    mainSeekBar.setProgress(resolve(item.name, item.defaultValue));
                    detailSeekBar.setProgress(item.defaultValue);

                }
            }
        }
        // Marks the restore as done, which unlocks trackBeautyClick.
        ready = true;
    }

    /**
     * 创建 BeautyItem 的工厂方法。
     *
     * @param name          美颜项名称
     * @param iconRes       图标资源 ID
     * @param defaultValue  默认值
     * @param trackName     跟踪名称
     * @return 创建好的 BeautyItem 对象
     */
    public static BeautyItem createItem(String name, @DrawableRes int iconRes, int defaultValue, int reservedCount, String trackName) {
        BeautyItem item = new BeautyItem();
        item.name = name;
        // The icon resource id is stored in reservedCount and the reservedCount argument in
        // reservedIndex; anyone reading these fields must follow this mapping.
        item.reservedCount = (iconRes);
        item.defaultValue = (defaultValue);
        item.reservedIndex = (reservedCount);
        item.trackName = (trackName);
        return item;
    }

    /**
     * Builds the defaults for the manager's current level; beautyManager must be non-null.
     */
    public static List<BeautyItem> buildPresetItemsFor(ConfigStore beautyManager) {
        return buildPresetItems(beautyManager.getBeautyLevel().level);
    }

    /**
     * 根据美颜等级和预设项构建一个包含美颜项的列表。
     *
     * @param gear 美颜等级，决定各美颜项的默认值。
     * @return 构建好的美颜项列表，包含所有预设的美颜选项。
     */
    public static List<BeautyItem> buildPresetItems(int gear) {
        // gear must be 0 to 4. Any other value leaves defaultValues empty, and unboxing the null
        // from get into createItem's int throws NullPointerException. Example: gear 3 gives 美白 40
        // and 磨皮 60.
        List<BeautyItem> items = new ArrayList<>();
        Map<String, Integer> defaultValues = new HashMap<>();
        // 初始化默认值
        switch (gear) {
            case 0:
                defaultValues.put("美白", 0);
                defaultValues.put("磨皮", 0);
                defaultValues.put("瘦脸", 0);
                defaultValues.put("大眼", 0);
                defaultValues.put("小脸", 0);
                defaultValues.put("窄脸", 0);
                defaultValues.put("瘦鼻", 0);
                // 嘴形 and 下巴 stay at 50 at every gear, unlike the other items, which are 0 at gear
                // 0.
                defaultValues.put("嘴形", 50);
                defaultValues.put("下巴", 50);
                defaultValues.put("瘦颧骨", 0);
                defaultValues.put("瘦下颌", 0);
                break;
            case 1:
                defaultValues.put("美白", 10);
                defaultValues.put("磨皮", 30);
                defaultValues.put("瘦脸", 15);
                defaultValues.put("大眼", 30);
                defaultValues.put("小脸", 0);
                defaultValues.put("窄脸", 0);
                defaultValues.put("瘦鼻", 0);
                defaultValues.put("嘴形", 50);
                defaultValues.put("下巴", 50);
                defaultValues.put("瘦颧骨", 0);
                defaultValues.put("瘦下颌", 0);
                break;
            case 2:
                defaultValues.put("美白", 20);
                defaultValues.put("磨皮", 50);
                defaultValues.put("瘦脸", 40);
                defaultValues.put("大眼", 40);
                defaultValues.put("小脸", 0);
                defaultValues.put("窄脸", 0);
                defaultValues.put("瘦鼻", 10);
                defaultValues.put("嘴形", 50);
                defaultValues.put("下巴", 50);
                defaultValues.put("瘦颧骨", 0);
                defaultValues.put("瘦下颌", 0);
                break;
            case 3:
                defaultValues.put("美白", 40);
                defaultValues.put("磨皮", 60);
                defaultValues.put("瘦脸", 50);
                defaultValues.put("大眼", 50);
                defaultValues.put("小脸", 15);
                defaultValues.put("窄脸", 0);
                defaultValues.put("瘦鼻", 20);
                defaultValues.put("嘴形", 50);
                defaultValues.put("下巴", 50);
                defaultValues.put("瘦颧骨", 10);
                defaultValues.put("瘦下颌", 0);
                break;
            case 4:
                defaultValues.put("美白", 80);
                defaultValues.put("磨皮", 70);
                defaultValues.put("瘦脸", 70);
                defaultValues.put("大眼", 60);
                defaultValues.put("小脸", 30);
                defaultValues.put("窄脸", 0);
                defaultValues.put("瘦鼻", 30);
                defaultValues.put("嘴形", 50);
                defaultValues.put("下巴", 50);
                defaultValues.put("瘦颧骨", 20);
                defaultValues.put("瘦下颌", 0);
                break;
        }

        // 添加预设选项
        items.add(createItem(PRESET_TAG, R.drawable.beauty_custom_reset, 0, 0, ""));
        // 添加美颜项
        items.add(createItem("美白", R.drawable.beauty_custom_white, defaultValues.get("美白"), 0, "white_face"));
        items.add(createItem("磨皮", R.drawable.beauty_custom_skin_grinding, defaultValues.get("磨皮"), 0, "smooth_face"));
        items.add(createItem("瘦脸", R.drawable.beauty_custom_face_lift, defaultValues.get("瘦脸"), 0, "skin_face"));
        items.add(createItem("小脸", R.drawable.beauty_custom_little_face, defaultValues.get("小脸"), 0, "small_face"));
        items.add(createItem("窄脸", R.drawable.beauty_custom_narrow_face, defaultValues.get("窄脸"), 0, "zhailian"));
        items.add(createItem("大眼", R.drawable.beauty_custom_eye, defaultValues.get("大眼"), 0, "big_eye"));
        items.add(createItem("瘦鼻", R.drawable.beauty_custom_nose, defaultValues.get("瘦鼻"), 0, "thin_nose"));
        // 嘴形 and 下巴 pass 50 as reservedCount, which createItem stores in reservedIndex; every
        // other item passes 0.
        items.add(createItem("嘴形", R.drawable.beauty_custom_lips, defaultValues.get("嘴形"), 50, "mouth_shape"));
        items.add(createItem("下巴", R.drawable.beauty_custom_chin, defaultValues.get("下巴"), 50, "chin"));
        items.add(createItem("瘦颧骨", R.drawable.beauty_custom_cheek, defaultValues.get("瘦颧骨"), 0, "thin_cheekbone"));
        items.add(createItem("瘦下颌", R.drawable.beauty_custom_jaw, defaultValues.get("瘦下颌"), 0, "thin_jaw"));

        // Returns 12 items: the preset entry first, with default 0 and an empty track name, then
        // the eleven adjustable items in display order, where 小脸 and 窄脸 come before 大眼.
        return items;
    }


    /**
     * Uses the popup's activity when one is available, otherwise the tab's own context. On confirm
     * it adopts the position as current, zeroes the main bar, disables the bars, drops all
     * overrides, reapplies every item's gear default to video, and persists the result for a
     * non-zero level.
     */
    private void showResetDialog(int position, String name) {
        Context currentActivity = callbacks.getActivity();
        ((ConfirmDialog) DialogHelper.showConfirmDialog(currentActivity != null ? currentActivity : context, "是否恢复预设参数效果", "取消", context.getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(ConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(ConfirmDialog dialog) {
                AdvancedTab.this.ignoringChanges = true;
                AdvancedTab.this.selectedIndex = position;
                getAdvancedConfig().selectedName = name;
                if (mainSeekBar != null) {
                    // This setProgress goes through onProgressChanged and may record 0 under the
                    // new selectedName; the clear below removes that entry again.
                    mainSeekBar.setProgress(0);
                }
                tabListener.setSeekBarEnabled(false);
                if (adapter != null) {
                    // With valueMap empty, resolve falls back to the gear default for every item.
                    getAdvancedConfig().valueMap.clear();
                    adapter.selectItem(position);
                    int itemCount = adapter.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        BeautyItem beautyItem = adapter.getItem(i);
                        applyBeautyParam(videoManager, beautyItem.name, beautyItem.defaultValue);
                    }
                    if (beautyManager != null) {
                        int level = beautyManager.getBeautyLevel().level;
                        if (level != 0) {
                            applyGear(level);
                        }
                    }
                }
                dialog.dismiss();
            }
        })).setConfirmTextColor(Color.parseColor("#04C7B7"));
    }

    /**
     * Only the main bar reports to this tab; the detail bar is merely set to each item's gear
     * default.
     */
    public void bindSeekBars(SeekBar mainSeekBar, SeekBar detailSeekBar) {
        this.mainSeekBar = mainSeekBar;
        mainSeekBar.setOnSeekBarChangeListener(this);
        this.detailSeekBar = detailSeekBar;
    }

    public interface AdvancedTabListener {
        void setSeekBarEnabled(boolean enabled);

        void onClose();
    }

    /**
     * Scales a 0 to 100 value to 0 to 1, so 30 becomes 0.3f, and routes it by item name to
     * setParamBeauty or setParamFaceReshape with a fixed index. A null manager or name, or an
     * unlisted name such as the preset entry, does nothing.
     */
    public static void applyBeautyParam(VideoManager videoManager, String name, int resolve) {
        if (videoManager == null) {
            return;
        }
        if (name == null) {
            return;
        }
        float progress = (resolve) / 100f;
        switch (name) {
            case "美白":
                videoManager.setParamBeauty(2, progress);
                break;
            case "磨皮":
                videoManager.setParamBeauty(1, progress);
                break;
            case "瘦脸":
                videoManager.setParamFaceReshape(0, progress);
                break;
            case "小脸":
                videoManager.setParamFaceReshape(5, progress);
                break;
            case "大眼":
                videoManager.setParamFaceReshape(1, progress);
                break;
            case "窄脸":
                videoManager.setParamFaceReshape(7, progress);
                break;
            case "瘦鼻":
                videoManager.setParamFaceReshape(3, progress);
                break;
            case "嘴形":
                videoManager.setParamFaceReshape(4, progress);
                break;
            case "下巴":
                videoManager.setParamFaceReshape(6, progress);
                break;
            case "瘦颧骨":
                videoManager.setParamFaceReshape(8, progress);
                break;
            case "瘦下颌":
                videoManager.setParamFaceReshape(9, progress);
                break;

        }
    }

}
