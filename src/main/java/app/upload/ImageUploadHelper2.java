package app.upload;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;
import com.obronix.common.serviceinfo.ServiceInfoManager;

import network.upload.UploadFacade;
import network.upload.UploadListener;

import java.io.File;

import s.e_2;
import s.p.p_2;

public class ImageUploadHelper2 {
    public static final String TAG = "f";

    /**
     * Posts the file as given to IMAGE_UPLOAD with no compression. The URL is looked up per
     * request, and UploadFacade.uploadSafely reports progress and result to the listener.
     */
    public static e_2<RspUpLoad> uploadWithTask(UploadRequest request, UploadListener listener) {
        return e_2.g(request).b(new p_2<UploadRequest, e_2<RspUpLoad>>() {
            @Override
            public e_2<RspUpLoad> call(UploadRequest request) {
                String filePath = request.filePath;
                String url = ServiceInfoManager.getInstance().getUrl("IMAGE_UPLOAD");
                ReqUploadParam param = new ReqUploadParam(url, new File(filePath));
                param.method = "POST";
                return UploadFacade.uploadSafely(listener, param);
            }
        });
    }
}
