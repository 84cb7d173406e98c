/*
 * Abstract base for beauty panel tabs. The constructor stores the shared ConfigStore, popup,
 * VideoManager, tab type and title, while setters supply the live id and living state that
 * subclasses put into tracking events. getConfig builds the tab's config lazily through the
 * subclass's initView.
 */
package torviNor.beauty.ui;

import android.content.Context;

import app.beauty.ConfigStore;
import app.beauty.model.BeautyConfigBase;
import app.beauty.popup.BeautyPopupWindow;

import torviNor.widget.IngKeeBaseView;

import com.quavatro.meelivevideo.VideoManager;

public abstract class BaseTab extends IngKeeBaseView {
    public final String title;
    public final ConfigStore beautyManager;
    public final BeautyPopupWindow callbacks;
    public final int tabType;
    public BeautyConfigBase config;
    public Context context;
    public String liveId;
    public VideoManager videoManager;
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_NONE = -1;

    /**
     * AdvancedTab reports true as "living" and false as "pre".
     */
    public boolean living = false;

    public abstract BeautyConfigBase initView();

    public abstract void onReset();

    public BaseTab(Context context, BeautyPopupWindow callbacks, ConfigStore beautyManager, VideoManager videoManager, int tabType, String title) {
        super(context);
        this.context = context;
        this.videoManager = videoManager;
        this.tabType = tabType;
        this.title = title;
        this.beautyManager = beautyManager;
        this.callbacks = callbacks;
    }


    /**
     * Performs an unchecked cast to the caller's type. If initView returns null, config stays null
     * and initView runs again on the next call.
     */
    @SuppressWarnings("unchecked")
    public <T> T getConfig() {
        if (config == null) {
            config = initView();
        }
        return (T) config;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLivingState(boolean living) {
        this.living = living;
    }

}
