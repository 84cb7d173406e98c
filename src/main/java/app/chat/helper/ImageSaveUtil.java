/*
 * Puts images into the device gallery and shrinks chat images. saveBitmapToGallery is the main
 * entry point. On API 29 and above it delegates to writeBitmapToMediaStore, which inserts a media
 * store row and streams a JPEG into it. Below API 29 it writes a JPEG file under external storage,
 * registers the file with the media store and broadcasts a media scan for its path.
 * compressChatImage works on its own, writing a downsampled copy of a file into the image cache,
 * and getFileFromUri maps a content uri back to a file through its DATA column.
 */
package app.chat.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

import app.cache.CachePaths;
import app.common.ui.FileNameUtils;
import app.base.AppContext;

public class ImageSaveUtil {

    /**
     * Reads only the first row of the query, and the cursor is closed in the finally block even if
     * reading the column throws. A null or empty DATA value gives null instead of a File.
     */
    public static File getFileFromUri(Uri uri) {
        String[] filePathColumns = {MediaStore.Images.Media.DATA};
        Cursor c = AppContext.getContext().getContentResolver().query(uri, filePathColumns, null, null, null);
        String imagePath;
        try {
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            imagePath = c.getString(columnIndex);
        } finally {
            c.close();
        }
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        return new File(imagePath);
    }

    public static boolean saveBitmapToGallery(Bitmap bitmap, String fileName, Context context) {
        String brand = Build.BRAND;
        String path = "";
        // The first brand comparison is case-sensitive and the second is not. Both of these brands
        // save into DCIM/Camera, and every other brand saves directly into DCIM.
        if (brand.equals("xiaomi")) { // 小米手机
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else { // 其他品牌
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }
        // On API 29 and above the path above is unused. The media store write reports whether
        // it succeeded.
        if (Build.VERSION.SDK_INT >= 29 ) {
            return writeBitmapToMediaStore(fileName, bitmap);
        }


        Log.v("saveBitmap brand", "" + brand);

        File file = new File(path);
        // Deleting first makes the new image replace any earlier file with the same name.
        if(file.exists()){
            file.delete();
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // When compress returns false nothing is inserted and false is returned.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                outputStream.flush();
                // The stream is closed before the media store reads the file, so all bytes are on
                // disk; the second close in the finally block is harmless for a FileOutputStream.
                outputStream.close();

                // 其次把文件插入到系统图库
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(), fileName, null);
                }else {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    ContentResolver resolver = AppContext.getContentResolver();
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            } else {
                return false;
            }
        } catch (FileNotFoundException ex) {
            Log.e("FileNotFoundException", "FileNotFoundException:" + ex.getMessage());
            ex.printStackTrace();
            return false;
        } catch (IOException ex){
            Log.e("IOException", "IOException:" + ex.getMessage());
            ex.printStackTrace();
            return false;
        } catch (Exception e2){
            Log.e("IOException", "IOException:" + e2.getMessage());
            e2.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        return true;
    }


    /**
     * Discards the success flag, so callers of this variant cannot tell whether the image was
     * stored.
     */
    public static void saveBitmapToMediaStore(String imgName,Bitmap bitmap){
        writeBitmapToMediaStore(imgName, bitmap);
    }

    /**
     * Returns the result of compress. It returns false when the insert gives no uri, when no
     * output stream can be opened, or when any exception is thrown. The stream is closed in the
     * finally block even when compress throws.
     */
    private static boolean writeBitmapToMediaStore(String imgName, Bitmap bitmap) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME,imgName);

            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            ContentResolver resolver = AppContext.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream outputStream = AppContext.getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    try {
                        boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        outputStream.flush();
                        return ok;
                    } finally {
                        outputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            // 保存失败时忽略
        }
        return false;
    }

    /**
     * Returns the file URI of the reduced copy. On a write failure it returns a URI built from
     * imgUrl itself, so the caller can still fall back to the original image.
     */
    public static URI compressChatImage(String imgUrl) {

        String saveFileName = CachePaths.getImageFile() + FileNameUtils.createName() + "_chat" + ".png";

        File saveFile = new File(saveFileName);
        BitmapFactory.decodeFile(imgUrl).getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so a 4000 x 3000 photo decodes as 2000 x 1500,
        // a quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap imgBitmap = BitmapFactory.decodeFile(imgUrl, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imgBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile);
            // The JPEG is built fully in memory first, so writing the file takes a single call.
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            return saveFile.toURI();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            return URI.create(imgUrl);
        }
    }
}
