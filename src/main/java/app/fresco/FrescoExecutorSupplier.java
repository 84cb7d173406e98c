/*
 * Maps each kind of executor the image pipeline requests onto executors from ExecutorHolder, plus
 * one light-work thread and one scheduler thread that each instance creates itself.
 */
package app.fresco;

import com.quavatro.ingkee.base.utils.concurrent.InkeThreadFactory;

import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.util.common.base.core.executor.ExecutorHolder;

public class FrescoExecutorSupplier implements ExecutorSupplier {
	public static final int THREAD_COUNT = 1;

	public final Executor backgroundExecutor;
	public final Executor ioExecutor;
	public final Executor cpuExecutor;
	public final Executor lightWorkExecutor;
	public final ScheduledExecutorService scheduledExecutor;

	public FrescoExecutorSupplier() {
		backgroundExecutor = ExecutorHolder.backgroundExecutor.get();
		ioExecutor = ExecutorHolder.executorSupplier.get();
		// Decoding takes its executor from the same ExecutorHolder.backgroundExecutor supplier as
		// storage writes and background tasks.
		cpuExecutor = ExecutorHolder.backgroundExecutor.get();

		// Both executors below create their threads through this factory, so the scheduler's
		// thread is also named as light work; 10 and false are passed to it unchanged.
		InkeThreadFactory factory = new InkeThreadFactory("Fresco-Light-Work", 10, false);
		// With THREAD_COUNT at 1, lightweight tasks run one at a time in the order they are
		// submitted.
		lightWorkExecutor = Executors.newFixedThreadPool(THREAD_COUNT, factory);
		scheduledExecutor = Executors.newSingleThreadScheduledExecutor(factory);
	}

	@Override
	public Executor forLightweightBackgroundTasks() {
		return lightWorkExecutor;
	}

	@Override
	public Executor forLocalStorageWrite() {
		return backgroundExecutor;
	}

	@Override
	public Executor forLocalStorageRead() {
		return ioExecutor;
	}

	@Override
	public Executor forDecode() {
		return cpuExecutor;
	}

	@Override
	public Executor forBackgroundTasks() {
		return backgroundExecutor;
	}

	/** Delayed background work runs on its own single thread. */
	@Override
	public ScheduledExecutorService scheduledExecutorServiceForBackgroundTasks() {
		return scheduledExecutor;
	}

	/** Thumbnails are read from local storage. */
	@Override
	public Executor forThumbnailProducer() {
		return ioExecutor;
	}
}
