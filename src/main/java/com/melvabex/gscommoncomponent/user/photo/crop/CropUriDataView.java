/*
 * Loads an image file into the crop view at roughly screen size and turned upright. setData stores
 * the file and a file Uri for it. dismissAndNotify then decodes that Uri with downsampling, reads
 * the EXIF orientation from the file path, rotates the bitmap and gives it to cropView. setData
 * must run before dismissAndNotify, because both fields are read there. If decoding fails, a toast
 * is shown and the crop view keeps its old image.
 */
package com.melvabex.gscommoncomponent.user.photo.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.melvabex.gscommoncomponent.R;

import compat.annotation.NonNull;

import lib.core.common.image.BitmapUtils;
import app.common.ui.ToastUtils;
import lib.util.base.app.res.AppContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Uri 作为裁剪的数据源
 */

public class CropUriDataView extends CropBaseView {
    /**
     * Set together with file in setData; it is the stream source for decoding.
     */
    public Uri uri;

    /**
     * Used only for its absolute path when reading EXIF, so it must be non-null when
     * dismissAndNotify runs.
     */
    public File file;


    public CropUriDataView(Context context) {
        super(context);
    }

    /**
     * Decodes in two passes. The first only fills outWidth and outHeight; the second decodes
     * pixels with the sample factor BitmapUtils derives from those bounds. Any Exception or Error,
     * including running out of memory, yields null.
     */
    private Bitmap decodeSampledBitmap(Uri uri, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();

            ContentResolver contentResolver = getContext().getContentResolver();
            options.inJustDecodeBounds = true;

            // The first decode consumes the stream, so the Uri is opened again below; each stream
            // gets a 16 KB buffer.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(contentResolver.openInputStream(uri), 0x4000);
            BitmapFactory.decodeStream(bufferedInputStream, null, options);
            bufferedInputStream.close();

            options.inJustDecodeBounds = false;
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);

            bufferedInputStream = new BufferedInputStream(contentResolver.openInputStream(uri), 0x4000);
            bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
            bufferedInputStream.close();
        } catch (Exception error) {
            error.printStackTrace();
        } catch (java.lang.Error e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public void dismissAndNotify() {
        // The display size in pixels is the target for downsampling.
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        int maxHeight = getResources().getDisplayMetrics().heightPixels;

        Bitmap bitmap = null;
        try {
            bitmap = decodeSampledBitmap(uri, maxWidth, maxHeight);//将大图缩放到手机屏幕大小
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            ToastUtils.show(AppContext.getString(R.string.pick_photo_fail));
            return;
        }
        // Orientation comes from the file path, not the Uri, so it reflects the same file only
        // because setData derives one from the other.
        int degree = readExifRotation(file.getAbsolutePath());
        bitmap = rotateBitmap(degree, bitmap);

        cropView.setImageBitmap(bitmap);
    }


    public void setData(File file) {
        this.file = file;
        this.uri = Uri.fromFile(file);
    }

    /**
     * 读取图片的旋转的角度
     *
     * @param path 图片绝对路径
     * @return 图片的旋转角度
     */
    private int readExifRotation(String path) {
        ExifInterface exifInterface = null;
        int degree = 0;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface == null) {
            return degree;
        }

        // An absent tag reads as -1. Only the three pure rotations map to degrees; normal,
        // mirrored and transposed values leave 0.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        if (orientation != -1) {
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        }

        return degree;
    }

    /**
     * 旋转图片
     *
     * @param degree 旋转的角度
     * @param bitmap bitmap对象
     * @return 旋转后的bitmap
     */
    private Bitmap rotateBitmap(int degree, @NonNull Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Rotating about the centre and creating a new bitmap from the matrix swaps width and
        // height for 90 or 270 degrees, for example turning 1080x1920 into 1920x1080.
        matrix.setRotate(degree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
