package app.fresco;

import android.graphics.Bitmap;

import i.i.k.k.h_2;

import java.util.Map;

/**
 * Wraps the parent producer and stamps a density on every bitmap it hands back. Results that are
 * not d_2 instances, or that carry no bitmap, pass through untouched.
 */
public class DensityBitmapProducer extends i.i.k.i.a_2 {

	public DensityBitmapProducer(i.i.k.i.b mainProducer,
								 i.i.k.i.b smallProducer,
								 i.i.k.o.e_2 bitmapPool) {
		super(mainProducer, smallProducer, bitmapPool);
	}

	public DensityBitmapProducer(i.i.k.i.b mainProducer,
								 i.i.k.i.b smallProducer,
								 i.i.k.o.e_2 bitmapPool,
								 Map<i.i.j.c_2, i.i.k.i.b> increaseProduceMap) {
		super(mainProducer, smallProducer, bitmapPool, increaseProduceMap);
	}

	@Override
	public i.i.k.k.c_2 a(i.i.k.k.e_2 imagePipeline,
					int numberBitmaps,
					h_2 producerContext,
					i.i.k.f.b referenceBytesProducer) {
		i.i.k.k.c_2 result = super.a(imagePipeline, numberBitmaps, producerContext, referenceBytesProducer);
		// The instanceof test already rejects null. The cast below only runs for d_2 results.
		if (result != null && result instanceof i.i.k.k.d_2) {
			Bitmap bitmap = ((i.i.k.k.d_2) result).f();
			if (bitmap != null) {
				// The density is read from e_2.h() on every call, so each decoded bitmap takes
				// whatever value that object reports at the time of the call.
				bitmap.setDensity(i.u.c.b.b.e_2.h().densityDpi);
			}
		}

		return result;
	}
}
