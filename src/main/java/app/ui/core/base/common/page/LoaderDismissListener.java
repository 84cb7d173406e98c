package app.ui.core.base.common.page;

/**
 * Told when a page's loading view goes away.
 */
public interface LoaderDismissListener {
    void onDismiss();
}
