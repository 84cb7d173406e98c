/*
 * Blurs an Android bitmap in place with the RenderScript intrinsic blur. The single static method
 * copies the bitmap into a script allocation and runs the blur into a second allocation of the
 * same type. It writes the result back over the caller's bitmap and destroys every RenderScript
 * object it created in a finally block. The returned bitmap is the same object that was passed in.
 */
package app.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {

    /**
     * Radius used when the caller asks for a value outside the range the intrinsic accepts; for
     * example, 0 or 30 both become 20.
     */
    public static final int DEFAULT_RADIUS = 20;

    @TargetApi(17)
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        Bitmap overlay = bitmap;
        // Fall back to the default radius outside (0, 25]
        radius = radius > 0 && radius <= 25 ? radius : DEFAULT_RADIUS;
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;

        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, overlay,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output shares the input's type, so it has the same dimensions and element and
            // copyTo can write straight back into the source bitmap.
            output = Allocation.createTyped(rs, input.getType());

            // U8_4 means four unsigned bytes per pixel, which matches the ARGB_8888 bitmaps that
            // BitmapLoader decodes.
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            // Replaces the caller's pixels rather than producing a new bitmap, so anyone else
            // holding this bitmap sees the blurred image.
            output.copyTo(bitmap);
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
            if (blur != null) {
                blur.destroy();
            }
        }

        return bitmap;
    }
}
