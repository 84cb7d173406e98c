package app.fresco;

import android.content.Context;
import android.os.Environment;

import app.image.HttpClientHolder;
import app.base.component.image.ImageStorage;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;

import i.i.k.d.f_2;
import i.i.k.g.h_2;
import i.i.k.g.j_2;

import java.io.File;

public class FrescoConfigFactory {

    /**
     * Starts empty and is filled once by getStorageRoot(). The empty string is the "not yet
     * computed" marker.
     */
    public static String storageRoot = "";
    public static final String CACHE_DIR_NAME = "cache";

    /**
     * @return cache base dir
     */
    public static String getBaseDir() {
        return ImageStorage.getCacheDir().getAbsolutePath();
    }

    /**
     * Any exception thrown while building or installing the config is printed and swallowed, so a
     * failing setup never propagates to the caller.
     */
    public static void initFresco(Context context) {
        try {
            h_2 config = createPipelineConfig(context);
            i.i.g.b.a.c_2.a(context, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static i.i.c.b.b buildMainImageCache() {
        // Built as storage root + base dir + "cache". The storage root always ends with a
        // separator, so nothing is inserted between it and the base dir.
        String cacheMainDir = getStorageRoot() + getBaseDir() + CACHE_DIR_NAME;
        File cacheFile = new File(cacheMainDir);
        if (!cacheFile.exists()) {
            // The directory is created up front. The mkdirs result is not checked.
            ensureDirectory(cacheFile);
        }
        return i.i.c.b.b.a(i.u.c.b.b.e_2.c())
            .a(new File(getStorageRoot() + getBaseDir()))
            .a(CACHE_DIR_NAME)
            .a(40L * 1024 * 1024)
            .b(20L * 1024 * 1024)
            .c(10L * 1024 * 1024)
            .a(0)
            .a();
    }

    public static i.i.c.b.b buildSmallImageCache() {
        // Same layout as the main cache, but under a "small" subdirectory. Its first size is 60
        // MiB instead of 40.
        String cacheSmallDir = getStorageRoot() + getBaseDir() + "small" + File.separator + CACHE_DIR_NAME;
        File cacheFile = new File(cacheSmallDir);
        if (!cacheFile.exists()) {
            ensureDirectory(cacheFile);
        }
        return i.i.c.b.b.a(i.u.c.b.b.e_2.c())
            .a(new File(getStorageRoot() + getBaseDir() + "small"))
            .a(CACHE_DIR_NAME)
            .a(60L * 1024 * 1024)
            .b(20L * 1024 * 1024)
            .c(10L * 1024 * 1024)
            .a(0)
            .a();
    }

    public static void ensureDirectory(File cacheFile) {
        cacheFile.mkdirs();
    }

    /**
     * Gets storage root.
     *
     * @return the storage root
     */
    synchronized public static String getStorageRoot() {
        // Computed lazily, once per process, under the class lock. External storage is used when
        // mounted, otherwise the dataDir from e_2.e(). A null result becomes "", and the root is
        // then forced to end with a separator (e.g. "/sdcard" becomes "/sdcard/").
        if (storageRoot.isEmpty()) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                storageRoot = i.u.c.b.b.e_2.e().dataDir;
            }

            storageRoot = storageRoot != null ? storageRoot : "";
            if (!storageRoot.endsWith(File.separator)) {
                storageRoot += File.separator;
            }
        }

        return storageRoot;
    }

    public static h_2 createPipelineConfig(Context context) {
        // One dispatcher is registered with the context and passed to both builders. Trim events
        // therefore reach listeners added through either config.
        MemoryTrimDispatcher memoryTrimDispatcher = new MemoryTrimDispatcher();
        context.registerComponentCallbacks(memoryTrimDispatcher);
        h_2 configBuilder = OkHttpImagePipelineConfigFactory
            .newBuilder(context, HttpClientHolder.getClient())
            .a(new BitmapCacheParamsSupplier(i.u.c.b.b.e_2.a()))
            .a(true)
            .a(new FrescoExecutorSupplier())
            .a(buildMainImageCache())
            .b(buildSmallImageCache()) // Small image cache.
            .a(memoryTrimDispatcher)
            .a();

        // The first config exists only to derive the bitmap pool, byte buffer factory and memory
        // cache that DensityBitmapProducer needs. Keep its builder chain identical to the second
        // one, so the derived pieces match the config actually returned.
        i.i.k.o.e_2 bitmapPool = j_2.a(configBuilder.r(), configBuilder.h().n());
        f_2 pooledByteBufferFactory = j_2.a(configBuilder.r(), bitmapPool);
        i.i.k.e.h_2<i.i.c.a.c_2, i.i.k.k.c_2> bitmapCountingMemoryCache = i.i.k.e.a_2.a(
            configBuilder.b(),
            configBuilder.o(),
            pooledByteBufferFactory,
            configBuilder.h().k(),
            configBuilder.c());

        i.i.k.i.b mainProducer = null;
        i.i.k.i.b smallProducer = null;
        i.i.k.c.c.a_2 producerFactory = i.i.k.c.c.b.a(pooledByteBufferFactory,
            configBuilder.g(),
            bitmapCountingMemoryCache);

        // If the factory lookup returns null, both producers stay null and are handed to
        // DensityBitmapProducer as such.
        if (producerFactory != null) {
            mainProducer = producerFactory.a(configBuilder.a());
            smallProducer = producerFactory.b(configBuilder.a());
        }

        DensityBitmapProducer resaver;
        if (null == configBuilder.l()) {
            resaver = new DensityBitmapProducer(mainProducer, smallProducer, bitmapPool);
        } else {
            resaver = new DensityBitmapProducer(mainProducer, smallProducer, bitmapPool, configBuilder.l().a());
            i.i.j.d_2.a().a(configBuilder.l().b());
        }

        // Make new config based on old configuration.
        h_2 newConfig = OkHttpImagePipelineConfigFactory
            .newBuilder(context, HttpClientHolder.getClient())
            .a(new BitmapCacheParamsSupplier(i.u.c.b.b.e_2.a()))
            .a(true)
            .a(new FrescoExecutorSupplier())
            .a(buildMainImageCache())
            .b(buildSmallImageCache()) // Small image cache.
            .a(memoryTrimDispatcher)
            .a(resaver)
            .a();

        return newConfig;
    }
}
