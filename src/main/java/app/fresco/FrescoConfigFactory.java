/*
 * Builds the Fresco image pipeline configuration and installs it. The configuration combines two
 * disk caches under a lazily computed storage root, a bitmap memory cache sized by
 * BitmapCacheParamsSupplier, the app's executors, a low-memory trim registry and a decoder that
 * stamps display density on bitmaps. createPipelineConfig runs the builder twice. The first build
 * only provides the pool factory, bitmap cache and animated decoders needed to construct
 * DensityBitmapProducer. A second build with the same setters plus that decoder is then returned.
 */
package app.fresco;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import app.image.HttpClientHolder;
import app.image.FrescoCacheDir;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.animated.factory.AnimatedFactory;
import com.facebook.imagepipeline.animated.factory.AnimatedFactoryProvider;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactoryProvider;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.core.CloseableReferenceFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.platform.PlatformDecoder;
import com.facebook.imagepipeline.platform.PlatformDecoderFactory;
import com.infra.base.android.context.GlobalContext;

import java.io.File;

public class FrescoConfigFactory {

    /**
     * An empty value means the root has not been computed yet; getStorageRoot fills it once and
     * reuses it. Because the field is public and not final, a non-empty value assigned elsewhere
     * is returned as is and skips that computation.
     */
    public static String storageRoot = "";
    public static final String CACHE_DIR_NAME = "cache";

    /**
     * @return cache base dir
     */
    public static String getBaseDir() {
        return FrescoCacheDir.getCacheDir().getAbsolutePath();
    }

    public static void initFresco(Context context) {
        // Any exception from building the config or from initialization is printed and swallowed.
        // If createPipelineConfig throws, Fresco.initialize is never reached and the app carries
        // on.
        try {
            ImagePipelineConfig config = createPipelineConfig(context);
            Fresco.initialize(context, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DiskCacheConfig buildMainImageCache() {
        // Built as storage root + base dir + separator + "cache". The storage root always ends
        // with a separator, so nothing is inserted between it and the base dir.
        String cacheMainDir = getStorageRoot() + getBaseDir() + File.separator + CACHE_DIR_NAME;
        File cacheFile = new File(cacheMainDir);
        // Only the full ".../cache" folder is created here, with mkdirs. The DiskCacheConfig below
        // points at its parent with the name "cache", so both refer to the same folder.
        if (!cacheFile.exists()) {
            ensureDirectory(cacheFile);
        }
        // The main disk cache allows 40 MB normally, 20 MB on low disk space and 10 MB on very low
        // disk space. The L suffix keeps the products in long arithmetic, for example 41943040
        // bytes for 40 MB.
        return DiskCacheConfig.newBuilder(GlobalContext.getAppContext())
            .setBaseDirectoryPath(new File(getStorageRoot() + getBaseDir()))
            .setBaseDirectoryName(CACHE_DIR_NAME)
            .setMaxCacheSize(40L * 1024 * 1024)
            .setMaxCacheSizeOnLowDiskSpace(20L * 1024 * 1024)
            .setMaxCacheSizeOnVeryLowDiskSpace(10L * 1024 * 1024)
            .setVersion(0)
            .build();
    }

    public static DiskCacheConfig buildSmallImageCache() {
        // Unlike the main cache, "small" is appended to the base dir with no separator in between.
        // With a base dir of /x/img the folder is therefore root + /x/imgsmall/cache.
        String cacheSmallDir = getStorageRoot() + getBaseDir() + "small" + File.separator + CACHE_DIR_NAME;
        File cacheFile = new File(cacheSmallDir);
        if (!cacheFile.exists()) {
            ensureDirectory(cacheFile);
        }
        // The small-image cache allows 60 MB, more than the main cache, and keeps the same 20 MB
        // and 10 MB low-space limits.
        return DiskCacheConfig.newBuilder(GlobalContext.getAppContext())
            .setBaseDirectoryPath(new File(getStorageRoot() + getBaseDir() + "small"))
            .setBaseDirectoryName(CACHE_DIR_NAME)
            .setMaxCacheSize(60L * 1024 * 1024)
            .setMaxCacheSizeOnLowDiskSpace(20L * 1024 * 1024)
            .setMaxCacheSizeOnVeryLowDiskSpace(10L * 1024 * 1024)
            .setVersion(0)
            .build();
    }

    public static void ensureDirectory(File cacheFile) {
        // mkdirs also creates any missing parent folders, and its boolean result is not checked.
        cacheFile.mkdirs();
    }

    /**
     * Gets storage root.
     *
     * @return the storage root
     */
    synchronized public static String getStorageRoot() {
        // Computed lazily, once per process, under the class lock. External storage is used when
        // mounted, otherwise the app context's dataDir. A null result becomes "", and the root is
        // then forced to end with a separator (e.g. "/sdcard" becomes "/sdcard/").
        if (storageRoot.isEmpty()) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                storageRoot = GlobalContext.getAppContext().getApplicationInfo().dataDir;
            }

            storageRoot = storageRoot != null ? storageRoot : "";
            if (!storageRoot.endsWith(File.separator)) {
                storageRoot += File.separator;
            }
        }

        return storageRoot;
    }

    public static ImagePipelineConfig createPipelineConfig(Context context) {
        // The dispatcher is registered with the context to receive onLowMemory and is also set as
        // the pipeline's MemoryTrimmableRegistry. Caches that register with it are therefore
        // trimmed when the system reports low memory.
        MemoryTrimDispatcher memoryTrimDispatcher = new MemoryTrimDispatcher();
        context.registerComponentCallbacks(memoryTrimDispatcher);
        // First build: only its getters are used below (pool factory, experiments, leak tracker,
        // cache factory and cache settings), and this config itself is never returned.
        ImagePipelineConfig configBuilder = OkHttpImagePipelineConfigFactory
            .newBuilder(context, HttpClientHolder.getClient())
            .setBitmapMemoryCacheParamsSupplier(new BitmapCacheParamsSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)))
            .setDownsampleEnabled(true)
            .setExecutorSupplier(new FrescoExecutorSupplier())
            .setMainDiskCacheConfig(buildMainImageCache())
            .setSmallImageDiskCacheConfig(buildSmallImageCache()) // Small image cache.
            .setMemoryTrimmableRegistry(memoryTrimDispatcher)
            .build();

        // The platform decoder is built from the first config's pool factory and its
        // Gingerbread-decoder experiment flag. It then feeds both the bitmap factory and the
        // DensityBitmapProducer.
        PlatformDecoder bitmapPool = PlatformDecoderFactory.buildPlatformDecoder(configBuilder.getPoolFactory(),
            configBuilder.getExperiments().isGingerbreadDecoderEnabled());
        PlatformBitmapFactory pooledByteBufferFactory = PlatformBitmapFactoryProvider.buildPlatformBitmapFactory(
            configBuilder.getPoolFactory(), bitmapPool,
            new CloseableReferenceFactory(configBuilder.getCloseableReferenceLeakTracker()));
        // The bitmap memory cache is created from the first config's params supplier, trim
        // registry, trim strategy and entry observer. Here it is only handed to the animated
        // factory.
        CountingMemoryCache<CacheKey, CloseableImage> bitmapCountingMemoryCache = configBuilder.getBitmapMemoryCacheFactory().create(
            configBuilder.getBitmapMemoryCacheParamsSupplier(),
            configBuilder.getMemoryTrimmableRegistry(),
            configBuilder.getBitmapMemoryCacheTrimStrategy(),
            configBuilder.getBitmapMemoryCacheEntryStateObserver());

        ImageDecoder mainProducer = null;
        ImageDecoder smallProducer = null;
        // getAnimatedFactory may return null. In that case both decoders stay null and
        // DensityBitmapProducer is built without GIF or WebP decoders.
        AnimatedFactory producerFactory = AnimatedFactoryProvider.getAnimatedFactory(pooledByteBufferFactory,
            configBuilder.getExecutorSupplier(),
            bitmapCountingMemoryCache,
            false,
            configBuilder.getExecutorServiceForAnimatedImages());

        if (producerFactory != null) {
            mainProducer = producerFactory.getGifDecoder();
            smallProducer = producerFactory.getWebPDecoder();
        }

        DensityBitmapProducer resaver;
        // With no ImageDecoderConfig, only the built-in decoders are used. Otherwise its custom
        // decoders go to the producer, and its custom formats are registered on the
        // ImageFormatChecker singleton, which affects format detection for the whole process.
        if (null == configBuilder.getImageDecoderConfig()) {
            resaver = new DensityBitmapProducer(mainProducer, smallProducer, bitmapPool);
        } else {
            resaver = new DensityBitmapProducer(mainProducer, smallProducer, bitmapPool, configBuilder.getImageDecoderConfig().getCustomImageDecoders());
            ImageFormatChecker.getInstance().setCustomImageFormatCheckers(configBuilder.getImageDecoderConfig().getCustomImageFormats());
        }

        // Make new config based on old configuration.
        ImagePipelineConfig newConfig = OkHttpImagePipelineConfigFactory
            .newBuilder(context, HttpClientHolder.getClient())
            .setBitmapMemoryCacheParamsSupplier(new BitmapCacheParamsSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)))
            .setDownsampleEnabled(true)
            .setExecutorSupplier(new FrescoExecutorSupplier())
            .setMainDiskCacheConfig(buildMainImageCache())
            .setSmallImageDiskCacheConfig(buildSmallImageCache()) // Small image cache.
            .setMemoryTrimmableRegistry(memoryTrimDispatcher)
            .setImageDecoder(resaver)
            .build();

        // Only this second config carries the density-stamping decoder; it is the one initFresco
        // passes to Fresco.initialize.
        return newConfig;
    }
}
