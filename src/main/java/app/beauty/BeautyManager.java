/*
 * Drives the video engine's beauty and filter effects from settings stored in ConfigStore, and
 * reports those settings to the listener for tracking. switchMode is the entry point. It picks a
 * path from the saved advanced config and the panel's tabModel, and applies per-level advanced
 * values, version-20 values or the plain white/skin/eye/face config through VideoManager. It then
 * starts loadResources, which gets a filter folder from the listener in the background.
 * applyFilter parses that folder and posts the selected filter to the main thread. createPopup and
 * dismiss keep a single popup that shares the same engine, store and listener.
 */
package app.beauty;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import torviNor.beauty.track.TrackLiveBeautyPara;
import torviNor.beauty.ui.AdvancedTab;
import torviNor.beauty.ui.OldBeautyTab;
import torviNor.beauty.ui.nb2.AdvancedTab20;

import com.google.gson.reflect.TypeToken;
import com.quavatro.meelivevideo.VideoManager;

import app.beauty.callback.BeautyController;
import app.beauty.callback.BeautyEventListener;
import app.beauty.callback.BeautyListener;
import app.beauty.model.BeautyItem;
import app.beauty.model.BeautyLevelConfig;
import app.beauty.model.BeautyLevelConfig2;
import app.beauty.model.BeautyListData;
import app.beauty.model.FilterConfig;
import app.beauty.model.NewBeautyConfig;
import app.beauty.model.StyleConfig;
import app.beauty.popup.BeautyPopupWindow;

import ik.util.GsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美颜功能管理器 负责管理美颜参数、滤镜、高级美颜等核心功能
 */
public class BeautyManager implements BeautyController {

    // 美颜参数默认值配置
    public final int[] beautyDefaults = {4, 5, 8, 9};
    /**
     * Per-level fallbacks used by applyBeautyConfig: the table above fills an unset eye value and
     * this one an unset shrinkFace value, both indexed by config.level, so only levels 0 to 3 have
     * an entry; level 1, for example, gives eye 5 and face 27.
     */
    public final int[] beautyDefaults20 = {18, 27, 31, 53};

    // 核心组件
    public final Context appContext;
    /**
     * The same instance is passed into each popup built by createPopup, and every read and write
     * in this class goes through it.
     */
    public ConfigStore configStore;
    /**
     * Set through setVideoManager; most apply methods use it without a null check, so it must be
     * set before switchMode or applyBeautyLevels run.
     */
    public VideoManager videoManager;
    public BeautyListener listener;
    public BeautyPopupWindow popupWindow;
    /**
     * Holds the result of the most recent isSupported call.
     */
    public boolean beautyActive = false;
    public boolean initialized = false;

    /**
     * Bound to the main looper; applyFilter posts its engine calls here after parsing on the
     * calling thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 构造函数，初始化美颜管理器
     *
     * @param context 上下文对象
     */
    public BeautyManager(Context context) {
        // Keeps the application context rather than the passed one, so a manager built from an
        // Activity does not hold on to that Activity.
        this.appContext = context.getApplicationContext();
        // The suffix "common" is appended to every key this store reads or writes.
        this.configStore = new ConfigStore(appContext, "common");
    }

    /**
     * 设置视频管理器
     *
     * @param videoManager 视频管理器实例
     */
    @Override
    public void setVideoManager(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    /**
     * 设置美颜效果
     */
    private void setupBeauty() {
        // With no engine set, nothing is applied.
        if (videoManager != null) {
            // Engines that report isSupport(4) take the per-level advanced path, which also
            // migrates the saved advanced config; others zero two engine parameters and fall back
            // to the plain config.
            if (videoManager.isSupport(4)) {
                applyBeautyLevels();
            } else {
                videoManager.setBeautyMode(1); // 设置美颜模式
                videoManager.setEnableBeauty20(false);
                videoManager.setParamBeauty(2, 0f);
                videoManager.setParamBeauty(1, 0f);

                applyBeautyConfig(configStore); // 应用已保存的美颜配置
            }
        }
    }

    /**
     * 创建并显示美颜弹窗，已显示的弹窗会先关闭
     *
     * @return BeautyPopupWindow实例
     */
    @Override
    public BeautyPopupWindow createPopup(int category, Activity activity, View anchor,
                                         String roomId, boolean isAudio,
                                         int liveMode, int viewX, int viewY) {
        // Only one popup is kept: a showing one is dismissed before the field is replaced.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // The popup receives the same engine, store and listener this manager holds, and a later
        // setListener call is forwarded to it.
        popupWindow = new BeautyPopupWindow(
                appContext,
                activity,
                category,
                videoManager,
                configStore,
                listener,
                roomId,
                isAudio
        );

        // Shown at the bottom of the anchor's window with no offset.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    /**
     * 应用美颜等级配置
     */
    public void applyBeautyLevels() {
        // Switches the engine to mode 1 with the version-20 path off before any per-item values
        // are applied.
        videoManager.setBeautyMode(1);
        videoManager.enableBeauty(true);
        videoManager.setEnableBeauty20(false);

        // Per-item values live in a NewBeautyConfig stored under the current level from
        // getBeautyLevel, read fresh on each call.
        BeautyLevelConfig2 levelConfig = configStore.getBeautyLevel();
        NewBeautyConfig levelParams = configStore.getAdvancedLevelConfig(levelConfig.level);
        FilterConfig filterConfig = configStore.getAdvancedConfig();
        // The preset list drives both loops, and each item's defaultValue is the fallback when no
        // value is stored.
        List<BeautyItem> beautyItems = AdvancedTab.buildPresetItemsFor(configStore);

        // A saved advanced config means older-format values are present: each named item takes its
        // value from it (or the item default), the value is copied into levelParams and applied,
        // then levelParams is saved and the advanced entry is overwritten with null.
        if (filterConfig != null) {
            for (int i = 0; i < beautyItems.size(); i++) {
                // Unnamed presets are skipped because their name would otherwise become a key in
                // valueMap.
                if (TextUtils.isEmpty(beautyItems.get(i).name)) {
                    continue;
                }
                levelParams.selectedName = beautyItems.get(i).name;

                int beautyId = findAdvancedId(levelParams.selectedName);

                // Example: an item with default 50 whose name maps to 70 in the advanced config
                // gets 70; with no entry there it gets 50.
                Integer beautyValue = getBeautyLevel(levelParams.selectedName, beautyId);
                levelParams.valueMap.put(levelParams.selectedName, beautyValue);

                // 应用高级美颜参数
                AdvancedTab.applyBeautyParam(videoManager, levelParams.selectedName, beautyValue);
            }
            // After the loop, selectedName holds the last item's name, so it is reset to the
            // advanced config's selection before saving.
            levelParams.selectedName = filterConfig.selectedName;
            // Saved under level 3, not under levelConfig.level, so the migrated values land in the
            // level-3 slot.
            configStore.saveAdvancedLevelConfig(levelParams, 3);
            configStore.saveAdvancedConfig(null);
        } else {
            // Without an advanced config, values come from the current level's stored map, falling
            // back to each item's default, and nothing is written back.
            for (int i = 0; i < beautyItems.size(); i++) {
                levelParams.selectedName = beautyItems.get(i).name;

                int beautyId = findAdvancedId(levelParams.selectedName);

                Integer beautyValue = getBeautyLevelValue(levelParams.selectedName, beautyId);

                // 应用高级美颜参数
                if(beautyValue != null){
                    AdvancedTab.applyBeautyParam(videoManager, levelParams.selectedName, beautyValue);
                }

            }
        }
    }

    // 查找高级美颜项默认值
    private int findAdvancedId(String beautyName) {
        // Returns the matching item's defaultValue, not an id; the preset list is rebuilt on every
        // call, so a caller looping over n items rebuilds it n times.
        List<BeautyItem> beautyItems = AdvancedTab.buildPresetItemsFor(configStore);
        for (int i = 0; i < beautyItems.size(); i++) {
            if (beautyItems.get(i).name.equals(beautyName)) {
                return beautyItems.get(i).defaultValue;
            }
        }
        // -1 when no preset has exactly that name.
        return -1;
    }

    // 查找20版本高级美颜项默认值
    private int findAdvanced20Id(String beautyName) {
        // Same lookup over the version-20 item list, also returning -1 when no name matches.
        List<BeautyItem> moduleItems = AdvancedTab20.buildItemsFor(configStore);
        for (int i = 0; i < moduleItems.size(); i++) {
            if (moduleItems.get(i).name.equals(beautyName)) {
                return moduleItems.get(i).defaultValue;
            }
        }
        return -1;
    }

    /**
     * 加载资源
     */
    private void loadResources() {
        // The listener call runs on the shared AsyncTask thread pool, not on the caller's thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Read once into a local so a concurrent setListener cannot swap it mid-call; with
                // no listener, no filter is loaded.
                BeautyListener currentListener = listener;
                if (currentListener != null) {
                    // Event 0 asks the listener for resources: a text event with fromWhere 0
                    // carries the filter folder path that applyFilter loads, and action events are
                    // ignored.
                    currentListener.onEvent(0, new BeautyEventListener() {
                        @Override
                        public void onTextEvent(int fromWhere, String resPath) {
                            if (fromWhere == 0) {
                                applyFilter(resPath);
                            }
                        }

                        @Override
                        public void onActionEvent(int actionId, int actionType, String actionChange) {

                        }
                    });
                }
            }
        });
    }

    // 应用滤镜资源
    private void applyFilter(String filterPath) {
        // Parsing and disk reads happen on whichever thread delivered the path; null data or data
        // without items leaves the engine untouched.
        BeautyListData beautyData = loadResourcePack(filterPath);
        if (beautyData != null && beautyData.items != null) {
            // Engine calls and the filter config read are done on the main thread.
            mainHandler.post(() -> {
                // Read inside the posted task so that the selection current at run time is used.
                StyleConfig latestStyle = configStore.getFilterConfig();
                // 查找选中的滤镜项
                for (int i = 0; i < beautyData.items.size(); i++) {
                    BeautyItem item = beautyData.items.get(i);
                    // The else branch is reached only for the item named 原图 when nothing or 原图 is
                    // selected, and that item is loaded at intensity 0; every other item is loaded
                    // only when its name equals the selection.
                    if (!TextUtils.isEmpty(latestStyle.selectedName) && !"原图".equals(latestStyle.selectedName)
                            || !"原图".equals(item.name)) {
                        // 应用选中的滤镜
                        if (item.name.equals(latestStyle.selectedName)) {
                            videoManager.loadResourcePath(3, item.bundleName);

                            // Intensity is stored as 0 to 100 and sent as a fraction, so a stored
                            // 80 becomes 0.8f; with no stored value, the item's defaultValue is
                            // used.
                            int intensity = item.defaultValue;
                            Integer configuredValue = latestStyle.valueMap.get(item.name);
                            if (configuredValue != null) {
                                intensity = configuredValue;
                            }
                            videoManager.setParamBeauty(0, intensity / 100.0f);
                        }
                    } else {
                        // 未选择滤镜时应用原图滤镜（无效果）
                        videoManager.loadResourcePath(3, item.bundleName);
                        videoManager.setParamBeauty(0, 0f);
                    }
                }
            });
        }
    }

    // 读取文件内容
    private String readFile(String filePath) {
        // Returns the whole file as one string in the platform default charset, or an empty string
        // on any exception; the stream is closed in finally on both paths.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            return new String(buffer);
        } catch (Exception ex) {
            return "";
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (IOException ignored) {}
        }
    }

    // 加载美颜参数
    public int loadBeautyParam(String beautyName, int defaultValue) {
        // Reads the version-20 level and its per-level map, which use separate keys from those
        // read by getBeautyLevelValue.
        BeautyLevelConfig2 levelConfig = configStore.getBeautyLevel20();
        NewBeautyConfig advancedConfig = configStore.getAdvanced20Config(levelConfig.level);
        Integer paramValue = advancedConfig.valueMap.get(beautyName);
        return paramValue != null ? paramValue : defaultValue;
    }

    // 获取美颜等级值
    public int getBeautyLevel(String beautyName, int defaultValue) {
        // Precondition: an advanced config must be saved, since getAdvancedConfig returns null
        // when none is; applyBeautyLevels only calls this inside its non-null branch.
        FilterConfig filterConfig = configStore.getAdvancedConfig();
        Integer paramValue = filterConfig.valueMap.get(beautyName);
        return paramValue != null ? paramValue : defaultValue;
    }

    // 应用美颜等级配置（20版本）
    public void applyBeautyLevels20() {
        // Turns on the version-20 path; unlike applyBeautyLevels, it sets no beauty mode and
        // writes nothing back.
        videoManager.enableBeauty(true);
        videoManager.setEnableBeauty20(true);

        BeautyLevelConfig2 levelConfig = configStore.getBeautyLevel20();
        NewBeautyConfig levelParams = configStore.getAdvanced20Config(levelConfig.level);
        // Each item's value is the stored value at the current level20, or else its defaultValue
        // from findAdvanced20Id.
        List<BeautyItem> moduleItems = AdvancedTab20.buildItemsFor(configStore);
        for (int i = 0; i < moduleItems.size(); i++) {
            levelParams.selectedName = moduleItems.get(i).name;

            int beautyId = findAdvanced20Id(levelParams.selectedName);

            Integer beautyValue = loadBeautyParam(levelParams.selectedName, beautyId);

            // 应用高级美颜参数
            if(beautyValue != null){
                AdvancedTab20.applyBeautyValue(videoManager, levelParams.selectedName, beautyValue);
            }
        }
    }

    /**
     * 解散美颜窗口
     */
    @Override
    public void dismiss() {
        // The field is cleared even when the popup was already hidden, so setListener stops
        // forwarding to it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    // 获取当前美颜等级下的高级美颜参数
    public int getBeautyLevelValue(String beautyName, int defaultValue) {
        // Reads the per-level map for the level from getBeautyLevel; for example, level 2 reads
        // the key KEY_NEW_ADVANCED plus the suffix plus 2.
        BeautyLevelConfig2 levelConfig = configStore.getBeautyLevel();
        NewBeautyConfig advancedConfig = configStore.getAdvancedLevelConfig(levelConfig.level);
        Integer paramValue = advancedConfig.valueMap.get(beautyName);
        return paramValue != null ? paramValue : defaultValue;
    }

    /**
     * 汇总当前美颜和滤镜参数并回调给监听器
     *
     * @param mode 美颜模式
     */
    @Override
    public void applyMode(int mode) {
        // is_new encodes the active tab: tabModel 1 gives 3, 2 gives 1, 5 gives 2, and any other
        // value keeps 0 with an empty para object.
        TrackLiveBeautyPara trackPara = new TrackLiveBeautyPara();
        trackPara.is_new = String.valueOf(0);
        String paraValue = "";

        JSONObject beautyJson = new JSONObject();

        ConfigStore localConfig = this.configStore;
        if (localConfig != null) {
            if (localConfig.getPanelConfig().tabModel == 1) {
                trackPara.is_new = String.valueOf(3);
                BeautyLevelConfig beautyConfig = localConfig.getBeautyConfig();
                // The level is reported one higher than stored: stored 0 is sent as level 1, and
                // the off level -1 as 0. The other four values are sent as strings.
                int gearValue = beautyConfig.level + 1;
                String whiteValue = String.valueOf(beautyConfig.white);
                String skinValue = String.valueOf(beautyConfig.skin);
                String eyeValue = String.valueOf(beautyConfig.eye);
                String faceValue = String.valueOf(beautyConfig.shrinkFace);
                try {
                    beautyJson.put("level", gearValue);
                    beautyJson.put("white", whiteValue);
                    beautyJson.put("skin", skinValue);
                    beautyJson.put("eye", eyeValue);
                    beautyJson.put("face", faceValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (localConfig.getPanelConfig().tabModel == 2) {
                trackPara.is_new = String.valueOf(1);
                // beauty_gear is set only for tabModel 2 and 5, each from its own level config.
                trackPara.beauty_gear = "" + localConfig.getBeautyLevel().level;
                String jsonKey = "";
                try {
                    List<BeautyItem> beautyItems = AdvancedTab.buildPresetItemsFor(localConfig);
                    for (int i = 0; i < beautyItems.size(); i++) {
                        // Keys are each item's trackName and values the stored or default value;
                        // items that share a trackName overwrite earlier entries, since
                        // JSONObject.put replaces.
                        jsonKey = beautyItems.get(i).trackName;

                        Integer beautyValue = getBeautyLevelValue(beautyItems.get(i).name, findAdvancedId(beautyItems.get(i).name));
                        if (beautyValue == null) {
                            // 默认值
                            beautyJson.put(jsonKey, 0);
                        }else{
                            beautyJson.put(jsonKey, beautyValue);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (localConfig.getPanelConfig().tabModel == 5) {
                // Mirrors the tabModel 2 branch, using the level20 config and the version-20 item
                // list.
                trackPara.is_new = String.valueOf(2);
                trackPara.beauty_gear = "" + localConfig.getBeautyLevel20().level;
                String key = "";
                try {
                    List<BeautyItem> moduleItems = AdvancedTab20.buildItemsFor(localConfig);
                    for (int i = 0; i < moduleItems.size(); i++) {
                        key = moduleItems.get(i).trackName;

                        Integer beautyValue = loadBeautyParam(moduleItems.get(i).name, findAdvanced20Id(moduleItems.get(i).name));
                        if (beautyValue == null) {
                            beautyJson.put(key, 0); // 默认值
                        }else{
                            beautyJson.put(key, beautyValue);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // para and filter are filled in only when a store exists; the listener is called
            // either way.
            paraValue = beautyJson.toString();
            trackPara.para = paraValue;

            StyleConfig styleConfig = localConfig.getFilterConfig();
            JSONObject filterJson = new JSONObject();
            if (styleConfig != null) {
                try {
                    // Names are reported as codes from getFilterCode, both for the selection and
                    // as the keys of each stored intensity.
                    filterJson.put("selectedName", getFilterCode(styleConfig.selectedName));

                    if (styleConfig.valueMap != null && !styleConfig.valueMap.isEmpty()) {
                        String field = "";
                        for (String valueKey : styleConfig.valueMap.keySet()) {
                            Integer valueInt = styleConfig.valueMap.get(valueKey);
                            // Names that map to the same code, including every unrecognised name
                            // mapped to unknown, collapse into one key that holds whichever was
                            // iterated last.
                            field = getFilterCode(valueKey);
                            if (valueInt == null) {
                                filterJson.put(field, 0); // 使用默认值
                            }else{
                                filterJson.put(field, valueInt);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            trackPara.filter = filterJson.toString();
        }

        // With no listener, the summary is built and then dropped.
        BeautyListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onTrack(trackPara);
        }

    }

    // 获取滤镜代码
    private String getFilterCode(String filterName) {
        // Null or empty names give unset.
        if (TextUtils.isEmpty(filterName)) {
            return "unset";
        } else {
            // Maps fixed names to codes: codes 1 to 8 are each shared by two names, 9 has one
            // name, and any other name gives unknown.
            switch (filterName) {
                case "原图":
                case "美白":
                    return "1";
                case "樱花":
                case "磨皮":
                    return "2";
                case "清晰":
                case "瘦脸":
                    return "3";
                case "自然":
                case "下巴":
                    return "4";
                case "奶油":
                case "大眼":
                    return "5";
                case "橘子":
                case "瘦鼻":
                    return "6";
                case "假日":
                case "嘴形":
                    return "7";
                case "森系":
                case "小脸":
                    return "8";
                case "窄脸":
                    return "9";
                case "重置":
                    return "reset";
                default:
                    return "unknown";
            }
        }
    }

    /**
     * 加载资源包
     *
     * @param folderPath 文件夹路径
     * @return 美颜列表数据
     */
    public BeautyListData loadResourcePack(String folderPath) {
        // Expects a directory holding a child named Res; returns null if the path is not a
        // directory, cannot be listed, or has no Res child.
        File rootFolder = new File(folderPath);
        if (!rootFolder.isDirectory() || rootFolder.listFiles() == null) {
            return null;
        }

        // 查找"Res"子文件夹
        for (File subFolder : rootFolder.listFiles()) {
            // The first child named exactly Res is used, and its config.json must hold a JSON
            // array of items.
            if (subFolder != null && "Res".equals(subFolder.getName())) {
                BeautyListData data = new BeautyListData();
                data.path = subFolder.getAbsolutePath();

                // 读取config.json文件
                String config = null;
                // An unreadable file yields an empty string from readFile rather than an
                // exception.
                File configFile = new File(data.path, "config.json");
                config = readFile(configFile.getAbsolutePath());

                // 解析资源项
                data.items = GsonUtil.getInstance().fromJson(config, new TypeToken<List<BeautyItem>>() {
                }.getType());
                // No items, or a config that parses to null, gives null rather than empty data.
                if (data.items == null || data.items.size() <= 0) {
                    return null;
                }

                // 转换图标和束名路径为绝对路径
                for (int i = 0; i < data.items.size(); i++) {
                    BeautyItem resourceItem = data.items.get(i);
                    // Names are trimmed so they compare equal to stored selections; null name,
                    // icon or bundle fields become empty strings.
                    resourceItem.name = resourceItem.name == null ? "" : resourceItem.name.trim();
                    // Relative paths are resolved against the Res folder, so an icon a.png under
                    // /data/x becomes /data/x/Res/a.png.
                    resourceItem.icon = resourceItem.icon == null ? "" : new File(data.path, resourceItem.icon).getAbsolutePath();
                    resourceItem.bundleName = resourceItem.bundleName == null ? "" : new File(data.path, resourceItem.bundleName).getAbsolutePath();
                }
                return data;
            }
        }
        return null;
    }

    /**
     * 根据已保存的配置切换美颜效果
     *
     * @param mode 美颜模式
     */
    @Override
    public void switchMode(int mode) {
        // 检查是否有高级配置
        FilterConfig filterConfig = configStore.getAdvancedConfig();
        // A leftover advanced config takes priority over tabModel and is routed through
        // setupBeauty.
        if (filterConfig != null) {
            setupBeauty(); // 设置美颜效果
        } else {
            // 根据标签模型应用相应配置
            if (configStore.getPanelConfig().tabModel == 5) {
                // tabModel 5 applies version-20 items and 2 applies per-level advanced items. For
                // -1 and 1, advanced items are used when the engine reports isSupport(4), else the
                // plain config, with 1 also zeroing two parameters first. Any other tabModel
                // applies nothing.
                applyBeautyLevels20(); // 应用20版本美颜
            } else if (configStore.getPanelConfig().tabModel == 2) {
                applyBeautyLevels(); // 应用高级模式
            } else if (configStore.getPanelConfig().tabModel == -1) {

                if (videoManager.isSupport(4)) {
                    applyBeautyLevels();
                } else {

                    applyBeautyConfig(configStore); // 应用普通模式
                }
            } else if (configStore.getPanelConfig().tabModel == 1) {
                if (videoManager.isSupport(4)) {
                    applyBeautyLevels();
                } else {
                    if (videoManager != null) {
                        videoManager.setBeautyMode(1);
                        videoManager.setParamBeauty(2, 0f);
                        videoManager.setParamBeauty(1, 0f);
                    }

                    applyBeautyConfig(configStore); // 应用普通模式
                }

            }
        }
        // Runs on every path, so the filter is reloaded even when no beauty values were applied.
        loadResources(); // 加载资源
    }

    /**
     * 应用普通美颜配置
     *
     * @param configStore 配置存储器
     */
    public void applyBeautyConfig(ConfigStore configStore) {
        // Applies the plain white/skin/eye/face config, resolves unset values and saves the
        // normalised config back.
        Context context = appContext.getApplicationContext();

        boolean isWhiteList = false;

        // 判断是否为白名单设备
        if (VideoManager.isSupportBeautyByWhiteList(context)) {
            isWhiteList = true;
        }

        // 获取美颜配置参数
        BeautyLevelConfig config = configStore.getBeautyConfig();

        // 如果等级无效，则设置默认等级
        int defaultTone = 2;
        // Levels of -2 and below become 2, while -1 stays as the off level; for example, a stored
        // -3 becomes 2 and is saved that way at the end.
        defaultTone = config.level <= -2 ? defaultTone : config.level;
        config.level = defaultTone;

        // 设置各项美颜参数的默认值
        int whitenessValue = config.white;
        // Values of -1 or below mean unset and fall back to per-level tables. Those lookups index
        // by level; with level -1 (off) an unset value is 0.
        whitenessValue = whitenessValue <= -1 ? (config.level > -1 ? OldBeautyTab.whiteLevels[config.level] : 0) : whitenessValue;

        int skinValue = config.skin;
        skinValue = skinValue <= -1 ? (config.level > -1 ? OldBeautyTab.skinLevels[config.level] : 0) : skinValue;

        int eyeValue = config.eye;
        // Unset eye and face values use this class's four-entry tables, so an unset value needs a
        // level from 0 to 3.
        eyeValue = eyeValue <= -1 ? (config.level > -1 ? beautyDefaults[config.level] : 0) : eyeValue;

        int faceValue = config.shrinkFace;
        faceValue = faceValue <= -1 ? (config.level > -1 ? beautyDefaults20[config.level] : 0) : faceValue;

        // 设置美颜模式为普通模式
        if (videoManager != null) {
            // Mode 0 replaces any mode set by setupBeauty or switchMode before this call.
            videoManager.setBeautyMode(0);
        }

        // 检查是否为ZEGO发送模式
        boolean isZego = videoManager.isZegoSending();

        // 应用美颜等级配置
        if (config.level > -1) {
            // When isZegoSending is true, values go through setBeautyParam, with the level tables
            // supplying the fields not stored in config; the later of the two calls carries the
            // resolved skin value.
            if (isZego) {
                // ZEGO模式应用美颜参数
                videoManager.setBeautyParam(OldBeautyTab.skinLevels[config.level],
                        OldBeautyTab.softLevels[config.level],
                        whitenessValue,
                        OldBeautyTab.sharpLevels[config.level]);

                videoManager.setBeautyParam(skinValue,
                        OldBeautyTab.softLevels[config.level],
                        whitenessValue,
                        OldBeautyTab.sharpLevels[config.level]);
            } else {
                // 应用美颜参数
                videoManager.setParamBeauty(2, whitenessValue * 1.0f / 100);
                // Otherwise, whiteness and skin are sent as fractions, so 40 becomes 0.4f.
                videoManager.setParamBeauty(1, skinValue * 1.0f / 100);
            }

            // 启用美颜
            videoManager.enableBeauty(true);
        } else {
            // 等级无效时，重置美颜参数
            if (isZego) {
                // With beauty off, the same calls go out with the table fields zeroed but the
                // resolved white and skin values kept, and enableBeauty is not called.
                videoManager.setBeautyParam(0, 0, whitenessValue, 0);
                videoManager.setBeautyParam(skinValue, 0, whitenessValue, 0);
            } else {
                videoManager.setParamBeauty(2, whitenessValue * 1.0f / 100);
                videoManager.setParamBeauty(1, skinValue * 1.0f / 100);
            }
        }

        // 如果等级有效，则启用美颜
        if (config.level > -1) {
            videoManager.enableBeauty(true);
        }

        // 白名单设备特殊处理
        if (isWhiteList) {
            // Only whitelisted devices get eye and face values. Parameter 0, which applyFilter
            // uses for filter intensity, is zeroed first. Eye and face then go as fractions
            // through setSTBeauty or setParamFaceReshape, depending on isZegoSending.
            videoManager.setParamBeauty(0, 0f);

            if (isZego) {
                // ZEGO设备设置美型参数
                videoManager.setSTBeauty(eyeValue * 1.0f / 100, faceValue * 1.0f / 100, 0f);
            } else {
                // 其他设备设置面部重塑参数
                videoManager.setParamFaceReshape(1, eyeValue * 1.0f / 100);
                videoManager.setParamFaceReshape(0, faceValue * 1.0f / 100);
            }

        }

        // 保存美颜配置到本地存储
        configStore.saveBeautyConfig(config);
    }

    /**
     * 检查美颜效果是否生效
     *
     * @param mode 美颜模式
     * @return 美颜效果是否生效
     */
    @Override
    public boolean isSupported(int mode) {
        // Recomputed from the store on every call and cached in beautyActive.
        beautyActive = configStore.isEffective();
        return beautyActive;
    }

    /**
     * 设置美颜监听器
     *
     * @param listener 美颜监听器
     */
    @Override
    public void setListener(BeautyListener listener) {
        // An open popup is switched to the new listener as well.
        if (popupWindow != null) {
            popupWindow.setListener(listener);
        }
        this.listener = listener;
    }
}
