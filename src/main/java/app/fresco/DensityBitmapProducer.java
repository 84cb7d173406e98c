package app.fresco;

import android.graphics.Bitmap;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.DefaultImageDecoder;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.platform.PlatformDecoder;
import com.infra.base.android.context.GlobalContext;

import java.util.Map;

/**
 * Wraps the parent producer and stamps a density on every bitmap it hands back. Results that are
 * not CloseableStaticBitmap instances, or that carry no bitmap, pass through untouched.
 */
public class DensityBitmapProducer extends DefaultImageDecoder {

	public DensityBitmapProducer(ImageDecoder mainProducer,
								 ImageDecoder smallProducer,
								 PlatformDecoder bitmapPool) {
		super(mainProducer, smallProducer, bitmapPool);
	}

	public DensityBitmapProducer(ImageDecoder mainProducer,
								 ImageDecoder smallProducer,
								 PlatformDecoder bitmapPool,
								 Map<ImageFormat, ImageDecoder> increaseProduceMap) {
		super(mainProducer, smallProducer, bitmapPool, increaseProduceMap);
	}

	@Override
	public CloseableImage decode(EncodedImage imagePipeline,
					int numberBitmaps,
					QualityInfo producerContext,
					ImageDecodeOptions referenceBytesProducer) {
		CloseableImage result = super.decode(imagePipeline, numberBitmaps, producerContext, referenceBytesProducer);
		// The instanceof test already rejects null. The cast below only runs for CloseableStaticBitmap results.
		if (result != null && result instanceof CloseableStaticBitmap) {
			Bitmap bitmap = ((CloseableStaticBitmap) result).getUnderlyingBitmap();
			if (bitmap != null) {
				// The density is read from the app context's display metrics on every call, so each decoded bitmap takes
				// whatever value that object reports at the time of the call.
				bitmap.setDensity(GlobalContext.getResources().getDisplayMetrics().densityDpi);
			}
		}

		return result;
	}
}
