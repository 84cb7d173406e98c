/*
 * Builds an application/octet-stream body for an upload, and the POST and PUT subclasses supply
 * only the HTTP method. setFile and setBytes return this, so calls can be chained before
 * createBody runs. createBody checks bytes before file, so when both are set only the bytes are
 * sent.
 */
package network.request;

import app.sdk.core.network.http.request.RequestSpec;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request whose body is a file or bytes, sent as application/octet-stream.
 */
public class UploadRequestBase extends RequestSpec {

    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public File file;
    public byte[] bytes;

    public UploadRequestBase(String url, String method) {
        super(url, method);
    }

    public UploadRequestBase setFile(File file) {
        this.file = file;
        return this;
    }

    public UploadRequestBase setBytes(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    @Override
    public RequestBody createBody() {
        if (bytes != null) {
            return RequestBody.create(OCTET_STREAM, bytes);
        }
        if (file != null) {
            return RequestBody.create(OCTET_STREAM, file);
        }
        // With neither bytes nor a file set, the request still carries a body, but it is
        // zero-length.
        return RequestBody.create(OCTET_STREAM, new byte[0]);
    }
}
