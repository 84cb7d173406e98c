/*
 * Builds the beauty panel. A radio group picks a preset level from -1 (off) to 3, and four seek
 * bars tune whitening, smoothing, big eye and thin face. Choosing a level fills the bars from the
 * level tables. Each bar change then flows through onProgressChanged into the apply methods, which
 * push values to the VideoManager and record them in the shared BeautyConfig. The config goes to
 * the BeautyController on resume, after a level change and when a drag ends. Click reports are
 * held back by levelReady until restoreLevel has run on the first onShow.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import torviNor.beauty.track.TrackBeautyClick;

import com.quavatro.meelivevideo.R;
import com.quavatro.meelivevideo.VideoManager;

import beautykit.core.BeautyController;
import beautykit.core.config.BeautyConfig;
import beautykit.core.config.BeautyInfo;
import beautykit.core.tab.TabHost;
import beautykit.core.track.TrackReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美颜界面
 */
public class BeautyTab extends BaseTab implements RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Level used when the stored config level is -2 or lower.
     */
    public static final int DEFAULT_BEAUTY_LEVEL = 2;

    public RadioButton radioLevelNone, radioLevel0, radioLevel1, radioLevel2, radioLevel3;
    public SeekBar whiteSeekBar,skinSeekBar, eyeSeekBar, faceSeekBar;

    public ViewGroup whiteContainer,eyeContainer;

    /**
     * Set once in initViews. When false, the eye row is hidden and the eye and face bars get no
     * listener.
     */
    public boolean stBeautySupported = false;

    /**
     * True until the first onShow, which restores the saved level instead of reapplying bar
     * values.
     */
    public boolean firstShow = true;
    // 等级初始化完成前不进行上报
    public boolean levelReady = false;

    /**
     * Tables indexed by level 0 to 3. The last white and skin entries (86 and 66) also set those
     * bars' maximums.
     */
    public static final int[] WHITE_LEVELS = new int[]{10, 46, 74, 86};
    public static final int[] SKIN_LEVELS = new int[]{40, 50, 60, 66};
    /**
     * Used only when isZegoSending() is true, as fixed big eye and thin face values sent alongside
     * the whitening or smoothing bar.
     */
    public static final int[] EYE_LEVELS = new int[]{20, 52, 64, 100};
    public static final int[] FACE_LEVELS = new int[]{16, 16, 23, 40};

    /**
     * Bar positions for big eye and thin face at each level. The last face entry, 53, is the face
     * bar's maximum.
     */
    public final int[] eyeDefaults = new int[]{4, 5, 8, 9};
    public final int[] faceDefaults = new int[]{18, 27, 31, 53};

    /**
     * Eye bar maximum, above every eyeDefaults entry.
     */
    public static final int EYE_MAX = 15;

    private void reportBeautyClick(final String select) {
        // Nothing is reported until restoreLevel has finished.
        if (!enableReport || !levelReady) {
            return;
        }

        TrackBeautyClick beautyClick = new TrackBeautyClick();
        beautyClick.live_id = liveId;
        beautyClick.type = "beauty";
        beautyClick.living = living ? "living" : "pre";

        JSONObject beauty = new JSONObject();
        try {
            JSONObject extra = new JSONObject();
            // The level is sent one higher, so off (-1) is reported as 0 and level 3 as 4.
            extra.put("level", getConfig().level + 1);
            extra.put("select", select);

            // The four bar positions are read at report time and added as name/value pairs.
            JSONArray para = new JSONArray();

            JSONObject white = new JSONObject();
            white.put("name", "白皙");
            white.put("value", whiteSeekBar.getProgress());
            para.put(white);

            JSONObject skin = new JSONObject();
            skin.put("name", "磨皮");
            skin.put("value", skinSeekBar.getProgress());
            para.put(skin);

            JSONObject eye = new JSONObject();
            eye.put("name", "大眼");
            eye.put("value", eyeSeekBar.getProgress());
            para.put(eye);

            JSONObject face = new JSONObject();
            face.put("name", "瘦脸");
            face.put("value", faceSeekBar.getProgress());
            para.put(face);

            extra.put("para", para);

            beauty.put("beauty", extra);

        } catch (JSONException e) {
            // If a put fails, the outer object never receives extra, so the report carries an
            // empty object.
            e.printStackTrace();
        }


        beautyClick.para = beauty.toString();

        TrackReporter reporter = trackManager.getReporter();
        // No report is sent when the manager has no reporter.
        if (reporter != null) {
            reporter.report(beautyClick);
        }
    }

    public BeautyTab(Context context, TabHost tabHost, BeautyController controller, VideoManager manager, int orientation) {
        super(context, tabHost, controller, manager, 1, "美颜");
        initViews();
    }

    private void initViews() {
        final View view = LayoutInflater.from(context).inflate(R.layout.mv_lib_layout_beauty_window_beauty, this, true);
        RadioGroup radioGroup = view.findViewById(R.id.bw_beauty_radio_group);
        radioLevelNone = view.findViewById(R.id.bw_beauty_radio_0);
        radioLevel0 = view.findViewById(R.id.bw_beauty_radio_1);
        radioLevel1 = view.findViewById(R.id.bw_beauty_radio_2);
        radioLevel2 = view.findViewById(R.id.bw_beauty_radio_3);
        radioLevel3 = view.findViewById(R.id.bw_beauty_radio_4);

        whiteContainer = view.findViewById(R.id.bw_beauty_seek_container_1);
        whiteSeekBar = view.findViewById(R.id.bw_beauty_seekbar_white);
        skinSeekBar = view.findViewById(R.id.bw_beauty_seekbar_skin);
        eyeContainer = view.findViewById(R.id.bw_beauty_seek_container_2);
        eyeSeekBar = view.findViewById(R.id.bw_beauty_seekbar_eye);
        faceSeekBar = view.findViewById(R.id.bw_beauty_seekbar_face);

        // Maximums come from the last table entries, so every level's value fits its bar.
        whiteSeekBar.setMax(WHITE_LEVELS[WHITE_LEVELS.length - 1]);
        skinSeekBar.setMax(SKIN_LEVELS[SKIN_LEVELS.length - 1]);
        eyeSeekBar.setMax(EYE_MAX);
        faceSeekBar.setMax(faceDefaults[faceDefaults.length - 1]);

        radioGroup.setOnCheckedChangeListener(this);
        whiteSeekBar.setOnSeekBarChangeListener(this);
        skinSeekBar.setOnSeekBarChangeListener(this);

        // The eye and face bars are wired only when supported. Otherwise moving them calls none of
        // the apply methods.
        stBeautySupported = VideoManager.isSupportSTBeautyForLiving(context.getApplicationContext());
        if (stBeautySupported) {
            eyeContainer.setVisibility(VISIBLE);
            eyeSeekBar.setOnSeekBarChangeListener(this);
            faceSeekBar.setOnSeekBarChangeListener(this);
        } else {
            eyeContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the current config to the controller each time the tab resumes.
        pushConfig();
    }

    @Override
    public void onShow() {
        super.onShow();
        if (videoManager != null) {
            getConfig();
            // 重置美白和磨皮参数
            videoManager.setBeautyMode(1);
            // Parameter 2 is the one applyWhitening sets and 1 the one applySkinning sets. Both
            // are zeroed under mode 1 before mode 0 is set.
            videoManager.setParamBeauty(2, 0.0f);
            videoManager.setParamBeauty(1, 0.0f);
        }
        // Mode 0 is set after the reset whether or not the block above ran.
        if (videoManager != null) videoManager.setBeautyMode(0);

        // The first show restores the saved level and values. Later shows push the bars' current
        // values again, because the reset above zeroed whitening and smoothing.
        if (firstShow) {
            restoreLevel();
            firstShow = false;
        } else {
            applyWhitening(whiteSeekBar.getProgress());
            applySkinning(skinSeekBar.getProgress());
            if (stBeautySupported) {
                applyFaceReshape();
            }
        }
    }

    private void restoreLevel() {
        BeautyConfig config = getConfig();
        // A level of -2 or lower counts as never set and becomes level 2.
        if (config.level <= -2) {
            config.level = DEFAULT_BEAUTY_LEVEL;
        }
        if (radioLevelNone != null && radioLevel0 != null && radioLevel1 != null && radioLevel2 != null && radioLevel3 != null) {
            // A stored value of -1 or lower counts as unset and takes the level's table entry. At
            // level 2, an unset white becomes WHITE_LEVELS[2] = 74.
            int white = config.white <= -1 ? WHITE_LEVELS[config.level] : config.white;
            int skin = config.skin <= -1 ? SKIN_LEVELS[config.level] : config.skin;
            int eye = config.eye <= -1 ? eyeDefaults[config.level] : config.eye;
            int face = config.face <= -1 ? faceDefaults[config.level] : config.face;
            applyLevel(config.level, white, skin, eye, face);
        }

        // Reports are enabled only from here, so the check event fired by applyLevel is not
        // reported.
        levelReady = true;
    }

    private void applyLevel(int level, int white, int skin, int eye, int face) {
        BeautyConfig config = getConfig();
        // Values are stored before the bars move, and moving the bars then runs the apply methods
        // through onProgressChanged.
        config.white = white;
        config.skin = skin;
        config.eye = eye;
        config.face = face;
        // Only levels 0 to 3 move the white and skin bars. Level -1 and any other value just check
        // the off button.
        switch (level) {
            case -1:
                radioLevelNone.setChecked(true);
                break;
            case 0:
                radioLevel0.setChecked(true);
                whiteSeekBar.setProgress(white);
                skinSeekBar.setProgress(skin);
                break;
            case 1:
                radioLevel1.setChecked(true);
                whiteSeekBar.setProgress(white);
                skinSeekBar.setProgress(skin);
                break;
            case 2:
                radioLevel2.setChecked(true);
                whiteSeekBar.setProgress(white);
                skinSeekBar.setProgress(skin);
                break;
            case 3:
                radioLevel3.setChecked(true);
                whiteSeekBar.setProgress(white);
                skinSeekBar.setProgress(skin);
                break;
            default:
                radioLevelNone.setChecked(true);
                break;
        }

        // The eye and face bars move only when supported, since otherwise they have no listener.
        if (stBeautySupported) {
            eyeSeekBar.setProgress(eye);
            faceSeekBar.setProgress(face);
        }
    }

    @Override
    public BeautyInfo getBeautyInfo() {
        // Null when no controller was given.
        return controller == null ? null : controller.getInfo();
    }

    @Override
    public void pushConfig() {
        BeautyConfig config = getConfig();
        if (controller != null) controller.updateConfig(config);
    }

    @Override
    public BeautyConfig getConfig() {
        return (BeautyConfig) super.getConfig();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // levelReady is cleared while the level is applied and restored only if it was set before.
        // A check fired from restoreLevel therefore stays unreported and leaves the flag false.
        boolean ready = levelReady;
        levelReady = false;

        if (checkedId == radioLevelNone.getId()) {
            setBeautyLevel(-1);
        } else if (checkedId == radioLevel0.getId()) {
            setBeautyLevel(0);
        } else if (checkedId == radioLevel1.getId()) {
            setBeautyLevel(1);
        } else if (checkedId == radioLevel2.getId()) {
            setBeautyLevel(2);
        } else if (checkedId == radioLevel3.getId()) {
            setBeautyLevel(3);
        }

        if (ready) {
            levelReady = true;
        }
        reportBeautyClick("level_choose");
    }

    private void setBeautyLevel(int level) {
        // The level is stored first, so the apply methods triggered by the setProgress calls below
        // branch on the new level.
        getConfig().level = level;
        // Without a video manager only the level changes, and the bars and stored values stay as
        // they were.
        if (videoManager == null) return;

        // Off zeroes every bar and stored value and hides the rows. Because the level is already
        // -1, the triggered apply methods zero whitening and smoothing when isZegoSending() is
        // false.
        if (level <= -1) {
            whiteSeekBar.setProgress(0);
            skinSeekBar.setProgress(0);
            eyeSeekBar.setProgress(0);
            faceSeekBar.setProgress(0);
            whiteContainer.setVisibility(GONE);
            eyeContainer.setVisibility(GONE);
            // Face reshape parameters 1 (eye) and 0 (face) are zeroed directly, matching the order
            // applyFaceReshape uses.
            videoManager.setParamFaceReshape(1, 0.0f);
            videoManager.setParamFaceReshape(0, 0.0f);
            BeautyConfig config = getConfig();
            config.white = 0;
            config.skin = 0;
            config.eye = 0;
            config.face = 0;

        } else {
            // Bars and config take the level's table values. Level 1 gives white 46, skin 50, eye
            // 5 and face 27.
            whiteSeekBar.setProgress(WHITE_LEVELS[level]);
            skinSeekBar.setProgress(SKIN_LEVELS[level]);
            eyeSeekBar.setProgress(eyeDefaults[level]);
            faceSeekBar.setProgress(faceDefaults[level]);
            whiteContainer.setVisibility(VISIBLE);
            if (stBeautySupported) {
                eyeContainer.setVisibility(VISIBLE);
            }
            BeautyConfig config = getConfig();
            config.white = WHITE_LEVELS[level];
            config.skin = SKIN_LEVELS[level];
            config.eye = eyeDefaults[level];
            config.face = faceDefaults[level];
        }
        // The controller gets the new config once all values are set.
        pushConfig();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so user drags and setProgress calls from the level code are applied
        // alike.
        if (seekBar == whiteSeekBar) {
            applyWhitening(progress);
        } else if (seekBar == skinSeekBar) {
            applySkinning(progress);
        } else if (seekBar == eyeSeekBar) {
            // Either bar triggers applyFaceReshape, which always sends both eye and face values
            // from the bars.
            applyFaceReshape();
        } else if (seekBar == faceSeekBar) {
            applyFaceReshape();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The config is reported and pushed only when a drag ends, not on every progress step.
        if (seekBar == whiteSeekBar) {
            reportBeautyClick("白皙");
        } else if (seekBar == skinSeekBar) {
            reportBeautyClick("磨皮");
        } else if (seekBar == eyeSeekBar) {
            reportBeautyClick("大眼");
        } else if (seekBar == faceSeekBar) {
            reportBeautyClick("瘦脸");
        }
        pushConfig();
    }

    private void applyWhitening(int progress) {
        BeautyConfig config = getConfig();
        if (videoManager == null) return;
        // The path is chosen on each call, so it follows whichever sender is active at that
        // moment.
        boolean zegoBeauty = videoManager.isZegoSending();

        // Level -1 is off.
        if (config.level > -1) {
            if (zegoBeauty) {
                // On the Zego path all four values go in one call, so smoothing comes from its
                // bar and big eye and thin face come from the level tables.
                applyBeautyParams(skinSeekBar.getProgress(), EYE_LEVELS[config.level], progress,
                        FACE_LEVELS[config.level]);
            } else {
                // Progress is divided by 100, so 74 gives 0.74.
                videoManager.setParamBeauty(2, progress * 1.0f / 100f);
            }
            config.white = progress;
            videoManager.enableBeauty(true);

        } else {
            // When off, only the isZegoSending() path keeps and sends the bar value; the other
            // path stores and applies 0.
            if (zegoBeauty) {
                config.white = progress;
                applyBeautyParams(0, 0, progress, 0);
            } else {
                config.white = 0;
                videoManager.setParamBeauty(2, 0.0f);
            }
        }
    }

    private void applySkinning(int progress) {
        BeautyConfig config = getConfig();
        if (videoManager == null) return;
        boolean zegoBeauty = videoManager.isZegoSending();

        if (config.level > -1) {
            if (zegoBeauty) {
                // Same call as in applyWhitening, with this bar as smoothing and the white bar's
                // position as brightness.
                applyBeautyParams(progress, EYE_LEVELS[config.level], whiteSeekBar.getProgress(), FACE_LEVELS[config.level]);
            } else {
                // Parameter 1 is smoothing, so 50 gives 0.5.
                videoManager.setParamBeauty(1, progress * 1.0f / 100f);
            }
            config.skin = progress;
            videoManager.enableBeauty(true);
        } else {
            if (zegoBeauty) {
                config.skin = progress;
                // When off, only smoothing is passed and the other three values are 0.
                applyBeautyParams(progress, 0, 0, 0);
            } else {
                config.skin = 0;
                videoManager.setParamBeauty(1, 0.0f);
            }
        }
    }

    private void applyFaceReshape() {
        if (videoManager == null) return;
        boolean zegoBeauty = videoManager.isZegoSending();
        if (zegoBeauty) {
                    // Bar positions are divided by 100, so eye 8 and face 27 give 0.08 and 0.27.
                    // This path goes through applyStBeauty, which sends nothing unless supported.
                    applyStBeauty(eyeSeekBar.getProgress() * 1.0f / 100f,
                            faceSeekBar.getProgress() * 1.0f / 100f);
        } else {
                    // Parameter 1 takes the eye value and 0 the face value, the same pair
                    // setBeautyLevel zeroes when off.
                    videoManager.setParamFaceReshape(1, eyeSeekBar.getProgress() * 1.0f / 100f);
                    videoManager.setParamFaceReshape(0, faceSeekBar.getProgress() * 1.0f / 100f);
        }
        // The config records the bar positions whichever path ran.
        BeautyConfig config = getConfig();
        config.eye = eyeSeekBar.getProgress();
        config.face = faceSeekBar.getProgress();
    }

    private void applyBeautyParams(int blurLevel, int singleBigEyeLevel, int brightnessLevel, int thinFaceLevel) {
        // The four levels are passed as given, with no scaling.
        videoManager.setBeautyParam(blurLevel, singleBigEyeLevel, brightnessLevel, thinFaceLevel);
    }

    private void applyStBeauty(float bigEye, float thinFace) {
        if (stBeautySupported) {
                    // The third value is always 0.
                    videoManager.setSTBeauty(bigEye, thinFace, 0.0f);
        }
    }
}
