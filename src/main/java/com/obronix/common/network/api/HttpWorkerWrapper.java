/*
 * Provides static entry points that send HTTP requests through the NetworkClient taken from the
 * context held by AppContextHolder, each returning the client's Observable. The get, put and plain
 * post overloads delegate directly and differ only in whether a byte timeout or a ProgressListener
 * is passed. Each typed post variant creates a fresh NvwaURLBuilder, sets the request-type code
 * for its body format, attaches the builder to the param entity and then posts.
 * asynchronousDoObservable subscribes a prepared Observable on the IO scheduler and delivers
 * results on the Android main thread.
 */
package com.obronix.common.network.api;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.responser.RspInkeDefault;

import androidx.annotation.NonNull;

import app.context.AppContextHolder;
import lib.base.sdk.net.builder.RequestBuilder;
import lib.base.sdk.net.http.NetworkClient;
import lib.base.sdk.net.http.ProgressListener;
import lib.base.sdk.net.http.ResponseCallback;
import network.response.BaseHttpResponse;

import okhttp3.Call;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpWorkerWrapper {

	/**
	 * 异步请求数据
	 *
	 * @param observable
	 * @param subscriber
	 * @param <T>        请求返回类型
	 * @return 返回订阅器
	 */
	public static <T> Subscription asynchronousDoObservable(Observable<T> observable, DefaultSubscriber<T> subscriber) {
		// Network work runs on RxJava's IO scheduler and the subscriber's callbacks run on the
		// main thread, so they may update UI; keep the returned Subscription to unsubscribe when
		// the caller goes away.
		return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}

	/**
	 * 请求get data
	 *
	 * @param param    请求参数
	 * @param response 请求返回类型
	 * @param callback 请求状态回调
	 * @param <T>      请求返回类型
	 * @return 可观察的异步请求
	 */
	public static <T extends BaseHttpResponse> Observable<T> get(@NonNull IParamEntity param,
														  @NonNull T response, final ResponseCallback<T> callback, final byte timeOut) {
		// The client is looked up from the application context on each call rather than stored, so
		// it follows whatever AppContextHolder returns at call time.
		return NetworkClient.from(AppContextHolder.getContext()).get(param, response, callback, timeOut);
	}

	/**
	 * Same delegation as the overload above, typed so the Observable emits RspInkeDefault<E> with
	 * the entity type carried through.
	 */
	public static <E> Observable<RspInkeDefault<E>> get(@NonNull IParamEntity param,
														  @NonNull RspInkeDefault<E> response, final ResponseCallback<RspInkeDefault<E>> callback, final byte timeOut) {
		return NetworkClient.from(AppContextHolder.getContext()).get(param, response, callback, timeOut);
	}

	public static <T extends BaseHttpResponse> Observable<T> put(@NonNull IParamEntity param,
														  @NonNull T response, final ResponseCallback<T> callback, ProgressListener listener) {
		// Calls putWithProgress, so progress is reported to the listener and no timeout argument
		// is passed.
		return NetworkClient.from(AppContextHolder.getContext()).putWithProgress(param, response, callback, listener);
	}

	/**
	 * 请求post data
	 *
	 * @param param    请求参数
	 * @param response 请求返回类型
	 * @param callback 请求状态回调
	 * @param <T>      请求返回类型
	 * @return 可观察的异步请求
	 */
	public static <T extends BaseHttpResponse> Observable<T> post(@NonNull IParamEntity param,
															@NonNull T response, final ResponseCallback<T> callback, final byte timeOut) {
		return NetworkClient.from(AppContextHolder.getContext()).post(param, response, callback, timeOut);
	}

	public static <T extends BaseHttpResponse> Observable<T> post(@NonNull IParamEntity param,
															@NonNull T response, final ResponseCallback<T> callback) {
		// Passes a timeout of 0; how 0 is interpreted is up to NetworkClient.
		return NetworkClient.from(AppContextHolder.getContext()).post(param, response, callback, (byte) 0);
	}

	public static <T extends BaseHttpResponse> Observable<T> post(@NonNull IParamEntity param,
															@NonNull T response, final ResponseCallback<T> callback, final ProgressListener listener) {
		// Calls postWithProgress, which takes the listener in place of a timeout.
		return NetworkClient.from(AppContextHolder.getContext()).postWithProgress(param, response, callback, listener);
	}


	public static <E> Observable<RspInkeDefault<E>> postJson(IParamEntity param, RspInkeDefault<E> response, final ResponseCallback<RspInkeDefault<E>> callback, final byte timeOut) {
		// A new builder per call keeps the request type of one call from affecting another.
		RequestBuilder builder = new NvwaURLBuilder();
		// Overwrites the type 0 set by the NvwaURLBuilder constructor; the sibling methods use 2
		// through 7 for their own body formats.
		builder.setRequestType((byte) 1);
		// The builder is not passed to post, so handing it to the param entity here, before
		// posting, is its only route into the request.
		param.builder(builder);
		return NetworkClient.from(AppContextHolder.getContext()).post(param, response, callback, timeOut);
	}

	public static <E> Observable<RspInkeDefault<E>> postStream(IParamEntity param, RspInkeDefault<E> response, final ResponseCallback<RspInkeDefault<E>> callback, final byte timeOut) {
		RequestBuilder builder = new NvwaURLBuilder();
		// Same sequence as postJson, with the stream request type.
		builder.setRequestType((byte) 3);
		param.builder(builder);
		return NetworkClient.from(AppContextHolder.getContext()).post(param, response, callback, timeOut);
	}

	public static <E> Observable<RspInkeDefault<E>> postByte(IParamEntity param, RspInkeDefault<E> response, final ResponseCallback<RspInkeDefault<E>> callback, final byte timeOut) {
		RequestBuilder builder = new NvwaURLBuilder();
		// Same sequence, with the byte-body request type.
		builder.setRequestType((byte) 4);
		param.builder(builder);
		return NetworkClient.from(AppContextHolder.getContext()).post(param, response, callback, timeOut);
	}

	public static <E> Observable<RspInkeDefault<E>> postEmptyBody(IParamEntity param, RspInkeDefault<E> response, final ResponseCallback<RspInkeDefault<E>> callback, final byte timeOut){
		RequestBuilder builder = new NvwaURLBuilder();
		// Same sequence, with the type for a request sent without a body.
		builder.setRequestType((byte) 7);
		param.builder(builder);
		return NetworkClient.from(AppContextHolder.getContext()).post(param, response, callback, timeOut);
	}

	/**
	 * 表单参数提交
	 */
	public static <E> Observable<RspInkeDefault<E>> postFormData(IParamEntity param, RspInkeDefault<E> response, final ResponseCallback<RspInkeDefault<E>> callback, final byte timeOut){
		RequestBuilder builder = new NvwaURLBuilder();
		// Form-data request type; the rest matches postJson.
		builder.setRequestType((byte) 2);
		param.builder(builder);
		return NetworkClient.from(AppContextHolder.getContext()).post(param, response, callback, timeOut);
	}

	/**
	 * 直接提交字符串
	 */
	public static <E> Observable<RspInkeDefault<E>> postJsonString(IParamEntity param, RspInkeDefault<E> response, final ResponseCallback<RspInkeDefault<E>> callback, final byte timeOut){
		RequestBuilder builder = new NvwaURLBuilder();
		// Raw string request type.
		builder.setRequestType((byte) 6);
		param.builder(builder);
		return NetworkClient.from(AppContextHolder.getContext()).post(param, response, callback, timeOut);
	}

	public static <E> Observable<RspInkeDefault<E>> postArray(IParamEntity param, RspInkeDefault<E> response, final ResponseCallback<RspInkeDefault<E>> callback, final byte timeOut){
		RequestBuilder builder = new NvwaURLBuilder();
		// Array request type.
		builder.setRequestType((byte) 5);
		param.builder(builder);
		return NetworkClient.from(AppContextHolder.getContext()).post(param, response, callback, timeOut);
	}

	/**
	 * Not static, so callers need an instance; the returned okhttp Call can be cancelled to stop
	 * the download.
	 */
	public Call downLoad(String url, String loadPath, ProgressListener progressListener) {
		return NetworkClient.from(AppContextHolder.getContext()).download(url, loadPath, progressListener);
	}

}
