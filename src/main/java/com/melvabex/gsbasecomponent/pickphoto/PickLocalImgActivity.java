/*
 * Picks an image through the system content chooser and returns its URI to the caller. A caller
 * starts this activity with launchForResult or launchFromFragment under REQUEST_PICK_LOCAL.
 * onCreate opens an ACTION_GET_CONTENT chooser under REQUEST_CODE_PICK; onActivityResult wraps the
 * returned URI in an ImageFinishEntity under PIC_FINISH_INFO and finishes. The caller then passes
 * its own result to deliverResult, which hands the path string to a callback.
 */
package com.melvabex.gsbasecomponent.pickphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvabex.gsbasecomponent.R;
import com.melvabex.gsbasecomponent.activity.BaseActivity;

import java.util.List;

import app.common.ui.ToastUtils;
import app.media.ImageCaptureUtils;

import rx.functions.Action1;

public class PickLocalImgActivity extends BaseActivity {

    public static final String TAKE_PIC_TYPE = "TAKE_PIC_TYPE";
    public static final String PIC_FINISH_INFO = "PIC_FINISH_INFO";
    public static final int REQUEST_CODE_PICK = 1101;
    public static int REQUEST_PICK_LOCAL = 1222;
    public static int REQUEST_TAKE_PHOTO = 1221;

    public boolean firstLaunch = true;


    // 直接拉起选择界面
    public static void launchForResult(Activity activity) {
        Intent intent = new Intent(activity, PickLocalImgActivity.class);
        activity.startActivityForResult(intent, REQUEST_PICK_LOCAL);
    }

    /**
     * True for both REQUEST_PICK_LOCAL and REQUEST_TAKE_PHOTO, so callers can route either result
     * to deliverResult.
     */
    public static boolean isPickRequest(int requestCode) {
        return requestCode == REQUEST_PICK_LOCAL || requestCode == REQUEST_TAKE_PHOTO;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_photo_empty_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as the user backing out of the chooser, closes this activity
        // without setting a result, so the caller sees a cancelled result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK) {
                if (data == null) {
                    ToastUtils.showToast("Empty");
                    finish();
                    return;
                }

                String path = data.getDataString();
                if (path == null)
                    return;
                Uri uri = Uri.parse(path);
                Intent intent = new Intent();
                intent.putExtra(PIC_FINISH_INFO,
                        new ImageFinishEntity(uri.toString(), requestCode));
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = Intent.createChooser(i, "Choose Image");

        PackageManager pm = getPackageManager();
        List activities = pm.queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // The chooser starts only when at least one activity resolves it.
        if (activities.size() != 0) {
            startActivityForResult(chooserIntent, REQUEST_CODE_PICK);
        }
    }

    public static void launchFromFragment(Fragment fragment) {
        // A fragment that is not attached to an activity has no context to build the intent from,
        // so nothing is launched.
        if (fragment.getActivity() == null)
            return;
        Intent intent = new Intent(fragment.getActivity(), PickLocalImgActivity.class);
        fragment.startActivityForResult(intent, REQUEST_PICK_LOCAL);
    }

    public static void deliverResult(int requestCode, @org.jetbrains.annotations.Nullable Intent data, Action1<String> callback) {
        // For a pick result the path comes from the PIC_FINISH_INFO extra, and a missing intent or
        // extra passes null to the callback. A request code other than the two handled here leaves
        // the callback uncalled.
        if (requestCode == REQUEST_PICK_LOCAL) {
            if (data != null && data.hasExtra(PIC_FINISH_INFO)) {
                ImageFinishEntity imageFinishEntity = data.getParcelableExtra(PIC_FINISH_INFO);
                String filePath = imageFinishEntity.path;
                callback.call(filePath);
            } else {
                callback.call(null);
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // A take-photo result ignores data and reports the URI that ImageCaptureUtils holds
            // for the capture.
            String filePath = ImageCaptureUtils.getCaptureUri().toString();
            callback.call(filePath);
        }
    }
}
