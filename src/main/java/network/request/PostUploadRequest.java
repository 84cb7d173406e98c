package network.request;

/**
 * An upload sent with POST.
 */
public class PostUploadRequest extends UploadRequestBase {

    public PostUploadRequest(String url) {
        super(url, "POST");
    }
}
