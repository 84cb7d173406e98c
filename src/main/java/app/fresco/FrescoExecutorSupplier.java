package app.fresco;

import com.quavatro.ingkee.base.utils.concurrent.InkeThreadFactory;

import java.util.concurrent.Executor;

public class FrescoExecutorSupplier implements i.i.k.g.e_2 {
	public static final int THREAD_COUNT = 1;

	public final Executor backgroundExecutor;
	public final Executor ioExecutor;
	public final Executor cpuExecutor;
	public final Executor lightWorkExecutor;

	/**
	 * The background and CPU executors are the same instance, and e() returns that instance as
	 * well. Only the light-work executor is created here.
	 */
	public FrescoExecutorSupplier() {
		backgroundExecutor = i.u.c.b.b.m.d_2.a.get();
		ioExecutor = i.u.c.b.b.m.d_2.b.get();
		cpuExecutor = i.u.c.b.b.m.d_2.a.get();

		InkeThreadFactory factory = new InkeThreadFactory("Fresco-Light-Work", 10, false);
		// Built with THREAD_COUNT of 1 and its own named thread factory.
		lightWorkExecutor = i.u.c.b.b.m.a_2.a(THREAD_COUNT, factory);
	}

	@Override
	public Executor a() {
		return lightWorkExecutor;
	}

	@Override
	public Executor b() {
		return backgroundExecutor;
	}

	@Override
	public Executor c() {
		return ioExecutor;
	}

	@Override
	public Executor d() {
		return cpuExecutor;
	}

	@Override
	public Executor e() {
		return backgroundExecutor;
	}
}
