/*
 * Uploads one image file by posting RqParams through HttpWorkerWrapper.post, with the response
 * typed as ImageUploadRspEntity. RqParams is bound to StreamUrlBuilder instead of the plain
 * NvwaURLBuilder, which changes only the request type it reports.
 */
package com.obronix.common.newimcomponent.net;

import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaParamEntity;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.newimcomponent.net.model.ImageUploadRspEntity;

import lib.util.common.net.annotation.RequestAnnotations;

import java.io.File;

import rx.Observable;

public class ImageUploadHelper {
    public static Observable<RspNvwaDefault<ImageUploadRspEntity>> uploadImage(File file) {
        RqParams rqParams = new RqParams();
        // The file is passed on as given, with no null, existence or size check here.
        rqParams.file = file;
        return HttpWorkerWrapper.post(rqParams, new RspNvwaDefault<>(ImageUploadRspEntity.class), null, (byte) 0);
    }

    /**
     * Overrides nothing but getRequestType, returning 3 in place of the value inherited from
     * NvwaURLBuilder.
     */
    public static class StreamUrlBuilder extends NvwaURLBuilder {
        @Override
        public byte getRequestType() {
            return 3;
        }
    }

    @RequestAnnotations.UrlParam(builder = StreamUrlBuilder.class, urlKey = "IMAGE_UPLOAD_IM")
    public static class RqParams extends NvwaParamEntity {
        public File file;
    }
}
