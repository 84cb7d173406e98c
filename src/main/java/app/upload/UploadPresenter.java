package app.upload;

import android.text.TextUtils;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;

import app.request.ApiResult;

import d.r.v_2;

import s.k_2;
import s.m.e.a_2;

/**
 * Reports each upload through resultLiveData as ApiResult, always with code 0 on errors. Progress
 * percentages go to progressLiveData.
 */
public class UploadPresenter {
    public v_2<ApiResult> resultLiveData = new v_2<>();
    public v_2<Float> progressLiveData = new v_2<>();

    public ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(float progress) {
            progressLiveData.b(progress);
        }
    };

    public void upload(String filePath) {
        UploadRequest request = new UploadRequest(filePath);
        // Uses the avatar endpoint with type 0, so the file is compressed first.
        ImageUploader.getInstance().uploadAvatar(request, progressListener)
                .a(a_2.b())
                .a(new k_2<RspUpLoad>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only exceptions that escape the upload steps reach here, and
                        // e.getMessage() may be null.
                        resultLiveData.b(ApiResult.error(e.getMessage(), 0));
                    }

                    @Override
                    public void onNext(final RspUpLoad rspUpLoad) {
                        if (rspUpLoad == null) {
                            resultLiveData.b(ApiResult.error("", 0));
                        } else if (rspUpLoad.isSuccess) {
                            String url = ImageUploader.getInstance().extractUrl(rspUpLoad);
                            if (!TextUtils.isEmpty(url)) {
                                resultLiveData.b(ApiResult.success(url));
                            } else {
                                resultLiveData.b(ApiResult.error("", 0));
                            }
                        } else {
                            // Upload failures arrive here as isSuccess false, carrying
                            // ImageUploader's errorMessage.
                            resultLiveData.b(ApiResult.error(rspUpLoad.errorMessage, 0));
                        }
                    }
                });
    }
}
