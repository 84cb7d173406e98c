/*
 * Captures one frame as a Bitmap at a given time by rendering through a SurfaceTexture on a
 * dedicated handler thread. grabFrame clears the ready flag, posts encodeFrame to that thread and
 * waits on lock. It wakes when the frame listener or the writeFrame failure path sets frameReady
 * and notifies. The Bitmap comes back through the shared frame field. setOutputPath must be called
 * first, and stop releases the renderer and ends the thread after any queued work.
 */
package app.capture;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;
import app.gl.GlRenderer;

public class FrameCapture {
    public static final String TAG = "FrameCapture";

    public HandlerThread thread = null;
    /**
     * Runs all renderer work on the looper of thread, so GL calls stay on one thread.
     */
    public Handler handler = null;
    public GlRenderer renderer = null;
    public int sessionId = 10001;
    public int width = 1920;
    public int height = 1080;
    public String outputPath = null;
    public Object lock = new Object();
    public Bitmap frame = null;
    /**
     * Guarded by lock; set by the handler thread and read by the caller blocked in grabFrame.
     */
    private boolean frameReady = false;

    public FrameCapture() {
        renderer = new GlRenderer();
        thread = new HandlerThread("FrameCapture");
        thread.start();

        handler = new Handler(thread.getLooper());
    }

    public void stop() {
        // Posting queues the release behind any pending encodeFrame tasks, so the renderer is
        // freed on the thread that used it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                renderer.release();
                thread.quit();
            }
        });
    }

    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    @SuppressLint("SdCardPath")
    public void encodeFrame(final long timeUs) {
        // This local texture name shadows the field and feeds both the SurfaceTexture and
        // drawFrame.
        final int sessionId = renderer.createTexture();
        final SurfaceTexture surfaceTexture = new SurfaceTexture(sessionId);
        final Surface surface = new Surface(surfaceTexture);

        final FrameWriter writer = new FrameWriter(outputPath, surface);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
                Log.i(TAG, "onFrameAvailable");
                renderer.drawFrame(surfaceTexture, sessionId);

                // Assigned before notifying, so the woken caller returns this Bitmap.
                frame = renderer.readBitmap(width, height);

                synchronized (lock) {
                    frameReady = true;
                    lock.notify();
                }

                // Each encodeFrame call creates its own writer, texture and surface and frees them
                // once the frame is read.
                writer.release();

                surfaceTexture.release();
                surface.release();
            }
        });

        // No frame will arrive, so wake up the waiting caller right away
        if (!writer.writeFrame(timeUs)) {
            writer.release();
            surfaceTexture.release();
            surface.release();
            frame = null;
            synchronized (lock) {
                frameReady = true;
                lock.notify();
            }
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void initTexture() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the sessionId field, which is 10001 unless changed.
                SurfaceTexture surfaceTexture = new SurfaceTexture(sessionId);
                surfaceTexture.setDefaultBufferSize(width, height);
                renderer.init(surfaceTexture);
            }
        });
    }

    public Bitmap grabFrame(final long timeUs) {
        if (outputPath == null || outputPath.isEmpty()) throw new RuntimeException("Illegal State");

        // Cleared before posting, so a signal left by an earlier grab cannot end this wait.
        synchronized (lock) {
            frameReady = false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                encodeFrame(timeUs);
            }
        });

        synchronized (lock) {
            try {
                // Looping on the flag covers spurious wakeups and a notify sent before this wait
                // starts.
                while (!frameReady) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt status and returns null instead of a frame.
                Thread.currentThread().interrupt();
                return null;
            }
        }

        return frame;
    }
}
