// Stand-in for the video SDK's frame decoder (host SDK): not served by any registry; only the members the app calls, written from its callers.
package app.capture;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Stand-in for the decoder that writes one frame of a video file into a Surface (for the frame
 * capture, {@link FrameCapture}): the platform's MediaExtractor and MediaCodec, from the sync frame
 * before the asked time up to the first frame at or after it, which alone is rendered.
 */
public class FrameWriter {
    private static final long TIMEOUT_US = 10_000;
    private final String path;
    private final Surface surface;
    private MediaExtractor extractor;
    private MediaCodec decoder;

    public FrameWriter(String path, Surface surface) {
        this.path = path;
        this.surface = surface;
    }

    /** Renders the frame at {@code timeUs} into the surface; false when the file gives none. */
    public boolean writeFrame(long timeUs) {
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    format = f;
                }
            }
            if (format == null) {
                return false;
            }
            extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, surface, null, 0);
            decoder.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out >= 0) {
                    boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    boolean reached = info.presentationTimeUs >= timeUs || end;
                    decoder.releaseOutputBuffer(out, reached && info.size > 0);
                    if (reached) {
                        return info.size > 0;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    public void release() {
        if (decoder != null) {
            try {
                decoder.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            decoder.release();
            decoder = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
