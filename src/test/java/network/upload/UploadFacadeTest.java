/*
 * Tests UploadFacade.uploadSafely against a local JDK HttpServer that stores the request body and
 * always answers with the same JSON. The test uploads a random file and waits, while idling the
 * main looper, for the emitted result and the listener's onFinish. It then checks the bytes the
 * server received, the progress the listener saw and the task UploadManager keeps, including
 * finding that task by tag. Finally, a PUT that the server refuses must come back as an
 * unsuccessful result rather than an error.
 */
package network.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UploadFacadeTest {

    /**
     * A new server is created before each test and stopped after it.
     */
    private HttpServer server;
    /**
     * This holds the body of the last request the handler received.
     */
    private final AtomicReference<byte[]> received = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler reads the body in 8 KiB chunks until the end of the stream, so a large
        // upload is kept whole.
        server.createContext("/upload", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    body.write(chunk, 0, n);
                }
            }
            received.set(body.toByteArray());
            // Only POST gets 200; any other method gets 405, with the same success JSON in the
            // body.
            int status = "POST".equals(exchange.getRequestMethod()) ? 200 : 405;
            byte[] answer = "{\"dm_error\":0,\"url\":\"http://img.local/a.png\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * This polls for up to 200 rounds, 20 ms apart (about 4 s), idling the main looper so
     * main-thread callbacks run. A last idle follows, and it returns null if nothing arrived.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ref.get();
    }

    @Test
    public void uploadsTheFileThroughTheQueueReportingProgressAndResult() throws Exception {
        // 200 × 1024 = 204,800 bytes from a seeded Random(7), so every run sends the same content,
        // in more than one 8 KiB chunk.
        byte[] content = new byte[200 * 1024];
        new Random(7).nextBytes(content);
        File file = File.createTempFile("upload", ".png");
        Files.write(file.toPath(), content);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";

        List<Long> uploaded = new CopyOnWriteArrayList<>();
        AtomicReference<RspUpLoad> finished = new AtomicReference<>();
        UploadListener listener = new UploadListener() {
            // Each state change records the task's uploaded byte count, so the largest entry shows
            // how far progress reached.
            @Override public void onStateChanged(UploadTaskInfo info) { uploaded.add(info.getUploadedBytes()); }
            @Override public void onError(UploadTaskInfo info, String msg, Exception e) { }
            @Override public void onFinish(RspUpLoad rspUpLoad) { finished.set(rspUpLoad); }
        };
        AtomicReference<RspUpLoad> result = new AtomicReference<>();
        // The result arrives through the subscription and not through the listener.
        UploadFacade.uploadSafely(listener, new ReqUploadParam(url, file)).subscribe(result::set);

        RspUpLoad rsp = await(result);
        assertNotNull(rsp);
        assertTrue(rsp.isSuccess());
        assertTrue(rsp.getRawResult().contains("http://img.local/a.png"));
        // The request body must be exactly the file's bytes.
        assertArrayEquals(content, received.get());
        assertNotNull(await(finished));
        // the listener sees the shared task info; its bytes grow to the whole file
        assertEquals(content.length, (long) java.util.Collections.max(uploaded));
        // The task is expected to be the last one in the manager's list, with the file's full size
        // as its total.
        UploadTaskInfo task = UploadManager.getInstance().getTasks().get(UploadManager.getInstance().getTasks().size() - 1);
        assertEquals(content.length, task.getTotalBytes());

        // the task is found in the list by its tag
        UploadTaskInfo byTag = new UploadTaskInfo();
        // A new task with only the file's name as its tag must equal the stored one, so contains()
        // finds it by tag alone.
        byTag.setTaskTag(file.getName());
        assertTrue(UploadManager.getInstance().getTasks().contains(byTag));

        // a refused upload comes back as a result that is not successful, not as an error
        AtomicReference<RspUpLoad> refused = new AtomicReference<>();
        ReqUploadParam put = new ReqUploadParam(url, file);
        // The server answers PUT with 405.
        put.method = "PUT";
        // A null listener is passed here, and the upload still has to complete.
        UploadFacade.uploadSafely(null, put).subscribe(refused::set);
        // If the upload failed as an error, refused would stay null and isSuccess would throw.
        assertFalse(await(refused).isSuccess());
    }
}
