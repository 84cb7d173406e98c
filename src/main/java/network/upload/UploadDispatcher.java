/*
 * Builds the Observable for one upload. It takes the shared UploadManager from NetworkService and
 * subscribes on the ThreadUtils scheduler. On subscription it creates an UploadEmitter, which
 * submits the request and emits its result, with buffered backpressure.
 */
package network.upload;

import com.quavatro.ingkee.network.download.NetworkService;
import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import app.sdk.core.network.http.ThreadUtils;

import rx.Emitter;

import rx.Observable;
import rx.functions.Func1;

/**
 * 管理器
 */
public class UploadDispatcher {

	public static UploadDispatcher create() {
		return new UploadDispatcher();
	}

	public synchronized Observable<RspUpLoad> upload(final ReqUploadParam param, final UploadListener listener) {
		final UploadManager manager = NetworkService.getUploadManager();
		return Observable.just(manager).subscribeOn(ThreadUtils.getScheduler()).flatMap(new Func1<UploadManager, Observable<RspUpLoad>>() {
			//上传逻辑
			@Override
			public Observable<RspUpLoad> call(final UploadManager uploadManager) {
				// Uses the manager captured outside the lambda rather than the flatMap argument;
				// both refer to the same object.
				return Observable.create(new UploadEmitter(manager, param, listener), Emitter.BackpressureMode.BUFFER);
			}
		});
	}

}
