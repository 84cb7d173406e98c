/*
 * Connects a WebView's page events and file-upload requests to the host. Progress, title and close
 * events go to the WebEventListener when one is set. A file request comes either through
 * openFileChooser or through onShowFileChooser. It stores its callback and launches a chooser with
 * gallery pick and camera capture from the Activity held by a soft reference. The host must
 * forward onActivityResult here so the stored callback gets its Uri and is cleared. If no Activity
 * is available or launching fails, pending callbacks are answered with null, and JS alert and
 * confirm are resolved without a dialog once the context is gone.
 */
package com.melvabex.web.inke;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import web.inke.bridge.WebEventListener;

import java.io.File;
import java.lang.ref.SoftReference;

public class InKeH5ChromeClient extends WebChromeClient {

    public static final String TAG = InKeH5ChromeClient.class.getSimpleName();
    /**
     * Soft reference, so this client does not keep the context alive; getContext returns null once
     * it is cleared.
     */
    public SoftReference<Context> contextRef;
    /**
     * Callback of the single-Uri openFileChooser path; set per request and nulled once answered.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Callback of the onShowFileChooser array path; when both callbacks are set, onActivityResult
     * answers this one.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code given to startActivityForResult; onActivityResult ignores every other code.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 4;
    public WebEventListener listener;
    /**
     * Output file of the most recent camera intent, read back when a RESULT_OK arrives without
     * intent data.
     */
    public String cameraPhotoPath;



    private Intent createVideoCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        return intent;
    }

    /**
     * Builds an image-capture intent that writes to DCIM/browser-photos/<current millis>.jpg,
     * creating the folder first and recording the path in cameraPhotoPath.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        cameraPhotoPath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPhotoPath)));
        return cameraIntent;
    }

    /**
     * Create a chooser intent to select the source to get image from.<br/>
     * The source can be camera's (ACTION_IMAGE_CAPTURE) or gallery's (ACTION_GET_CONTENT).<br/>
     * All possible sources are added to the intent chooser.
     */
    private Intent createFileChooserIntent() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        Intent imagePickIntent = createImagePickIntent();
        // Building the camera intent here means each chooser launch replaces cameraPhotoPath with
        // a fresh file path.
        Intent cameraIntent = createCameraIntent();
        Intent chooserIntent = createChooserIntent(imagePickIntent, cameraIntent);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        return chooserIntent;
    }

    private Intent createImagePickIntent() {
        Intent imagePickIntent = new Intent(Intent.ACTION_PICK);
        imagePickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return imagePickIntent;
    }

    private Intent createAudioCaptureIntent() {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        return intent;
    }

    private Context getContext() {
        if (null != contextRef && null != contextRef.get()) {
            return contextRef.get();
        }
        return null;
    }

    /**
     * These overloads pass empty strings down to the three-argument form, where acceptType and
     * capture are ignored, so the chooser always offers images.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // A new request overwrites any earlier single-Uri callback without answering it.
        uploadMessage = uploadMsg;
        startFileChooser();
    }

    public void startFileChooser() {
        try {
            // Only an Activity can start for a result. With any other context nothing launches and
            // the pending callback is answered with null.
            if (getContext() != null && getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                activity.startActivityForResult(createFileChooserIntent(), FILE_CHOOSER_REQUEST_CODE);
            } else {
                cancelPendingCallbacks();
            }
        } catch (Exception e) {
            // A failure while building or launching the chooser also answers pending callbacks
            // with null, so the page is not left waiting.
            e.printStackTrace();
            cancelPendingCallbacks();
        }
    }

    /**
     * Answers each stored callback with null and clears it, so a later result cannot deliver to it
     * a second time.
     */
    private void cancelPendingCallbacks() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Puts the given intents in EXTRA_INITIAL_INTENTS of an ACTION_CHOOSER; the caller adds the
     * main EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooserIntent;
    }

    /**
     * Must be called from the host Activity's onActivityResult. For the chooser code it works out
     * a Uri and answers whichever callback is pending; if the context is already gone it returns
     * early and both callbacks stay set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (getContext() == null) {
                return;
            }
            switch (requestCode) {
                case FILE_CHOOSER_REQUEST_CODE:
                    if (uploadMessage == null && uploadMessageAboveL == null) return;
                    // A missing intent or any non-OK code gives null; for example RESULT_CANCELED
                    // leads to the callback receiving null.
                    Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    // A camera capture with EXTRA_OUTPUT returns RESULT_OK without an intent, so
                    // the photo comes from cameraPhotoPath and is announced to the media scanner.
                    if (result == null && intent == null && resultCode == Activity.RESULT_OK) {
                        File cameraFile = new File(cameraPhotoPath);
                        if (cameraFile.exists()) {
                            result = Uri.fromFile(cameraFile);
                            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                        }
                    }
                    // The array path takes precedence and re-reads the intent itself; the single
                    // Uri computed above is used only for the old callback.
                    if (uploadMessageAboveL != null) {
                        handleFileChooserResult(requestCode, resultCode, intent);
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                    break;
            }
        } catch (Exception e) {
            // Exceptions are only printed; a callback still pending then stays set until a later
            // request or cancel.
            e.printStackTrace();
        }

    }

    /**
     * Builds the Uri array for the onShowFileChooser callback. With RESULT_OK, ClipData gives one
     * entry per item, and with no intent the camera file is used if it exists. Any other case
     * yields null.
     */
    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (getContext() == null) {
            return;
        }
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // The data string overrides ClipData: a result with three clip items plus a data
                // string yields a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            } else {
                File cameraFile = new File(cameraPhotoPath);
                if (cameraFile.exists()) {
                    Uri cameraUrl = Uri.fromFile(cameraFile);
                    results = new Uri[]{cameraUrl};
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUrl));
                }
            }
        }
        // Answered even when results is null, so a cancel still reaches the page; the callback is
        // then cleared.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    public InKeH5ChromeClient(Context context, WebEventListener listener) {
        contextRef = new SoftReference<>(context);
        this.listener = listener;
    }


    @Override
    public void onCloseWindow(WebView window) {
        if(listener != null) {
            listener.onPageStarted();
        }
        super.onCloseWindow(window);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (null != consoleMessage){
            String msg = consoleMessage.message();
            int line = consoleMessage.lineNumber();
            String source = consoleMessage.sourceId();
            consoleMessage.message();
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView webview, String url, String message, JsResult result) {

        // When the context is gone the alert is confirmed here and no dialog shows. Otherwise
        // WebView shows its default dialog.
        if (getContext() == null) {
            // Confirming tells the page the alert was dismissed; returning true stops WebView
            // showing its own dialog.
            result.confirm();
            return true;
        }

        return super.onJsAlert(webview, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {

        // Same as onJsAlert: the result is cancelled when the context is gone, otherwise the
        // default dialog shows.
        if (getContext() == null) {
            // Cancel makes the page's confirm() return false.
            result.cancel();
            return true;
        }

        return super.onJsConfirm(webView, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if(listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        if(listener != null) {
            // Title is passed to the listener before the default handling runs.
            listener.onTitleReceived(title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    //    For Android  >= 5.0
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true takes over the callback, which must be answered once; onActivityResult or
        // the cancel path in startFileChooser does this.
        uploadMessageAboveL = filePathCallback;
        startFileChooser();
        return true;
    }
}
