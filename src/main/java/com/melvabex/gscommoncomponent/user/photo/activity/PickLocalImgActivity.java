/*
 * Opens the system chooser for an image, turns the returned content URI into a file path, and
 * hands that path back to the caller as an ImageFinishEntity under EXTRA_PIC_FINISH_INFO with
 * result code -1. Callers set the crop flag and pick type through the extras read in onCreate.
 * With cropping on, handlePickedPath checks the file; for pick type 2035 it passes the file to
 * PhotoPicker.showCropDialog along with a WeakResultListener, and for any other type the listener
 * answers at once. A failed or cancelled pick seen in onActivityResult ends by finishing the
 * activity.
 */
package com.melvabex.gscommoncomponent.user.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvabex.gsbasecomponent.activity.BaseActivity;
import com.melvabex.gscommoncomponent.R;
import com.melvabex.gscommoncomponent.user.photo.ImageFinishEntity;

import androidx.annotation.Nullable;

import app.common.ui.ToastUtils;
import app.user.photo.CameraHelper;
import app.user.photo.PhotoPicker;
import app.main.component.user.photo.listener.PickResultListener;

import java.io.File;
import java.lang.ref.WeakReference;

public class PickLocalImgActivity extends BaseActivity {
    public static final String EXTRA_NEED_CROP = "NEED_CROP";
    public static final String EXTRA_PIC_FINISH_INFO = "PIC_FINISH_INFO";
    public static final String EXTRA_TAKE_PIC_TYPE = "TAKE_PIC_TYPE";
    public static final int REQUEST_CODE_PICK = 1101;
    /**
     * Both defaults match the fallbacks used in onCreate, so a missing extra leaves them
     * unchanged.
     */
    public boolean needCrop = true;
    public int takePicType = 1001;

    /**
     * Holds the activity only through a WeakReference, so a listener kept elsewhere does not stop
     * the activity from being collected; once it is gone, both callbacks do nothing.
     */
    public static class WeakResultListener implements PickResultListener {
        public final WeakReference<PickLocalImgActivity> activityRef;

        public WeakResultListener(PickLocalImgActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPicked(String path, int requestCode) {
            // The result Intent is built before the activity lookup, so it is simply dropped when
            // the activity is no longer reachable.
            Intent resultData = new Intent();
            resultData.putExtra(PickLocalImgActivity.EXTRA_PIC_FINISH_INFO, new ImageFinishEntity(path, requestCode));
            if (this.activityRef != null) {
                Activity activity = (PickLocalImgActivity) this.activityRef.get();
                if (activity != null) {
                    // -1 is Activity.RESULT_OK; the caller reads the ImageFinishEntity from the
                    // returned Intent.
                    activity.setResult(-1, resultData);
                    activity.finish();
                }
            }
        }

        @Override
        public void onCancelled(int requestCode) {
            // Finishes without setResult, so the caller gets the default RESULT_CANCELED and no
            // data.
            if (this.activityRef != null) {
                Activity activity = (PickLocalImgActivity) this.activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_photo_empty_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            this.takePicType = intent.getIntExtra(EXTRA_TAKE_PIC_TYPE, 1001);
            this.needCrop = intent.getBooleanExtra(EXTRA_NEED_CROP, true);
        }
        Intent getContentIntent = new Intent("android.intent.action.GET_CONTENT");
        getContentIntent.addCategory("android.intent.category.OPENABLE");
        getContentIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(getContentIntent, "Choose Image");
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY; when nothing resolves, no chooser is started
        // and nothing here finishes the activity.
        if (getPackageManager().queryIntentActivities(chooserIntent, 65536).size() != 0) {
            startActivityForResult(chooserIntent, REQUEST_CODE_PICK);
        }
    }

    /**
     * Reached only when needCrop is true. An empty path or a file that does not exist shows a
     * toast and finishes. Example: needCrop true with type 1001 and an existing file gives
     * onPicked(path, 1101) at once, with no cropping.
     */
    private void handlePickedPath(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(getResources().getString(R.string.pick_photo_file_photos));
            finish();
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            PickResultListener imgChooseLister = new WeakResultListener(this);
            if (this.takePicType == 2035) {
                PhotoPicker.showCropDialog(this, file, 3, this.takePicType, imgChooseLister);
                // Returns without finishing, so the activity stays open while the crop dialog is
                // shown and finishes later through the listener.
                return;
            }
            imgChooseLister.onPicked(path, REQUEST_CODE_PICK);
            return;
        }
        ToastUtils.show(getResources().getString(R.string.pick_photo_file_photos));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than -1, or any request code other than the pick one, drops
        // through to the finish at the end.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1101:
                    if (data == null) {
                        ToastUtils.show("Empty");
                        finish();
                        return;
                    }
                    String string = data.getDataString();
                    if (string != null) {
                        // With needCrop false, the resolved path goes back as it is, unchecked,
                        // with request code 1101; only the crop route checks that the path is
                        // non-empty and that the file exists.
                        String path = CameraHelper.getPathFromUri(Uri.parse(string));
                        if (this.needCrop) {
                            handlePickedPath(path);
                            return;
                        }
                        Intent resultData = new Intent();
                        resultData.putExtra(EXTRA_PIC_FINISH_INFO, new ImageFinishEntity(path, requestCode));
                        setResult(-1, resultData);
                        finish();
                        return;
                    }
                    // A null data string leaves the switch and finishes without setting a result.
                    break;
                default:
                    break;
            }
        }
        finish();
    }
}
