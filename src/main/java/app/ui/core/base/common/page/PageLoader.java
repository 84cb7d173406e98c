/*
 * Puts a spinner over a parent view and takes it away. The constructor builds a FrameLayout
 * holding a centred ProgressBar; show() adds it to the parent at full size and dismiss() removes
 * it, then calls the listener. Whether it is showing is read from the frame having a parent, not
 * kept in a flag; style and loader id are only stored.
 */
package app.ui.core.base.common.page;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading view of a page: a spinner over the given parent until dismissed; the listener is told
 * once.
 */
public class PageLoader {
    public static final int STYLE_DEFAULT = 0;

    private final ViewGroup parent;
    private final LoaderDismissListener listener;
    private final int style;
    private FrameLayout view;
    private String loaderId;

    public PageLoader(Context context, ViewGroup parent, LoaderDismissListener listener) {
        this(context, parent, listener, STYLE_DEFAULT);
    }

    public PageLoader(Context context, ViewGroup parent, LoaderDismissListener listener, int style) {
        this.parent = parent;
        this.listener = listener;
        this.style = style;
        // With a null parent no frame exists, so show() and dismiss() do nothing and isShowing()
        // stays false.
        if (parent != null) {
            view = new FrameLayout(context);
            ProgressBar bar = new ProgressBar(context);
            view.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void setLoaderId(String id) {
        this.loaderId = id;
    }

    public String getLoaderId() {
        return loaderId;
    }

    public int getStyle() {
        return style;
    }

    public void show() {
        if (view != null && view.getParent() == null) {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return view != null && view.getParent() != null;
    }

    public void dismiss() {
        // The listener is called only when the frame was attached, so a repeated dismiss() calls
        // it just once.
        if (isShowing()) {
            parent.removeView(view);
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }
}
