/*
 * Bridges one upload to an RxJava emitter. call builds a PUT or POST request from the
 * ReqUploadParam, attaches the headers and either bytes or a file, and submits it to UploadManager
 * with a ResponseCallback. That callback passes each event on to the optional UploadListener on
 * the main thread and ends the stream. Success and error each emit one RspUpLoad and then
 * complete; cancellation completes without emitting a value.
 */
package network.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import network.request.PostUploadRequest;
import network.request.PutUploadRequest;
import network.request.UploadRequestBase;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

import rx.Emitter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * 真正的实现
 */
public class UploadEmitter implements Action1<Emitter<RspUpLoad>> {

	public UploadManager uploadManager;
	public ReqUploadParam uploadParam;
	public UploadListener listener;

	@Override
	public void call(final Emitter<RspUpLoad> emitter) {
		UploadRequestBase uploadRequest = null;
		// Only the exact string "PUT" selects a PUT request, and any other value sends a POST;
		// method must not be null.
		if (uploadParam.method.equals("PUT")) {
			uploadRequest = new PutUploadRequest(uploadParam.requestUrl);
		} else {//默认是POST
			uploadRequest = new PostUploadRequest(uploadParam.requestUrl);
		}
		uploadRequest.setHeaders(toHttpHeaders(uploadParam.headerMap));
		// Bytes take precedence over a file; when both are null, neither is set.
		if (uploadParam.bytes != null) {
			uploadRequest.setBytes(uploadParam.bytes);
		} else if (uploadParam.file != null) {
			uploadRequest.setFile(uploadParam.file);
		}

		ResponseCallback<RspUpLoad> responseCallback = new ResponseCallback<RspUpLoad>() {

			@Override
			public void onStateChanged(final UploadTaskInfo info) {
				if (listener != null) {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {
								@Override
								public void run() {
									listener.onStateChanged(info);
								}
							});
				}
			}

			@Override
			public void onError(final UploadTaskInfo info, final String msg, final Exception e) {
				if (listener != null) {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {
								@Override
								public void run() {
									listener.onError(info, msg, e);
								}
							});
				}
				// A failure reaches subscribers as a normal item with success false and the
				// message, not through onError.
				RspUpLoad rspUpLoad = new RspUpLoad();
				rspUpLoad.setSuccess(false);
				rspUpLoad.setErrorMessage(msg);
				rspUpLoad.setUploadParam(uploadParam);
				emitter.onNext(rspUpLoad);
				emitter.onCompleted();
				Log.e("IKNetwork", Log.getStackTraceString(e));
			}

			@Override
			public RspUpLoad parseResponse(Response response) throws Exception {
				RspUpLoad rspUpLoad = new RspUpLoad();
				rspUpLoad.setUploadParam(uploadParam);
				if (response.isSuccessful()) {
					// string() reads the whole body and closes it, so the body can be read only
					// once.
					String bodyStr = response.body().string();
					rspUpLoad.setHeaders(response.headers());
					if (TextUtils.isEmpty(bodyStr)) {
						rspUpLoad.setSuccess(true);
						rspUpLoad.setErrorCode(0);
					} else {
						rspUpLoad.parser(bodyStr);
					}
				} else {
					rspUpLoad.setSuccess(false);
					rspUpLoad.setErrorMessage(response.message());
				}
				return rspUpLoad;
			}

			@Override
			public void onSuccess(final RspUpLoad rspUpLoad) {
				if (listener != null) {
					// onFinish runs on the main thread through a one-item Observable, while the
					// emitter is fed right away without waiting for it.
					Observable.just(rspUpLoad).observeOn(AndroidSchedulers.mainThread())
							.doOnNext(new Action1<RspUpLoad>() {
								@Override
								public void call(RspUpLoad rspUpLoad) {
									listener.onFinish(rspUpLoad);
								}
							})
							.subscribe(new DefaultSubscriber("UploadAfterRequestOnSubscribe " + "UploadListener<RspUpLoad> listener  onFinish"));
				}
				emitter.onNext(rspUpLoad);
				emitter.onCompleted();
			}

			@Override
			public void onCancelled(final UploadTaskInfo info) {
				if (listener != null)
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.onCancelled(info);
						}
					});
				emitter.onCompleted();
			}

		};
		emitter.setCancellation(new Cancellable() {
			@Override
			public void cancel() throws Exception {

			}
		});
		// Submitting starts the upload at once; the callback above then gets each event through
		// UploadHandler.
		uploadManager.submit(uploadParam.taskTag, uploadRequest, responseCallback);
	}

	/**
	 * A null map gives empty headers; otherwise each entry is copied with put.
	 */
	private HttpHeaders toHttpHeaders(Map<String, String> headerMap) {
		HttpHeaders httpHeaders = new HttpHeaders();
		if (headerMap != null) {
			for (String key : headerMap.keySet()) {
				httpHeaders.put(key, headerMap.get(key));
			}
		}
		return httpHeaders;
	}

	public UploadEmitter(UploadManager uploadManager1, ReqUploadParam uploadParam1, UploadListener listener1) {
		uploadManager = uploadManager1;
		uploadParam = uploadParam1;
		listener = listener1;
	}

}
