/*
 * Stand-in for the maker's log-upload library (not served by any registry): shapes the
 * upload-token request, a JSON body sent to the address the app's service info gives its url key.
 */
package sdk.base.core.log.upload.task;

import com.obronix.common.network.api.NvwaURLBuilder;

public class UploadRequestBuilder extends NvwaURLBuilder {

    public UploadRequestBuilder() {
        super();
        setRequestType((byte) 1);
    }
}
