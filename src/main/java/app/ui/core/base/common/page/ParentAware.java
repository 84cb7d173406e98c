package app.ui.core.base.common.page;

import com.quavatro.ingkee.base.ui.suit.IngKeeBaseView;

/**
 * A page view that knows the page it was opened from.
 */
public interface ParentAware {
    IngKeeBaseView getParentView();

    void setParentView(IngKeeBaseView parentView);
}
