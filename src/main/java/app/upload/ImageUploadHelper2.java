/*
 * Turns one UploadRequest into an Observable that POSTs the file, uncompressed, to the
 * IMAGE_UPLOAD service URL through UploadFacade.uploadSafely, reporting to the given listener.
 * ImageUploader.uploadBatch calls it once per request.
 */
package app.upload;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;
import com.obronix.common.serviceinfo.ServiceInfoManager;

import network.upload.UploadFacade;
import network.upload.UploadListener;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class ImageUploadHelper2 {
    public static final String TAG = "f";

    public static Observable<RspUpLoad> uploadWithTask(UploadRequest request, UploadListener listener) {
        // Inside flatMap, the URL lookup, the File and the parameter object are created only when
        // the Observable is subscribed.
        return Observable.just(request).flatMap(new Func1<UploadRequest, Observable<RspUpLoad>>() {
            @Override
            public Observable<RspUpLoad> call(UploadRequest request) {
                String filePath = request.filePath;
                String url = ServiceInfoManager.getInstance().getUrl("IMAGE_UPLOAD");
                ReqUploadParam param = new ReqUploadParam(url, new File(filePath));
                param.method = "POST";
                return UploadFacade.uploadSafely(listener, param);
            }
        });
    }
}
