package network.request;

/**
 * An upload sent with PUT.
 */
public class PutUploadRequest extends UploadRequestBase {

    public PutUploadRequest(String url) {
        super(url, "PUT");
    }
}
