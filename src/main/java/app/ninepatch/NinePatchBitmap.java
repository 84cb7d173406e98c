/*
 * Pairs a bitmap with optional nine-patch chunk data and turns them into a NinePatchDrawable.
 */
package app.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.melvabex.gsbasecomponent.fresco.ninepatch.NinePatchChunk;

public class NinePatchBitmap {

	public final Bitmap bitmap;
	public final NinePatchChunk chunk;

	public NinePatchBitmap(Bitmap bitmap, NinePatchChunk chunk) {
		this.bitmap = bitmap;
		this.chunk = chunk;
	}

	public NinePatchDrawable createDrawable(Resources res, String srcName) {
		// A missing bitmap yields null. Without a chunk, the drawable gets no chunk bytes and an
		// empty padding Rect; otherwise it gets the chunk's serialized bytes and its padding.
		if (bitmap == null) {

			return null;
		} else if (chunk == null) {
			return new NinePatchDrawable(res, bitmap, null, new Rect(), srcName);
		} else {
			return new NinePatchDrawable(res, bitmap, chunk.toBytes(), chunk.padding,
				srcName);
		}
	}
}
