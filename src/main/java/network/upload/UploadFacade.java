/*
 * Entry point that runs an upload through UploadDispatcher. An error thrown while building or
 * running the stream becomes an RspUpLoad carrying only the request parameters, so the Observable
 * does not end with an error.
 */
package network.upload;

import android.util.Log;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import rx.Observable;
import rx.functions.Func1;

public class UploadFacade {

	public static final String TAG = "UploadWorker";

	public static Observable<RspUpLoad> uploadSafely(final UploadListener listener, final ReqUploadParam param) {
		return Observable.just(param).flatMap(new Func1<ReqUploadParam, Observable<RspUpLoad>>() {
			@Override
			public Observable<RspUpLoad> call(ReqUploadParam param) {
				return UploadDispatcher.create().upload(param, listener);
			}
		}).onErrorReturn(new Func1<Throwable, RspUpLoad>() {
			@Override
			public RspUpLoad call(Throwable throwable) {
				Log.e(TAG, "call: " + "throwable:" + throwable);
				RspUpLoad result = new RspUpLoad();
				// Only the upload param is set; every other field keeps its RspUpLoad default.
				result.setUploadParam(param);
				return result;
			}
		});
	}
}
