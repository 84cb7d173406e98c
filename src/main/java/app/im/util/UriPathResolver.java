/*
 * Turns a content, document or file Uri, such as a picked photo, into a file path by reading the
 * MediaStore data column, and checks whether a path holds a decodable image. getPath takes the
 * document-aware route on KitKat and later and a plain query before that. The query routes end in
 * queryDataColumn, which returns null when no row is found or the query throws.
 */
package app.im.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class UriPathResolver {

    /**
     * 获取图片绝对路径
     */
    public @Nullable
    static String getPath(Context context, final Uri selectedPhoto) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return UriPathResolver.getDocumentPath(context, selectedPhoto);
        } else {
            return UriPathResolver.getLegacyPath(context, selectedPhoto);
        }
    }

    @SuppressLint("NewApi")
    public static String getDocumentPath(Context context, final Uri uri) {
        String picturePath = null;
        // Document Uris are resolved by authority; a document from any other provider yields null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // The document id has the form type:number, such as image:42, and the part after
                // the colon is looked up by _ID in the external images table.
                final String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                picturePath = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, new String[]{id});
            } else if (isDownloadsDocument(uri)) {
                try {
                    // The downloads document id is parsed as a number and appended to the public
                    // downloads Uri; a non-numeric id throws NumberFormatException, which leaves
                    // the path null.
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    picturePath = queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            picturePath = queryDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // File Uris carry the path directly; any other scheme returns null.
            picturePath = uri.getPath();
        }
        return picturePath;
    }

    public static String getLegacyPath(Context context, Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }

    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = null;
        final String column = MediaStore.MediaColumns.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                path = cursor.getString(column_index);
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isImageFile(String filePath) {
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        // Only the header is decoded, so no pixels are loaded; a file that cannot be decoded
        // yields no mime type or size, and the check returns false.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);
        return !TextUtils.isEmpty(opt.outMimeType) && opt.outMimeType.startsWith("image") && opt.outWidth > 0 && opt.outHeight > 0;
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
