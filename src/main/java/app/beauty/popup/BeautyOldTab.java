/*
 * Old-style beauty page for BeautyPopupWindow: a BaseTab of type 4 that wraps an OldBeautyTab
 * view, starts its loading at construction and forwards later liveId and living-state updates to
 * it. Reset and config building are left empty, so initView yields no config.
 */
package app.beauty.popup;

import android.content.Context;
import android.view.View;

import torviNor.beauty.ui.BaseTab;
import torviNor.beauty.ui.OldBeautyTab;

import com.quavatro.meelivevideo.VideoManager;

import app.beauty.ConfigStore;
import app.beauty.model.BeautyConfigBase;

public class BeautyOldTab extends BaseTab {

    public BaseTab oldBeautyView;

    public BeautyOldTab(Context context, BeautyPopupWindow callbacks, ConfigStore beautyManager, VideoManager videoManager) {
        // Type 4 is the value BeautyPopupWindow matches to find the beauty page and stores as
        // newTab.
        super(context, callbacks, beautyManager, videoManager, 4, "美颜");
        setupOldBeauty();
    }

    /**
     * The inner view copies liveId and living as they stand during construction; createTabs sets
     * them on this tab only afterwards, and setLiveId and setLivingState pass them on.
     */
    private void setupOldBeauty() {
        oldBeautyView = new OldBeautyTab(context, callbacks, beautyManager, videoManager);
        oldBeautyView.setLiveId(this.liveId);
        oldBeautyView.setLivingState(this.living);
        addView(oldBeautyView);
        oldBeautyView.setVisibility(View.VISIBLE);
        // Loading starts at once, before the popup selects any page.
        oldBeautyView.startLoading();
    }

    @Override
    public void setLiveId(String liveId) {
        super.setLiveId(liveId);
        oldBeautyView.setLiveId(liveId);
    }

    @Override
    public void setLivingState(boolean living) {
        super.setLivingState(living);
        oldBeautyView.setLivingState(living);
    }

    @Override
    public void onReset() {

    }

    @Override
    public BeautyConfigBase initView() {
        return null;
    }

}
