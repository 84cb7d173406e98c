/*
 * Upload tests against the rule's server. setUp configures the service info from ApiConfig,
 * refreshes it, and waits for the UPLOAD_VOICE key. Each test writes a temp file and blocks on the
 * uploader's observable for one RspUpLoad. It turns that answer into an address with extractUrl
 * and, where the upload succeeded, downloads the address to compare the bytes with what was
 * written.
 */
package app.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obronix.common.serviceinfo.api.ServiceInfoService;
import com.quavatro.ingkee.network.http.responser.RspUpLoad;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import app.config.ApiConfig;
import app.service.ServiceLocator;
import standin.server.AppServerRule;

/**
 * A voice file goes to the upload address from the service info; the address it comes back
 * with gives the same bytes. A picture file that does not decode is sent as it is. An empty
 * file gets no address.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {

    /**
     * The rule wraps each test. Its server's url() is the prefix the voice test expects the
     * returned address to start with.
     */
    @Rule
    public final AppServerRule sdk = new AppServerRule();

    @Before
    public void setUp() throws Exception {
        ServiceInfoService serviceInfo = ServiceLocator.getInstance().get(ServiceInfoService.class);
        serviceInfo.init(ApiConfig.PRODUCT_NAME, ApiConfig.SERVICE_INFO_URL, ApiConfig.QA_SERVICE_INFO_URL,
                ApiConfig.API_BASE_URL, ApiConfig.QA_API_BASE_URL, 1);
        serviceInfo.refresh();
        // This wait comes after refresh, so no test uploads until the UPLOAD_VOICE entry is
        // available.
        sdk.awaitKey("UPLOAD_VOICE");
    }

    @Test
    public void uploadedVoiceComesBackFromItsUrl() throws Exception {
        File voice = File.createTempFile("voice", ".aac");
        byte[] content = {1, 2, 3, 4, 5};
        Files.write(voice.toPath(), content);

        // toBlocking().single() waits for exactly one emitted answer. It fails if the observable
        // completes with none or emits more than one.
        RspUpLoad answer = ImageUploader.getInstance().uploadVoice(new UploadRequest(voice.getPath()))
                .toBlocking().single();
        String url = ImageUploader.getInstance().extractUrl(answer);

        assertTrue(answer.isSuccess);
        assertTrue(url, url.startsWith(sdk.server.url()));
        try (InputStream in = new URL(url).openStream()) {
            // Okio reads the whole response body. It must equal {1, 2, 3, 4, 5} byte for byte.
            assertArrayEquals(content, okio.Okio.buffer(okio.Okio.source(in)).readByteArray());
        }
    }

    @Test
    public void fileThatIsNoImageIsUploadedUnchanged() throws Exception {
        // With invalid image data disallowed, Robolectric's BitmapFactory cannot decode "not an
        // image". That sends the upload down the undecodable-file path.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notImage = File.createTempFile("photo", ".jpg");
        byte[] content = "not an image".getBytes("UTF-8");
        Files.write(notImage.toPath(), content);

        RspUpLoad answer = ImageUploader.getInstance().uploadImage(new UploadRequest(notImage.getPath()))
                .toBlocking().single();
        String url = ImageUploader.getInstance().extractUrl(answer);

        assertTrue(answer.isSuccess);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(content, okio.Okio.buffer(okio.Okio.source(in)).readByteArray());
        }
    }

    @Test
    public void emptyFileGetsNoUrl() throws Exception {
        // createTempFile leaves the file at zero bytes, and nothing is written to it here.
        File empty = File.createTempFile("voice", ".aac");

        RspUpLoad answer = ImageUploader.getInstance().uploadVoice(new UploadRequest(empty.getPath()))
                .toBlocking().single();

        // An empty file is expected to give an empty result from extractUrl rather than an
        // exception.
        assertEquals("", ImageUploader.getInstance().extractUrl(answer));
    }
}
