/*
 * Persists each beauty setting as a JSON string in SpHelper, serialised and parsed with GsonUtil.
 * Every key is a constant plus the instance suffix, and the per-level advanced configs append the
 * level number as well. Getters read fresh on each call and return a new default object when
 * nothing is stored or parsing yields null; only getAdvancedConfig returns null instead, which
 * BeautyManager uses to detect the older advanced format. isEffective combines the stored level,
 * panel tab and filter intensity into one flag.
 */
package app.beauty;

import android.content.Context;
import android.text.TextUtils;

import app.beauty.model.BeautyLevelConfig;
import app.beauty.model.BeautyLevelConfig2;
import app.beauty.model.FilterConfig;
import app.beauty.model.NewBeautyConfig;
import app.beauty.model.StyleConfig;
import app.beauty.model.TabConfig;

import ik.util.GsonUtil;
import ik.util.SpHelper;

/**
 * 美颜配置存储器
 * 负责管理和持久化美颜相关的配置信息
 */
public class ConfigStore {

    // 配置键名常量
    public static final String KEY_PANEL = "key-config-panel";                 // 面板配置键
    public static final String KEY_FILTER = "key-config-filter";               // 滤镜配置键
    public static final String KEY_BEAUTY = "key-config-beauty";               // 美颜配置键
    public static final String KEY_ADVANCED = "key-config-advanced";           // 高级配置键
    /**
     * The two NEW_ADVANCED keys are prefixes, followed by the suffix and then a level number.
     */
    public static final String KEY_NEW_BEAUTY_LEVEL = "key-config-new-beauty-level";   // 新美颜等级配置键
    public static final String KEY_NEW_BEAUTY_LEVEL20 = "key-config-new-beauty-level20"; // 新美颜等级20版本配置键
    public static final String KEY_NEW_ADVANCED = "key-config-new-advanced";   // 新高级配置键
    public static final String KEY_NEW_ADVANCED20 = "key-config-new-advanced20"; // 新高级20版本配置键

    // 实例变量
    public final String suffix;    // 配置键名后缀，用于区分不同配置
    /**
     * Used only to reach SpHelper.
     */
    public final Context context;  // 应用上下文

    /**
     * 构造函数
     *
     * @param context 应用上下文
     * @param suffix  配置键名后缀
     */
    public ConfigStore(Context context, String suffix) {
        // Different suffixes give separate sets of keys for the same constants.
        this.suffix = suffix;
        this.context = context;
    }

    /**
     * 保存面板配置
     *
     * @param config 标签配置对象
     */
    public void savePanelConfig(TabConfig config) {
        // Overwrites the whole panel entry, with no field-level merge.
        String json = GsonUtil.getInstance().toJson(config);
        SpHelper.getInstance(context).putString(KEY_PANEL + suffix, json);
    }

    /**
     * 获取面板配置
     *
     * @return 标签配置对象
     */
    public TabConfig getPanelConfig() {
        // A missing or empty entry gives a new TabConfig, so callers can read tabModel without a
        // null check.
        String json = SpHelper.getInstance(context).getString(KEY_PANEL + suffix, "");
        if (TextUtils.isEmpty(json)) {
            return new TabConfig();
        }
        TabConfig config = GsonUtil.getInstance().fromJson(json, TabConfig.class);
        return config == null ? new TabConfig() : config;
    }

    /**
     * 保存美颜等级配置
     *
     * @param config 美颜等级配置对象
     */
    public void saveBeautyLevel(BeautyLevelConfig2 config) {
        String json = GsonUtil.getInstance().toJson(config);
        SpHelper.getInstance(context).putString(KEY_NEW_BEAUTY_LEVEL + suffix, json);
    }

    /**
     * 获取美颜等级配置
     *
     * @return 美颜等级配置对象
     */
    public BeautyLevelConfig2 getBeautyLevel() {
        String json = SpHelper.getInstance(context).getString(KEY_NEW_BEAUTY_LEVEL + suffix, "");
        if (TextUtils.isEmpty(json)) {
            return new BeautyLevelConfig2();
        }
        BeautyLevelConfig2 config = GsonUtil.getInstance().fromJson(json, BeautyLevelConfig2.class);
        return config == null ? new BeautyLevelConfig2() : config;
    }

    /**
     * 保存20版本美颜等级配置
     *
     * @param config 美颜等级配置对象
     */
    public void saveBeautyLevel20(BeautyLevelConfig2 config) {
        String json = GsonUtil.getInstance().toJson(config);
        SpHelper.getInstance(context).putString(KEY_NEW_BEAUTY_LEVEL20 + suffix, json);
    }

    /**
     * 获取20版本美颜等级配置
     *
     * @return 美颜等级配置对象
     */
    public BeautyLevelConfig2 getBeautyLevel20() {
        // Read from its own key, separate from getBeautyLevel, so the two paths keep independent
        // levels.
        String json = SpHelper.getInstance(context).getString(KEY_NEW_BEAUTY_LEVEL20 + suffix, "");
        if (TextUtils.isEmpty(json)) {
            return new BeautyLevelConfig2();
        }
        BeautyLevelConfig2 config = GsonUtil.getInstance().fromJson(json, BeautyLevelConfig2.class);
        return config == null ? new BeautyLevelConfig2() : config;
    }

    /**
     * 保存美颜配置
     *
     * @param config 美颜等级配置对象
     */
    public void saveBeautyConfig(BeautyLevelConfig config) {
        String json = GsonUtil.getInstance().toJson(config);
        SpHelper.getInstance(context).putString(KEY_BEAUTY + suffix, json);
    }

    /**
     * 获取美颜配置
     *
     * @return 美颜等级配置对象
     */
    public BeautyLevelConfig getBeautyConfig() {
        // BeautyManager.applyBeautyConfig normalises the level of this config and writes it back
        // with saveBeautyConfig.
        String json = SpHelper.getInstance(context).getString(KEY_BEAUTY + suffix, "");
        if (TextUtils.isEmpty(json)) {
            return new BeautyLevelConfig();
        }
        BeautyLevelConfig config = GsonUtil.getInstance().fromJson(json, BeautyLevelConfig.class);
        return config == null ? new BeautyLevelConfig() : config;
    }

    /**
     * 保存滤镜配置
     *
     * @param config 滤镜配置对象
     */
    public void saveFilterConfig(StyleConfig config) {
        String json = GsonUtil.getInstance().toJson(config);
        SpHelper.getInstance(context).putString(KEY_FILTER + suffix, json);
    }

    /**
     * 获取滤镜配置
     *
     * @return 滤镜配置对象
     */
    public StyleConfig getFilterConfig() {
        String json = SpHelper.getInstance(context).getString(KEY_FILTER + suffix, "");
        // Gives a new StyleConfig when unset; isEffective and applyFilter read its selectedName
        // and valueMap directly.
        if (TextUtils.isEmpty(json)) {
            return new StyleConfig();
        }
        StyleConfig config = GsonUtil.getInstance().fromJson(json, StyleConfig.class);
        return config == null ? new StyleConfig() : config;
    }

    /**
     * 保存新美颜等级配置
     *
     * @param config 新美颜配置对象
     * @param level  美颜等级
     */
    public void saveAdvancedLevelConfig(NewBeautyConfig config, int level) {
        String json = GsonUtil.getInstance().toJson(config);
        // Key example: with suffix common and level 3, the key is key-config-new-advancedcommon3.
        SpHelper.getInstance(context).putString(KEY_NEW_ADVANCED + suffix + level, json);
    }

    /**
     * 获取新美颜等级配置
     *
     * @param level 美颜等级
     * @return 新美颜配置对象
     */
    public NewBeautyConfig getAdvancedLevelConfig(int level) {
        String json = SpHelper.getInstance(context).getString(KEY_NEW_ADVANCED + suffix + level, "");
        if (TextUtils.isEmpty(json)) {
            return new NewBeautyConfig();
        }
        NewBeautyConfig config = GsonUtil.getInstance().fromJson(json, NewBeautyConfig.class);
        return config == null ? new NewBeautyConfig() : config;
    }

    /**
     * 保存20版本新美颜等级配置
     *
     * @param config 新美颜配置对象
     * @param level  美颜等级
     */
    public void saveAdvanced20Config(NewBeautyConfig config, int level) {
        String json = GsonUtil.getInstance().toJson(config);
        // Version-20 values are kept under a separate prefix from the non-20 per-level values.
        SpHelper.getInstance(context).putString(KEY_NEW_ADVANCED20 + suffix + level, json);
    }

    /**
     * 获取20版本新美颜等级配置
     *
     * @param level 美颜等级
     * @return 新美颜配置对象
     */
    public NewBeautyConfig getAdvanced20Config(int level) {
        String json = SpHelper.getInstance(context).getString(KEY_NEW_ADVANCED20 + suffix + level, "");
        if (TextUtils.isEmpty(json)) {
            return new NewBeautyConfig();
        }
        NewBeautyConfig config = GsonUtil.getInstance().fromJson(json, NewBeautyConfig.class);
        return config == null ? new NewBeautyConfig() : config;
    }

    /**
     * 保存高级配置
     *
     * @param config 高级配置对象
     */
    public void saveAdvancedConfig(FilterConfig config) {
        // BeautyManager clears this entry after migrating it by saving null here.
        String json = GsonUtil.getInstance().toJson(config);
        SpHelper.getInstance(context).putString(KEY_ADVANCED + suffix, json);
    }

    /**
     * 获取高级配置
     *
     * @return 高级配置对象，未保存时返回null
     */
    public FilterConfig getAdvancedConfig() {
        // Returns null rather than a default object, so callers can tell an absent entry apart.
        String json = SpHelper.getInstance(context).getString(KEY_ADVANCED + suffix, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        FilterConfig config = GsonUtil.getInstance().fromJson(json, FilterConfig.class);
        if (config == null) {
            return null;
        }
        return config;
    }

    /**
     * 检查美颜配置是否有效
     * 根据不同条件判断美颜效果是否生效
     *
     * @return 如果美颜配置有效返回true，否则返回false
     */
    public boolean isEffective() {
        // Starts true when the plain level is on, that is, above -1.
        boolean result = getBeautyConfig().level > -1;

        // Tabs 2 and 5 always count as effective, whatever the stored level.
        if (getPanelConfig().tabModel == 2) {
            result = true;
        }
        if (getPanelConfig().tabModel == 5) {
            result = true;
        }

        // A selected filter with a non-zero stored intensity also counts. For example, level -1 on
        // tab 1 with the selection at intensity 0 gives false; at 40 it gives true.
        StyleConfig style = getFilterConfig();
        String selectedName = style.selectedName;
        if (selectedName != null) {
            Integer value = style.valueMap.get(selectedName);
            if (value != null) {
                if (value != 0) {
                    result = true;
                }
            }
        }
        return result;
    }
}
