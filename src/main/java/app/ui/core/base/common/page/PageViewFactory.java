package app.ui.core.base.common.page;

import android.content.Context;
import android.util.Log;

import com.quavatro.ingkee.base.ui.suit.IngKeeBaseView;
import com.quavatro.ingkee.base.ui.suit.ViewParam;

/**
 * Builds a page view from its class (through its (Context) constructor) and hands it its param.
 */
public class PageViewFactory {
    private static final String TAG = "PageViewFactory";

    /** null when the class is no page view or cannot be built. */
    public static IngKeeBaseView create(Context context, Class<?> pageClz, ViewParam param) {
        if (pageClz == null || !IngKeeBaseView.class.isAssignableFrom(pageClz)) {
            return null;
        }
        try {
            IngKeeBaseView view = (IngKeeBaseView) pageClz.getConstructor(Context.class).newInstance(context);
            if (param != null) {
                view.setViewParam(param);
            }
            return view;
        } catch (Exception e) {
            Log.e(TAG, "create " + pageClz.getName(), e);
            return null;
        }
    }
}
