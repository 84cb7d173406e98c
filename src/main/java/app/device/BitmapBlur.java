/*
 * Blurs a bitmap in place with the RenderScript intrinsic Gaussian blur. The pixels are copied
 * into a script allocation and blurred into a second allocation of the same type. The result is
 * then copied back over the caller's bitmap, which is also returned.
 */
package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {
    public static final int DEFAULT_RADIUS = 20;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        Bitmap outputBitmap = null;
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blurScript = null;

        try {
            // The intrinsic accepts radii above 0 up to 25, so anything outside that range falls
            // back to DEFAULT_RADIUS; for example, 0 and 30 both become 20.
            if (radius <= 0 || radius > 25) {
                radius = DEFAULT_RADIUS;
            }

            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());

            // U8_4 matches four 8-bit channels per pixel, the layout of an ARGB_8888 bitmap.
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setInput(input);
            blurScript.setRadius(radius);
            blurScript.forEach(output);
            // The result overwrites the input bitmap rather than a new one, so anyone holding that
            // bitmap sees the blurred pixels.
            output.copyTo(bitmap);
            outputBitmap = bitmap;
        } finally {
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blurScript != null) {
                blurScript.destroy();
            }
        }
        return outputBitmap;
    }
}
