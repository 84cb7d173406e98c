package com.melvabex.prilezo;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The older version's helpers for its Lua bridges: share thumbnails, the game's bundled files, and
 * name lists handed to Lua.
 */
public class Util {

    /** The bitmap as PNG bytes (a share's thumbnail); [needRecycle] frees the bitmap afterwards. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Copies the asset folder (or file) [assetPath], with everything under it, to [destPath] on disk.
     * Throws when a file can't be read or written, so the caller knows the copy is not whole.
     */
    public static void copyFilesFassets(Context context, String assetPath, String destPath) throws IOException {
        String[] names = context.getAssets().list(assetPath);
        if (names != null && names.length > 0) {
            new File(destPath).mkdirs();
            for (String name : names) {
                copyFilesFassets(context, assetPath + "/" + name, destPath + "/" + name);
            }
            return;
        }
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }

    /** The names as a JSON array string, e.g. ["a","b"]. */
    public static String getArrayJson(List<String> names) {
        return new JSONArray(names).toString();
    }
}
