package network.upload;

import com.quavatro.ingkee.network.download.NetworkService;
import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import app.sdk.core.network.http.ThreadUtils;

import rx.Emitter;

import s.e_2;
import s.p.p_2;

/**
 * 管理器
 */
public class UploadDispatcher {

	public static UploadDispatcher create() {
		return new UploadDispatcher();
	}

	/**
	 * Synchronized only while the chain is built. The upload itself starts when UploadEmitter
	 * runs, and listener may be null.
	 */
	public synchronized e_2<RspUpLoad> upload(final ReqUploadParam param, final UploadListener listener) {
		final UploadManager manager = NetworkService.getUploadManager();
		return e_2.g(manager).a(ThreadUtils.getScheduler()).b(new p_2<UploadManager, e_2<RspUpLoad>>() {
			//上传逻辑
			@Override
			public e_2<RspUpLoad> call(final UploadManager uploadManager) {
				// BUFFER keeps every emitted RspUpLoad until the subscriber requests it.
				return e_2.a(new UploadEmitter(manager, param, listener), Emitter.BackpressureMode.BUFFER);
			}
		});
	}

}
