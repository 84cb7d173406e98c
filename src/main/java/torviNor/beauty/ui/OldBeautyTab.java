/*
 * Drives a beauty settings panel with five level radio buttons and sliders for whitening and skin
 * smoothing, plus eye and face sliders when the device supports them. Each value is pushed to the
 * VideoManager and mirrored into a BeautyLevelConfig. Picking a level writes that level's preset
 * values into the sliders, and their change listeners then send those values to video, so the
 * config's level must be updated before the sliders move. While isZegoSending is true, values go
 * out as one combined setBeautyParam or setSTBeauty call; otherwise each parameter is set on its
 * own. The config is saved through the ConfigStore after level changes, after slider releases and
 * on hide, and level choices and slider releases are reported as JSON track events.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import app.beauty.ConfigStore;
import app.beauty.callback.BeautyListener;
import app.beauty.model.BeautyConfigBase;
import app.beauty.model.BeautyLevelConfig;
import app.beauty.popup.BeautyPopupWindow;

import torviNor.beauty.track.TrackBeautyClick;

import com.quavatro.meelivevideo.R;
import com.quavatro.meelivevideo.VideoManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldBeautyTab extends BaseTab implements RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Eye slider maximum; unlike the other sliders it is not taken from the last preset, so eye
     * values up to 15 are possible while the presets stop at 9.
     */
    public static final int EYE_MAX = 15;
    /**
     * Used when the stored level is -2 or lower; -1 means beauty off, and 0 to 3 index the preset
     * arrays.
     */
    public static final int DEFAULT_LEVEL = 2;
    public RadioButton radioLevel0;
    public RadioButton radioLevel1;
    public RadioButton radioLevel2;
    public RadioButton radioLevel3;
    public RadioButton radioLevel4;
    public SeekBar whiteSeek;
    public SeekBar skinSeek;
    public SeekBar eyeSeek;
    public SeekBar faceSeek;
    /**
     * Set in initViews from the device check; it gates the eye and face sliders, their listeners
     * and the ST beauty call.
     */
    public boolean stSupported = false;

    public ViewGroup levelContainer;
    public ViewGroup eyeFaceContainer;

    /**
     * Preset tables indexed by level 0 to 3; the last entry of the white, skin and face tables is
     * also that slider's maximum. Soft and sharp have no slider and are only sent in the combined
     * call while sending.
     */
    public static final int[] whiteLevels = new int[]{10, 46, 74, 86};
    public static final int[] skinLevels = new int[]{40, 50, 60, 66};
    public static final int[] softLevels = new int[]{20, 52, 64, 100};
    public static final int[] sharpLevels = new int[]{16, 16, 23, 40};
    public final int[] eyeLevels = new int[]{4, 5, 8, 9};
    public final int[] faceLevels = new int[]{18, 27, 31, 53};

    /**
     * Makes the first startLoading restore the saved config; later calls re-apply the current
     * slider values instead.
     */
    public boolean firstLoad = true;

    public OldBeautyTab(Context context, BeautyPopupWindow popupWindow, ConfigStore beautyManager, VideoManager videoManager) {
        super(context, popupWindow, beautyManager, videoManager, 1, "美颜");
        initViews();
    }

    /**
     * Restores the saved level and values into the UI. A stored field of -1 or lower falls back to
     * the level's preset, e.g. level 1 with white -1 gives white 46. With level -1, every field
     * must already be stored, since the preset lookup needs an index from 0 to 3. Tracking is
     * switched on only at the end, so the restore itself is not reported.
     */
    private void loadConfig() {
        BeautyLevelConfig config = getConfig();
        int level = config.level;
        if (level <= -2) level = DEFAULT_LEVEL;
        config.level = level;
        if (radioLevel0 != null && radioLevel1 != null && radioLevel2 != null && radioLevel3 != null && radioLevel4 != null) {
            int white = config.white > -1 ? config.white : whiteLevels[level];
            int skin = config.skin > -1 ? config.skin : skinLevels[config.level];
            int eye = config.eye > -1 ? config.eye : eyeLevels[config.level];
            int shrinkFace = config.shrinkFace > -1 ? config.shrinkFace : faceLevels[config.level];
            setLevelUi(level, white, skin, eye, shrinkFace);
        }
        trackEnabled = true;
    }

    /**
     * Writes the values into the config first, then checks the radio for the level (level n maps
     * to radio n+1, anything else to radio 0). A radio that changes state runs setBeautyLevel with
     * the same level, so the presets do not overwrite these values; the setProgress calls then
     * push the values to video through the slider listeners.
     */
    private void setLevelUi(int level, int white, int skin, int eye, int shrinkFace) {
        BeautyLevelConfig config = getConfig();
        config.white = white;
        config.skin = skin;
        config.eye = eye;
        config.shrinkFace = shrinkFace;
        switch (level) {
            case 3:
                radioLevel4.setChecked(true);
                whiteSeek.setProgress(white);
                skinSeek.setProgress(skin);
                break;
            case 2:
                radioLevel3.setChecked(true);
                whiteSeek.setProgress(white);
                skinSeek.setProgress(skin);

                break;
            case 1:
                radioLevel2.setChecked(true);
                whiteSeek.setProgress(white);
                skinSeek.setProgress(skin);
                break;
            case 0:
                radioLevel1.setChecked(true);
                whiteSeek.setProgress(white);
                skinSeek.setProgress(skin);
                break;
            default:
                radioLevel0.setChecked(true);
                break;
        }
        // Eye and face sliders only have listeners when supported, so only then does moving them
        // reach the engine.
        if (stSupported) {
            eyeSeek.setProgress(eye);
            faceSeek.setProgress(shrinkFace);
        }
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.mv_lib_layout_beauty_window_beauty, this, true);
        RadioGroup radioGroup = view.findViewById(R.id.bw_beauty_radio_group);
        radioLevel0 = view.findViewById(R.id.bw_beauty_radio_0);
        radioLevel1 = view.findViewById(R.id.bw_beauty_radio_1);
        radioLevel2 = view.findViewById(R.id.bw_beauty_radio_2);
        radioLevel3 = view.findViewById(R.id.bw_beauty_radio_3);
        radioLevel4 = view.findViewById(R.id.bw_beauty_radio_4);
        levelContainer = view.findViewById(R.id.bw_beauty_seek_container_1);
        whiteSeek = view.findViewById(R.id.bw_beauty_seekbar_white);
        skinSeek = view.findViewById(R.id.bw_beauty_seekbar_skin);
        eyeFaceContainer = view.findViewById(R.id.bw_beauty_seek_container_2);
        eyeSeek = view.findViewById(R.id.bw_beauty_seekbar_eye);
        faceSeek = view.findViewById(R.id.bw_beauty_seekbar_face);

        // Slider maxima come out as white 86, skin 66, face 53 and eye 15.
        whiteSeek.setMax(whiteLevels[whiteLevels.length - 1]);
        skinSeek.setMax(skinLevels[skinLevels.length - 1]);
        eyeSeek.setMax(EYE_MAX);
        faceSeek.setMax(faceLevels[faceLevels.length - 1]);

        radioGroup.setOnCheckedChangeListener(this);
        whiteSeek.setOnSeekBarChangeListener(this);
        skinSeek.setOnSeekBarChangeListener(this);
        // Eye and face listeners are attached only when supported, so otherwise those sliders
        // never reach applyFaceReshape.
        stSupported = VideoManager.isSupportSTBeautyForLiving(context.getApplicationContext());
        if (stSupported) {
            eyeFaceContainer.setVisibility(VISIBLE);
            eyeSeek.setOnSeekBarChangeListener(this);
            faceSeek.setOnSeekBarChangeListener(this);
        } else {
            eyeFaceContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        onReset();
    }

    @Override
    public void startLoading() {
        // Resets the engine before values are re-applied: mode 1, beauty 2.0 off, and the
        // parameters used by the white (2) and skin (1) sliders set to 0, then mode 0.
        super.startLoading();
        if (videoManager != null) {
            getConfig();
            videoManager.setBeautyMode(1);
            videoManager.setEnableBeauty20(false);
            videoManager.setParamBeauty(2, 0f);
            videoManager.setParamBeauty(1, 0f);
        }
        if (videoManager != null) {
            videoManager.setBeautyMode(0);
        }
        if (firstLoad) {
            loadConfig();
            firstLoad = false;
        } else {
            // Re-sends the current slider values through the same paths the listeners use, so the
            // engine matches the UI again after the reset above.
            onWhiteChanged(whiteSeek.getProgress());
            onSkinChanged(skinSeek.getProgress());
            if (stSupported) {
                applyFaceReshape();
            }
        }
    }

    @Override
    public BeautyConfigBase initView() {
        // Supplies this tab's config object; null when no ConfigStore was given.
        return beautyManager == null ? null : beautyManager.getBeautyConfig();
    }

    @Override
    public void onReset() {
        // Saves the current config through the ConfigStore rather than clearing anything; the
        // other handlers call it to persist changes.
        BeautyLevelConfig levelConfig = getConfig();
        if (beautyManager != null) {
            beautyManager.saveBeautyConfig(levelConfig);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tracking is switched off while the level is applied and restored only if it was on
        // before, so during loadConfig (flag still false) the level_choose event below is skipped.
        boolean oldEnabled = trackEnabled;
        trackEnabled = false;
        if (checkedId == radioLevel0.getId()) {//关闭美颜
            setBeautyLevel(-1);
        } else if (checkedId == radioLevel1.getId()) {
            setBeautyLevel(0);
        } else if (checkedId == radioLevel2.getId()) {
            setBeautyLevel(1);
        } else if (checkedId == radioLevel3.getId()) {
            setBeautyLevel(2);
        } else if (checkedId == radioLevel4.getId()) {
            setBeautyLevel(3);
        }
        if (oldEnabled) {
            trackEnabled = true;
        }
        trackClick("level_choose");
    }

    @Override
    public BeautyLevelConfig getConfig() {
        // The cast assumes the base class holds a BeautyLevelConfig.
        return (BeautyLevelConfig) super.getConfig();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reached by user drags and by setProgress calls that change the value, so preset loads in
        // setBeautyLevel also reach the engine here.
        if (seekBar == whiteSeek) {
            onWhiteChanged(progress);
        } else if (seekBar == skinSeek) {
            onSkinChanged(progress);
        } else if (seekBar == eyeSeek) {
            applyFaceReshape();
        } else if (seekBar == faceSeek) {
            applyFaceReshape();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports which slider was released, then saves the config once per drag rather than on
        // every progress step.
        if (seekBar == whiteSeek) {
            trackClick("白皙");
        } else if (seekBar == skinSeek) {
            trackClick("磨皮");
        } else if (seekBar == eyeSeek) {
            trackClick("大眼");
        } else if (seekBar == faceSeek) {
            trackClick("瘦脸");
        }
        onReset();
    }

    /**
     * Applies a smoothing value. With beauty on and not sending, it goes out alone as a fraction,
     * e.g. 50 becomes 0.5 for parameter 1. With beauty off (level -1), the value is still sent and
     * stored while sending, with soft, white and sharp as 0; when not sending, parameter 1 and the
     * stored skin are forced to 0.
     */
    private void onSkinChanged(int value) {
        BeautyLevelConfig config = getConfig();
        boolean isSending = videoManager.isZegoSending();
        int level = config.level;

        if (level > -1) {
            // While sending, all four values go out together. White comes from its slider, soft
            // and sharp from the level presets.
            if (isSending) {
                applyBeautyParam(value, softLevels[level], whiteSeek.getProgress(), sharpLevels[level]);
            } else {
                videoManager.setParamBeauty(1, value * 1f / 100);
            }
            config.skin = value;
            videoManager.enableBeauty(true);
        } else {
            if (isSending) {
                config.skin = value;
                applyBeautyParam(value, 0, 0, 0);
            } else {
                config.skin = 0;
                videoManager.setParamBeauty(1, 0f);
            }
        }
    }

    /**
     * Whitening counterpart of onSkinChanged: when not sending, parameter 2 gets a fraction, e.g.
     * 74 becomes 0.74. While sending it fills the white slot of the combined call, taking
     * smoothing from the skin slider's current value.
     */
    private void onWhiteChanged(int value) {
        BeautyLevelConfig config = getConfig();
        boolean isSending = videoManager.isZegoSending();
        int level = config.level;
        if (level > -1) {
            if (isSending) {
                applyBeautyParam(skinSeek.getProgress(), softLevels[level], value, sharpLevels[level]);
            } else {
                videoManager.setParamBeauty(2, value * 1f / 100);
            }
            config.white = value;
            videoManager.enableBeauty(true);
        } else {
            if (isSending) {
                config.white = value;
                applyBeautyParam(0, 0, value, 0);
            } else {
                config.white = 0;
                videoManager.setParamBeauty(2, 0f);
            }
        }
    }

    /**
     * Reads both sliders as fractions, e.g. eye 8 becomes 0.08. While sending, eye goes first and
     * face second into the ST call; otherwise eye uses reshape index 1 and face index 0. The
     * config stores the raw slider values, not the fractions.
     */
    private void applyFaceReshape() {
        if (videoManager.isZegoSending()) {
            applyStBeauty(eyeSeek.getProgress() * 1f / 100, faceSeek.getProgress() * 1f / 100);
        } else {
            videoManager.setParamFaceReshape(1, eyeSeek.getProgress() * 1f / 100);
            videoManager.setParamFaceReshape(0, faceSeek.getProgress() * 1f / 100);
        }
        BeautyLevelConfig config = getConfig();
        config.eye = eyeSeek.getProgress();
        config.shrinkFace = faceSeek.getProgress();
    }

    private void applyBeautyParam(int skin, int soft, int white, int sharp) {
        videoManager.setBeautyParam(skin, soft, white, sharp);
    }

    /**
     * Does nothing when ST beauty is unsupported; the third argument is always 0.
     */
    private void applyStBeauty(float reshapeStrength, float bigEye) {
        if (stSupported) {
            videoManager.setSTBeauty(reshapeStrength, bigEye, 0f);
        }
    }

    /**
     * Builds {beauty:{level, select, para:[four name/value pairs]}} from the current sliders.
     * Level is sent as config.level + 1, so off is 0 and levels 0 to 3 become 1 to 4, matching the
     * radio index. Nothing is sent unless both loading and tracking are on. If building the JSON
     * throws, the partly filled object is still sent.
     */
    private void trackClick(String interact_type) {
        if (!loading || !trackEnabled) return;
        TrackBeautyClick beautyClick = new TrackBeautyClick();
        beautyClick.live_id = liveId;
        beautyClick.type = "beauty";
        beautyClick.living = living ? "living" : "pre";
        JSONObject beauty = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            BeautyLevelConfig config = getConfig();
            object.put("level", config.level + 1);
            object.put("select", interact_type);
            JSONArray para = new JSONArray();
            JSONObject white = new JSONObject();
            white.put("name", "白皙");
            white.put("value", whiteSeek.getProgress());
            para.put(white);
            JSONObject shrink = new JSONObject();
            shrink.put("name", "磨皮");
            shrink.put("value", skinSeek.getProgress());
            para.put(shrink);
            JSONObject filter = new JSONObject();
            filter.put("name", "大眼");
            filter.put("value", eyeSeek.getProgress());
            para.put(filter);
            JSONObject sticker = new JSONObject();
            sticker.put("name", "瘦脸");
            sticker.put("value", faceSeek.getProgress());
            para.put(sticker);
            object.put("para", para);
            beauty.put("beauty", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        beautyClick.para = beauty.toString();
        BeautyListener callback = callbacks.getListener();
        if (callback != null) {
            callback.onTrack(beautyClick);
        }
    }

    /**
     * Gates trackClick; it stays false until loadConfig finishes.
     */
    public boolean trackEnabled = false;

    /**
     * The level is stored before the sliders move so their listeners use it: on a change to level
     * 1, white becomes 46 and onWhiteChanged sends soft 52 and sharp 16. Presets load only when
     * the level actually changes, which keeps the values setLevelUi wrote. Without a VideoManager,
     * only the level is stored and nothing is saved.
     */
    private void setBeautyLevel(int level) {
        BeautyLevelConfig config = getConfig();
        int oldLevel = config.level;
        config.level = level;
        if (videoManager == null) return;
        if (level > -1) {//打开美颜
            levelContainer.setVisibility(View.VISIBLE);
            if (stSupported) {
                eyeFaceContainer.setVisibility(View.VISIBLE);
            }
            if (oldLevel != level) {
                whiteSeek.setProgress(whiteLevels[level]);
                skinSeek.setProgress(skinLevels[level]);
                eyeSeek.setProgress(eyeLevels[level]);
                faceSeek.setProgress(faceLevels[level]);
                BeautyLevelConfig beautyLevelConfig = getConfig();
                beautyLevelConfig.white = whiteLevels[level];
                beautyLevelConfig.skin = skinLevels[level];
                beautyLevelConfig.eye = eyeLevels[level];
                beautyLevelConfig.shrinkFace = faceLevels[level];
            }
        } else {//关闭美颜
            // Zeroing the sliders runs the off branch of each listener that fires, since the level
            // is already -1. Face reshape is zeroed directly because the eye and face listeners
            // may not be attached.
            whiteSeek.setProgress(0);
            skinSeek.setProgress(0);
            eyeSeek.setProgress(0);
            faceSeek.setProgress(0);
            levelContainer.setVisibility(View.GONE);
            eyeFaceContainer.setVisibility(View.GONE);
            videoManager.setParamFaceReshape(1, 0f);
            videoManager.setParamFaceReshape(0, 0f);
            BeautyLevelConfig beautyLevelConfig = getConfig();
            beautyLevelConfig.white = 0;
            beautyLevelConfig.skin = 0;
            beautyLevelConfig.eye = 0;
            beautyLevelConfig.shrinkFace = 0;
        }
        // Saves the new level and values after each level choice.
        onReset();
    }
}
