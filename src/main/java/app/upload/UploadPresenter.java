/*
 * Starts an avatar upload through ImageUploader and turns its emissions into LiveData. Progress
 * percentages go to progressLiveData. An ApiResult goes to resultLiveData: success with the
 * extracted URL, or an error. Observers subscribe to the two public LiveData fields, and upload
 * may be called repeatedly, with each call posting to the same LiveData.
 */
package app.upload;

import android.text.TextUtils;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;

import app.request.ApiResult;

import androidx.lifecycle.MutableLiveData;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UploadPresenter {
    public MutableLiveData<ApiResult> resultLiveData = new MutableLiveData<>();
    public MutableLiveData<Float> progressLiveData = new MutableLiveData<>();

    public ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(float progress) {
            // postValue is used because progress is reported on the upload's IO thread, not the
            // main thread.
            progressLiveData.postValue(progress);
        }
    };

    public void upload(String filePath) {
        UploadRequest request = new UploadRequest(filePath);
        // The upload still runs on the IO scheduler set inside doUpload, because the subscribeOn
        // nearest the source takes effect. The callbacks below therefore run off the main thread
        // and use postValue.
        ImageUploader.getInstance().uploadAvatar(request, progressListener)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RspUpLoad>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // HTTP and parse failures arrive in onNext as unsuccessful results. This
                        // path only sees exceptions that escape the pipeline, such as one thrown
                        // during compression.
                        resultLiveData.postValue(ApiResult.error(e.getMessage(), 0));
                    }

                    @Override
                    public void onNext(final RspUpLoad rspUpLoad) {
                        if (rspUpLoad == null) {
                            resultLiveData.postValue(ApiResult.error("", 0));
                        } else if (rspUpLoad.isSuccess) {
                            // A successful upload whose reply lacks a usable "url" field is still
                            // reported as an error, with an empty message.
                            String url = ImageUploader.getInstance().extractUrl(rspUpLoad);
                            if (!TextUtils.isEmpty(url)) {
                                resultLiveData.postValue(ApiResult.success(url));
                            } else {
                                resultLiveData.postValue(ApiResult.error("", 0));
                            }
                        } else {
                            resultLiveData.postValue(ApiResult.error(rspUpLoad.errorMessage, 0));
                        }
                    }
                });
    }
}
