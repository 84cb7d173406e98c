/*
 * A RequestBody that sends the wrapped body unchanged while counting the bytes okio writes through
 * it. Each writeTo wraps the target sink in a new ProgressSink. That sink drops reports that come
 * within 20 ms of the last one, except the chunk that completes the body, and posts the byte
 * count, total and speed to the main thread, where the listener receives them.
 */
package network.upload;

import android.os.Handler;
import android.os.Looper;

import app.sdk.core.network.http.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

	public final static String TAG = "c";

	public final RequestBody delegate;
	public final ProgressListener listener;
	/**
	 * Rebuilt on every writeTo, so a second write of the same body starts its counters from zero.
	 */
	public BufferedSink bufferedSink;

	public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
		this.delegate = delegate;
		this.listener = listener;
	}

	@Override
	public MediaType contentType() {
		return delegate.contentType();
	}

	@Override
	public long contentLength() throws IOException {
		return delegate.contentLength();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		bufferedSink = Okio.buffer(wrapSink(sink));
		delegate.writeTo(bufferedSink);
		// The flush pushes the buffered bytes through ProgressSink, so the last chunk is counted
		// and reported.
		bufferedSink.flush();
	}

	private Sink wrapSink(Sink sink) {
		return new ProgressSink(ProgressRequestBody.this, sink);
	}

	public class ProgressSink extends ForwardingSink {
		public final ProgressRequestBody progressBody;
		public long bytesWritten = 0L;
		public long totalBytes = 0L;
		public long lastUpdateTime = System.currentTimeMillis();
		public long lastBytes = 0L;

		public ProgressSink(ProgressRequestBody progressBody, Sink delegate) {
			super(delegate);
			this.progressBody = progressBody;
		}

		@Override
		public void write(Buffer source, long byteCount) throws IOException {
			super.write(source, byteCount);
			// The content length is read on the first write and then kept once it is non-zero.
			if (totalBytes == 0) {
				totalBytes = progressBody.contentLength();
			}
			bytesWritten = bytesWritten + byteCount;
			final long currentUpdateTime = System.currentTimeMillis();
			// Skips the report when less than 20 ms have passed, unless this chunk brings
			// bytesWritten up to totalBytes, so the completing chunk is still reported.
			if (currentUpdateTime - lastUpdateTime < 20 && bytesWritten != totalBytes) {
				return;
			}
			// Elapsed time is in milliseconds and raised to at least 1. For example,
			// 65536 bytes over 500 ms gives speed 131072 B/s.
			long time = currentUpdateTime - lastUpdateTime;
			if (time == 0) {
				time += 1;
			}
			long speed = (bytesWritten - lastBytes) * 1000 / time;
			// The runnable captures bytesWritten and speed by value, so later writes do not change
			// what this post reports.
			new Handler(Looper.getMainLooper()).post(new ProgressRunnable(this, bytesWritten, speed));
			lastUpdateTime = System.currentTimeMillis();
			lastBytes = bytesWritten;
		}

		public class ProgressRunnable implements Runnable {

			public final ProgressSink sink;
			public final long bytesWritten;
			public final long speed;

			public ProgressRunnable(ProgressSink sink, long bytesWritten, long speed) {
				this.sink = sink;
				this.bytesWritten = bytesWritten;
				this.speed = speed;
			}

			@Override
			public void run() {//这里回到主线程
				// Progress is bytesWritten divided by totalBytes as a float; for example, 32768 of
				// 131072 bytes gives 0.25.
				ProgressRequestBody.this.listener.onProgress(bytesWritten, totalBytes, bytesWritten * 1.0f / totalBytes, speed);
			}

		}

	}

}
