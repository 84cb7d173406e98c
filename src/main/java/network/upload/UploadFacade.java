package network.upload;

import android.util.Log;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import s.e_2;
import s.p.p_2;

public class UploadFacade {

	public static final String TAG = "UploadWorker";

	public static e_2<RspUpLoad> uploadSafely(final UploadListener listener, final ReqUploadParam param) {
		return e_2.g(param).b(new p_2<ReqUploadParam, e_2<RspUpLoad>>() {
			@Override
			public e_2<RspUpLoad> call(ReqUploadParam param) {
				return UploadDispatcher.create().upload(param, listener);
			}
		}).s(new p_2<Throwable, RspUpLoad>() {
			@Override
			public RspUpLoad call(Throwable throwable) {
				Log.e(TAG, "call: " + "throwable:" + throwable);
				// Nothing but the request parameters is set, so the result keeps its default
				// fields.
				RspUpLoad result = new RspUpLoad();
				result.setUploadParam(param);
				return result;
			}
		});
	}
}
