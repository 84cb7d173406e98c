// Stand-in for the MagicIndicator page indicator library (JitPack only): not served by any registry; only the members the app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for the MagicIndicator tab-strip library (published on JitPack only, not served): wraps a title and can show a badge view at its top right; with auto cancel the badge goes
 * when the title's page is selected.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView innerTitleView;
    private View badgeView;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerTitleView(IPagerTitleView titleView, int width, int height) {
        if (innerTitleView instanceof View) {
            removeView((View) innerTitleView);
        }
        innerTitleView = titleView;
        if (titleView instanceof View) {
            addView((View) titleView, 0, new LayoutParams(width, height, Gravity.CENTER));
        }
    }

    public IPagerTitleView getInnerTitleView() {
        return innerTitleView;
    }

    public void setBadgeView(View badge, int width, int height) {
        if (badgeView != null) {
            removeView(badgeView);
        }
        badgeView = badge;
        if (badge != null) {
            addView(badge, new LayoutParams(width, height, Gravity.TOP | Gravity.END));
        }
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerTitleView != null) {
            innerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            setBadgeView(null, 0, 0);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerTitleView != null) {
            innerTitleView.onDeselected(index, totalCount);
        }
    }
}
