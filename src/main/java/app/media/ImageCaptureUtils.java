/*
 * Starts the camera with its output going to a new MediaStore image row, and turns media and
 * document Uris into file system paths. The capture target is kept in the static captureUri, so
 * getCaptureUri and getCapturePath report the latest startCapture, and a later capture replaces
 * it. Path lookup handles storage, downloads and media document Uris on API 19 and up, plus plain
 * content and file Uris, reading the _data column through getDataColumn.
 */
package app.media;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.melvabex.gsbasecomponent.pickphoto.PickLocalImgActivity;

import app.base.AppContext;
import base.core.io.IoUtils;

/**
 * 照相辅助工具方法
 */
public class ImageCaptureUtils {
    public static Uri captureUri;

    public static Uri createImageUri() {
        Uri uri;
        String uriPath;
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The title gets a timestamped name such as tmp_img_<millis>.jpg only when the storage
        // path has no trailing slash; otherwise the bare storage path is the title.
        if (!storagePath.endsWith("/")) {
            String name = "tmp_img_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            uriPath = storagePath + "/" + name;
        } else {
            uriPath = storagePath;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, uriPath);
        // Inserting into the external images table creates the row the camera writes into; the
        // returned Uri is what startCapture passes as EXTRA_OUTPUT.
        uri = AppContext.getContext().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        return uri;
    }

    /**
     * 启动拍照
     */
    public static void startCapture(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // Stored before launching so the result handler can read it through getCaptureUri or
            // getCapturePath.
            captureUri = createImageUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            intent.putExtra("return-data", true);

            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动拍照
     */
    public static void startCapture(Fragment fragment) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            captureUri = createImageUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            intent.putExtra("return-data", true);
            // The fragment variant always uses PickLocalImgActivity.REQUEST_TAKE_PHOTO as its
            // request code.
            fragment.startActivityForResult(intent, PickLocalImgActivity.REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取照相结果的Uri
     */
    public static Uri getCaptureUri() {
        return captureUri;
    }

    /**
     * 由拍照结果Uri获取拍照后照片的本地路径
     */
    public static String getCapturePath() {
        return getPathFromUri(captureUri);
    }


    public static String getPathFromUri(Uri uri) {
        Context context = AppContext.getCurrentContext();
        if (uri == null) {
            return null;
        }
        String[] split;
        String type;
        String[] split2;
        Uri contentUri;
        String id;
        // Document Uris need their document id parsed per provider authority; an authority not
        // listed falls through to the final return of null.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Ids look like volume:relative path; "primary:DCIM/a.jpg" maps to the
                    // external storage root plus /DCIM/a.jpg, while "ABCD-1234:x.jpg" maps to
                    // /storage/ABCD-1234/x.jpg.
                    split = DocumentsContract.getDocumentId(uri).split(":");
                    type = split[0];
                    String sdcardPath;
                    if ("primary".equals(type)) {
                        sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    } else {
                        sdcardPath = "/storage/" + type;
                    }

                    return sdcardPath + "/" + split[1];
                case "com.android.providers.downloads.documents":
                    id = DocumentsContract.getDocumentId(uri);
                    // Download ids are either "raw:<absolute path>", returned without the prefix,
                    // or a numeric row id; any other form gives null.
                    if (id.startsWith("raw:")) {
                        return id.replaceFirst("raw:", "");
                    }

                    try {
                        contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                Long.parseLong(id)
                        );
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    return getDataColumn(context, contentUri);
                case "com.android.providers.media.documents":
                    // Media ids are type:row id, e.g. "image:42" resolves to row 42 of the
                    // external images table; types other than image, video and audio give null.
                    split2 = DocumentsContract.getDocumentId(uri).split(":");
                    type = split2[0];

                    switch (type) {
                        case "image":
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "video":
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "audio":
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                        default:
                            return null;
                    }

                    return getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split2[1])));
            }
        } else {
            // Outside document Uris, content Uris are looked up by their _data column and file
            // Uris already carry the path.
            if ("content".equals(uri.getScheme())) {
                return getDataColumn(context, uri);
            }
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
        }

        return null;
    }

    public static String getDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, null,
                    null, null);
            // Only the first row is read; no cursor, an empty result or any exception yields null,
            // and the cursor is closed in every case.
            if (cursor != null && cursor.moveToFirst()) {
                int cindex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(cindex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(cursor);
        }
        return null;
    }
}
