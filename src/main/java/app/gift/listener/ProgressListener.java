/*
 * Callback that receives one integer progress value per notification.
 */
package app.gift.listener;

public interface ProgressListener {
    public void onProgress(int progress);
}
