/*
 * Base FrameLayout for pages, holding a page name and title, a ViewParam and two flags. loading is
 * set by startLoading, cleared by stopLoading and reported by isActive. dismissed is set by onHide
 * through markDismissed, reported by isReleased and never cleared in this class. onDisplay,
 * onRelease and the attach hooks do nothing here.
 */
package torviNor.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import ik.util.DeviceUtil;

import com.quavatro.ingkee.base.ui.suit.ViewParam;

public class IngKeeBaseView extends FrameLayout {

    public LayoutInflater inflater;

    public ViewParam viewParam;

    public String pageTitle = "";
    public String pageName = "";
    public boolean loading = false;

    private void initView() {
        // Every view starts with a ViewParam, so getViewParam returns null only if null is later
        // passed to setViewParam.
        if (viewParam == null) {
            viewParam = new ViewParam();
        }
        // Being clickable, the view consumes touches so they do not reach views underneath.
        setClickable(true);
        // The navigation bar is hidden only on devices matched by the DeviceUtil check; an
        // exception there is printed and construction goes on.
        try {
            if (DeviceUtil.isMeizuMx())
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IngKeeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IngKeeBaseView(Context context) {
        super(context);
        initView();
    }

    public boolean isActivityFinishing() {
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }


    public boolean isLoading() {
        return loading;
    }

    public void stopLoading() {
        if (loading) {
            loading = false;
        }
    }

    public void startLoading() {
        loading = true;
    }

    public void onDisplay() {
    }

    public void onHide() {
        markDismissed();
    }

    /** A hidden tab is done: its popup was dismissed. */
    public boolean isReleased() {
        return dismissed;
    }

    /** Active while its page is the one shown (between startLoading and stopLoading). */
    public boolean isActive() {
        return loading;
    }

    public void onRelease() {
    }


    public ViewParam getViewParam() {
        return viewParam;
    }

    public boolean dismissed;
    public void markDismissed() {
        dismissed = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setContentView(int layoutResID) {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(layoutResID, this, true);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setViewParam(ViewParam viewParam) {
        if (this.viewParam != viewParam) {
            this.viewParam = viewParam;
        }
    }
}
