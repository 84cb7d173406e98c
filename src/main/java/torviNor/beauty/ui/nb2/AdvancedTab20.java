/*
 * Shows a horizontal list of new-engine beauty adjustments: the first entry restores defaults, the
 * others are tuned with the primary SeekBar. setGear loads the NewBeautyConfig for a level from
 * beautyManager, fills the adapter with that level's default values and restores the saved
 * selection. bindSeekBars and setAdvancedTabListener must be called first, because the selection
 * and click paths use the bars and listener without null checks. Each progress change is stored in
 * advancedConfig.valueMap under the selected name and sent to VideoManager. Item clicks, finished
 * drags and onHide save the config for the engine's current level when that level is not 0.
 */
package torviNor.beauty.ui.nb2;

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
import app.beauty.model.FilterConfig;
import app.beauty.model.NewBeautyConfig;
import app.beauty.popup.BeautyItemAdapter;
import app.beauty.popup.BeautyPopupWindow;
import app.ui.dialog3.ConfirmDialog;
import app.widget.dialog.DialogHelper;
import torviNor.beauty.track.TrackBeautyClick;
import torviNor.beauty.ui.BaseTab;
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

/**
 * 新版美颜的高级调节 Tab。
 * <ul>
 *   <li>列表首项“预设”用于恢复默认值，其余项通过 SeekBar 调节。</li>
 *   <li>选中项与各项数值保存在 {@link NewBeautyConfig#valueMap} 中。</li>
 * </ul>
 */
public class AdvancedTab20 extends BaseTab implements SeekBar.OnSeekBarChangeListener, BeautyItemAdapter.ValueResolver {

    /**
     * Callbacks to the host. onEnabledChanged gets true when an adjustable item is selected and
     * false after a confirmed reset or a close. onClose is sent when the back button is pressed.
     */
    public interface AdvancedTabListener {
        void onEnabledChanged(boolean enabled);

        void onClose();
    }

    /**
     * Name of the first list item, also handed to the adapter. A selectedName that is empty or
     * equal to it means no adjustable item is selected.
     */
    public static final String PRESET_NAME = "预设";

    public RecyclerView recyclerView;

    public BeautyItemAdapter adapter;

    /**
     * Config of the current level, set by setGear; it is null until then, or when beautyManager is
     * absent. The SeekBar callbacks, resolve and restoreSelection all read it, so setGear must run
     * before any of them.
     */
    public NewBeautyConfig advancedConfig;

    /**
     * 确认恢复预设后置为 true。
     */
    public boolean resetting = false;

    /**
     * 当前选中项在列表中的索引。
     */
    public int selectedIndex = -1;

    /**
     * Set at the end of restoreSelection; trackClick reports nothing until then.
     */
    public boolean loaded = false;
    /**
     * True while an adjustable item is selected. A confirmed reset and close set it back to false,
     * which also stops trackClick from reporting.
     */
    public boolean enabled = false;

    /**
     * The only bar this tab listens to; its progress becomes the selected item's value.
     */
    public SeekBar primarySeekBar;

    /**
     * Only ever receives the selected item's default value; no listener is attached to it here.
     */
    public SeekBar secondarySeekBar;

    public AdvancedTabListener advancedTabListener;

    // 当前档位
    public int gear;

    /**
     * Passes 2 and the label to BaseTab, calls setEnableBeauty20(true) as soon as the tab is
     * built, then inflates the list.
     */
    public AdvancedTab20(Context context, BeautyPopupWindow window, ConfigStore configStore, VideoManager videoManager) {
        super(context, window, configStore, videoManager, 2, "新版美颜");
        videoManager.setEnableBeauty20(true);
        setupRecycler();
    }

    /**
     * Returns no config; the views are built by setupRecycler from the constructor instead.
     */
    @Override
    public BeautyConfigBase initView() {
        return null;
    }

    /**
     * Casts the base class's config, so a config that is not a FilterConfig throws
     * ClassCastException here.
     */
    @Override
    public FilterConfig getConfig() {
        return (FilterConfig) super.getConfig();
    }

    /**
     * Saves on hide using the engine's current level rather than the gear field. No caller in this
     * class saves for level 0.
     */
    @Override
    public void onHide() {
        super.onHide();
        if (beautyManager != null) {
            int gear = beautyManager.getBeautyLevel20().level;
            if (gear != 0) {
                saveProgress(gear);
            }
        }
    }

    @Override
    public void onReset() {

    }

    /**
     * Only the primary bar gets this listener. Both bars must be bound before setGear or an item
     * click, since those set their progress unchecked.
     */
    public void bindSeekBars(SeekBar primary, SeekBar secondary) {
        this.primarySeekBar = primary;
        this.primarySeekBar.setOnSeekBarChangeListener(this);
        this.secondarySeekBar = secondary;
    }

    public void setAdvancedTabListener(AdvancedTabListener listener) {
        this.advancedTabListener = listener;
    }

    /**
     * 按美颜档位加载本 Tab 的配置与列表。
     */
    public void setGear(int gear) {
        this.gear = gear;
        loadAdvancedConfig(gear);
        adapter.setItems(buildPresetItems(gear));
        restoreSelection();
    }

    /**
     * Stores the level's config on the field as well as returning it; with no beautyManager the
     * field becomes null.
     */
    private BeautyConfigBase loadAdvancedConfig(int gear) {
        NewBeautyConfig result = beautyManager == null ? null : beautyManager.getAdvanced20Config(gear);
        this.advancedConfig = result;
        return result;
    }

    /**
     * Builds the list for the level held by the ConfigStore, without needing a tab instance.
     */
    public static List<BeautyItem> buildItemsFor(ConfigStore configStore) {
        int gear = configStore.getBeautyLevel20().level;
        return buildPresetItems(gear);
    }

    /**
     * 按档位构建美妆列表（首项为特殊“预设”项）。
     */
    public static List<BeautyItem> buildPresetItems(int gear) {
        List<BeautyItem> result = new ArrayList<>();
        Map<String, Integer> values = new HashMap<>();
        switch (gear) {
            case 0:
                values.put("美白", 0);
                values.put("磨皮", 0);
                values.put("瘦脸", 0);
                values.put("大眼", 0);
                values.put("小脸", 0);
                values.put("窄脸", 0);
                values.put("瘦鼻", 0);
                values.put("嘴形", 50);
                values.put("下巴", 50);
                values.put("发际线", 50);
                break;
            case 1:
                values.put("美白", 15);
                values.put("磨皮", 15);
                values.put("瘦脸", 15);
                values.put("大眼", 30);
                values.put("小脸", 0);
                values.put("窄脸", 0);
                values.put("瘦鼻", 10);
                values.put("嘴形", 50);
                values.put("下巴", 50);
                values.put("发际线", 50);
                break;
            case 2:
                values.put("美白", 30);
                values.put("磨皮", 30);
                values.put("瘦脸", 40);
                values.put("大眼", 40);
                values.put("小脸", 0);
                values.put("窄脸", 10);
                values.put("瘦鼻", 25);
                values.put("嘴形", 50);
                values.put("下巴", 50);
                values.put("发际线", 50);
                break;
            case 3:
                values.put("美白", 50);
                values.put("磨皮", 50);
                values.put("瘦脸", 50);
                values.put("大眼", 50);
                values.put("小脸", 20);
                values.put("窄脸", 20);
                values.put("瘦鼻", 30);
                values.put("嘴形", 50);
                values.put("下巴", 50);
                values.put("发际线", 50);
                break;
            case 4:
                values.put("美白", 80);
                values.put("磨皮", 65);
                values.put("瘦脸", 70);
                values.put("大眼", 60);
                values.put("小脸", 30);
                values.put("窄脸", 30);
                values.put("瘦鼻", 50);
                values.put("嘴形", 50);
                values.put("下巴", 50);
                values.put("发际线", 50);
                break;
            default:
                break;
        }
        // The preset entry has value 0, minimum 0 and an empty track name; applyBeautyValue
        // ignores its name.
        result.add(createItem(PRESET_NAME, R.drawable.beauty_custom_reset, 0, 0, ""));
        result.add(createItem("美白", R.drawable.beauty_custom_white, values.get("美白"), 0, "white_face"));
        result.add(createItem("磨皮", R.drawable.beauty_custom_skin_grinding, values.get("磨皮"), 0, "smooth_face"));
        result.add(createItem("瘦脸", R.drawable.beauty_custom_face_lift, values.get("瘦脸"), 0, "skin_face"));
        result.add(createItem("小脸", R.drawable.beauty_custom_little_face, values.get("小脸"), 0, "small_face"));
        result.add(createItem("窄脸", R.drawable.beauty_custom_narrow_face, values.get("窄脸"), 0, "zhailian"));
        result.add(createItem("大眼", R.drawable.beauty_custom_eye, values.get("大眼"), 0, "big_eye"));
        result.add(createItem("瘦鼻", R.drawable.beauty_custom_nose, values.get("瘦鼻"), 0, "thin_nose"));
        // 嘴形, 下巴 and 发际线 take a minimum of 50, and every level table also gives them 50.
        result.add(createItem("嘴形", R.drawable.beauty_custom_lips, values.get("嘴形"), 50, "mouth_shape"));
        result.add(createItem("下巴", R.drawable.beauty_custom_chin, values.get("下巴"), 50, "chin"));
        result.add(createItem("发际线", R.drawable.beauty_custom_forehead, values.get("发际线"), 50, "hair_line"));

        return result;
    }

    /**
     * Keeps the icon resource in reservedCount and the minimum in reservedIndex, so readers of
     * BeautyItem find them in those fields.
     */
    public static BeautyItem createItem(String name, @DrawableRes int iconRes, int defaultValue, int min, String trackName) {
        BeautyItem result = new BeautyItem();
        result.name = name;
        result.reservedCount = iconRes;
        result.defaultValue = defaultValue;
        result.reservedIndex = min;
        result.trackName = trackName;
        return result;
    }

    /**
     * Walks every item. When selectedName is empty or the preset, the preset entry is selected and
     * skipped by continue. Otherwise the item whose name matches is selected, enabled is raised,
     * and the bars take its saved or default value. Setting the primary bar can fire
     * onProgressChanged, which stores and applies that value again. If no name matches, nothing is
     * selected, yet loaded still becomes true.
     */
    private void restoreSelection() {
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                BeautyItem item = adapter.getItem(i);
                if (TextUtils.isEmpty(advancedConfig.selectedName) || PRESET_NAME.equals(advancedConfig.selectedName)) {
                    if (PRESET_NAME.equals(item.name)) {
                        adapter.selectItem(i);
                        selectedIndex = i;
                        continue;
                    }
                }
                if (item.name.equals(advancedConfig.selectedName)) {
                    adapter.selectItem(i);
                    selectedIndex = i;
                    enabled = true;
                    advancedTabListener.onEnabledChanged(true);
                    primarySeekBar.setProgress(resolve(item.name, item.defaultValue));
                    secondarySeekBar.setProgress(item.defaultValue);
                }
            }
        }
        loaded = true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs for drags and for programmatic setProgress alike, since fromUser is ignored. Example:
     * progress 40 with 大眼 selected stores 大眼=40 and calls setBeautyReshape20(1, 0.4). With the
     * preset selected, the value is stored under the preset name and applyBeautyValue does
     * nothing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (adapter != null) {
            adapter.updateValue(progress);
        }
        if (!TextUtils.isEmpty(advancedConfig.selectedName)) {
            advancedConfig.valueMap.put(advancedConfig.selectedName, progress);
        }
        applyBeautyValue(videoManager, advancedConfig.selectedName, progress);
    }

    /**
     * Reports the click before saving, so the tracked values are those the drag left in valueMap.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackClick(advancedConfig.selectedName);
        if (beautyManager != null) { // 保存当前进度
            int gear = beautyManager.getBeautyLevel20().level;
            if (gear != 0) {
                saveProgress(gear);
            }
        }
    }

    /**
     * Gives the stored value or the fallback. Example: with no entry for 瘦鼻 at level 3, the item's
     * default of 30 is returned.
     */
    @Override
    public int resolve(String itemName, int fallback) {
        Integer value = getAdvancedConfig20().valueMap.get(itemName);
        return value == null ? fallback : value;
    }

    private NewBeautyConfig getAdvancedConfig20() {
        return advancedConfig;
    }

    /**
     * Inflates the layout into this tab, wires the back button to close and sets up a horizontal
     * list.
     */
    private void setupRecycler() {
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mv_lib_layout_beauty_window_advanced, this, true)
                .findViewById(R.id.bw_filter_root);
        recyclerView = group.findViewById(R.id.bw_filter_recycler_view);
        group.findViewById(R.id.iv_back).setOnClickListener(v -> close());
        SafeLinearLayoutManager lm = new SafeLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        // In the selectable branch the dialog opens only when the tapped position is not already
        // selected, so tapping the selected entry again does nothing. The other branch selects at
        // once, storing the name in the config and setting both bars.
        adapter = new BeautyItemAdapter(context, this, PRESET_NAME) {
            @Override
            public void onItemClick(BeautyItem item, int position, boolean selectable) {
                // Cleared on every click; the check further down only acts if onConfirm has set it
                // before that point is reached.
                resetting = false;
                if (selectable) {
                    // 预设项：切换到它时弹窗确认重置。
                    if (selectedIndex != position) {
                        applyItem(position, item.name);
                    }
                } else {
                    selectedIndex = position;
                    advancedConfig.selectedName = item.name;
                    enabled = true;
                    advancedTabListener.onEnabledChanged(true);
                    primarySeekBar.setProgress(AdvancedTab20.this.resolve(item.name, item.defaultValue));
                    secondarySeekBar.setProgress(item.defaultValue);
                    selectItem(position);
                }
                if (resetting) {
                    selectedIndex = position;
                    resetting = false;
                }
                // Saves after every click, including one that has only opened the dialog; a
                // confirmed reset saves again in onConfirm.
                if (beautyManager != null) { // 保存当前进度
                    int gear = beautyManager.getBeautyLevel20().level;
                    if (gear != 0) {
                        AdvancedTab20.this.saveProgress(gear);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 用户切到预设项：立即弹窗确认，确认后恢复本 Tab 全部美妆项为默认值并清空 valueMap。
     */
    private void applyItem(int position, String selectName) {
        // Shows the dialog on the host activity, or on this tab's context when callbacks gives
        // none. Cancel only dismisses and changes nothing.
        Context context = callbacks.getActivity();
        if (context == null) {
            context = this.context;
        }

        ConfirmDialog dialog = (ConfirmDialog) DialogHelper.showConfirmDialog(context, "是否恢复预设参数效果", "取消",
                this.context.getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(ConfirmDialog helper) {
                helper.dismiss();
            }

            // Setting the bar to 0 runs onProgressChanged, which puts 0 under the preset name.
            // valueMap is cleared afterwards, so resolve falls back to each item's default. Every
            // item's default is then applied (at level 2, 美白 goes to 0.3 and 嘴形 to 0.5), and the
            // config is saved unless the level is 0. Clearing, reapplying and saving are skipped
            // when there is no adapter.
            @Override
            public void onConfirm(ConfirmDialog helper) {
                resetting = true;
                selectedIndex = position;
                advancedConfig.selectedName = selectName;
                if (primarySeekBar != null) {
                    primarySeekBar.setProgress(0);
                }
                enabled = false;
                advancedTabListener.onEnabledChanged(false);
                if (adapter != null) {
                    advancedConfig.valueMap.clear();
                    adapter.selectItem(position);
                    int count = adapter.getItemCount();
                    for (int i = 0; i < count; i++) {
                        BeautyItem item = adapter.getItem(i);
                        applyBeautyValue(videoManager, item.name, item.defaultValue);
                    }
                    if (beautyManager != null) { // 保存当前进度
                        int gear = beautyManager.getBeautyLevel20().level;
                        if (gear != 0) {
                            saveProgress(gear);
                        }
                    }
                }
                helper.dismiss();
            }
        });
        dialog.setConfirmTextColor(Color.parseColor("#04C7B7"));
    }


    /**
     * 把对应美妆名称的值（0~100 换算为 0~1）传给 {@link VideoManager} 的新版美颜接口。
     */
    public static void applyBeautyValue(VideoManager videoManager, String itemName, int value) {
        if (videoManager == null || itemName == null) {
            return;
        }
        float ratio = value / 100f;
        switch (itemName) {
            case "美白":
                videoManager.setBeautyWhite20(ratio);
                break;
            case "磨皮":
                videoManager.setBeautySmooth20(ratio);
                break;
            case "瘦脸":
                videoManager.setBeautyReshape20(0, ratio);
                break;
            case "大眼":
                videoManager.setBeautyReshape20(1, ratio);
                break;
            case "发际线":
                videoManager.setBeautyReshape20(2, ratio);
                break;
            case "瘦鼻":
                videoManager.setBeautyReshape20(3, ratio);
                break;
            case "嘴形":
                videoManager.setBeautyReshape20(4, ratio);
                break;
            case "小脸":
                videoManager.setBeautyReshape20(5, ratio);
                break;
            case "下巴":
                videoManager.setBeautyReshape20(6, ratio);
                break;
            case "窄脸":
                videoManager.setBeautyReshape20(7, ratio);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the whole config, selected name and valueMap together, under the given level; it does
     * nothing without a beautyManager.
     */
    public void saveProgress(int gear) {
        if (beautyManager != null) {
            beautyManager.saveAdvanced20Config(getAdvancedConfig20(), gear);
        }
    }

    /**
     * With a listener, the host is told to close and enabled drops to false with a notification.
     * Without one, the tab only hides itself and enabled keeps its value.
     */
    private void close() {
        if (advancedTabListener != null) {
            advancedTabListener.onClose();
            enabled = false;
            advancedTabListener.onEnabledChanged(false);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Only reports while enabled and loaded, so drags after a confirmed reset are not tracked. The
     * payload is {"newbeauty":{"select":name,"para":[{"name","value"}...]}} with an entry for each
     * of the eleven items, the preset included. Values come from valueMap or from the defaults of
     * the gear field, which is 0 before setGear. A JSONException is only printed, and the object
     * built so far is still sent.
     */
    private void trackClick(String selectName) {
        if (!enabled || !loaded) {
            return;
        }
        TrackBeautyClick bean = new TrackBeautyClick();
        bean.live_id = liveId;
        bean.type = "newbeauty";
        bean.living = living ? "living" : "pre";
        JSONObject object = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("select", selectName);
            JSONArray array = new JSONArray();
            for (BeautyItem item : buildPresetItems(gear)) {
                int value = resolve(item.name, item.defaultValue);
                JSONObject beautyItem = new JSONObject();
                beautyItem.put("name", item.name);
                beautyItem.put("value", value);
                array.put(beautyItem);
            }
            data.put("para", array);
            object.put("newbeauty", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bean.para = object.toString();
        BeautyListener listener = callbacks.getListener();
        if (listener != null) {
            listener.onTrack(bean);
        }
    }
}
