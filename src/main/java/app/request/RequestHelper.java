/*
 * Static helpers that send a parameter entity with a response template object and return an RxJava
 * Observable of the typed response; they differ only in HTTP verb, callback and progress listener.
 */
package app.request;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.RspNvwaDefault;

import androidx.annotation.NonNull;

import app.context.AppContextHolder;

import lib.base.sdk.net.http.NetworkClient;
import lib.base.sdk.net.http.ProgressListener;
import lib.base.sdk.net.http.ResponseCallback;

import network.response.BaseHttpResponse;

import rx.Observable;

public class RequestHelper {
	/**
	 * Every helper except requestRsp goes through the NetworkClient of the app context. Variants without a callback pass null in its place.
	 */
	public static <T extends BaseHttpResponse> Observable<T> requestObject(@NonNull IParamEntity
																				pEntity, @NonNull T requestObject, byte responseType) {
		// A NetworkClient is looked up from AppContextHolder on every call; none is kept in a
		// field.
		return NetworkClient.from(AppContextHolder.getContext())
			.get(pEntity, requestObject, null, responseType);
	}

	/**
	 * Uses post, whereas requestObject uses get. Otherwise the arguments are identical.
	 */
	public static <T extends BaseHttpResponse> Observable<T> sendObject(@NonNull IParamEntity pEntity,
																		 @NonNull T requestObject, byte responseType) {
		return NetworkClient.from(AppContextHolder.getContext())
			.post(pEntity, requestObject, null, responseType);
	}

	public static <E> Observable<RspNvwaDefault<E>> requestRsp(@NonNull IParamEntity pEntity,
																@NonNull RspNvwaDefault<E> entityRspNvwaDefault, byte responseType) {
		// Bypasses the NetworkClient instance and goes straight through HttpWorkerWrapper.get.
		return HttpWorkerWrapper.get(pEntity, entityRspNvwaDefault, null, responseType);
	}

	/**
	 * The Rsp variants take a RspNvwaDefault<E> template and emit that wrapper typed with E, not
	 * the bare E.
	 */
	public static <E> Observable<RspNvwaDefault<E>> sendRspWithCallback(@NonNull IParamEntity pEntity,
																		 @NonNull RspNvwaDefault<E> entityRspNvwaDefault, ResponseCallback<RspNvwaDefault<E>> callback, byte responseType) {
		return NetworkClient.from(AppContextHolder.getContext())
			.post(pEntity, entityRspNvwaDefault, callback, responseType);
	}

	/**
	 * This is the get counterpart of sendRspWithCallback; apart from the verb, the arguments pass
	 * through unchanged.
	 */
	public static <E> Observable<RspNvwaDefault<E>> requestRspWithCallback(@NonNull IParamEntity pEntity,
																			@NonNull RspNvwaDefault<E> entityRspNvwaDefault, ResponseCallback<RspNvwaDefault<E>> callback, byte responseType) {
		return NetworkClient.from(AppContextHolder.getContext())
			.get(pEntity, entityRspNvwaDefault, callback, responseType);
	}

	public static <T extends BaseHttpResponse> Observable<T> requestObjectWithListener(@NonNull IParamEntity
																							pEntity, @NonNull T requestObject, ProgressListener progressListener) {
		// postWithProgress takes a ProgressListener in place of a response type, so neither this
		// helper nor requestObjectDefault chooses a response type.
		return NetworkClient.from(AppContextHolder.getContext()).postWithProgress(pEntity, requestObject, null, progressListener);

	}

	/**
	 * Despite the request prefix, this routes through post, the same entry point as sendObject.
	 */
	public static <T extends BaseHttpResponse> Observable<T> requestObjectWithCallback(@NonNull IParamEntity
																							pEntity, @NonNull T requestObject, ResponseCallback<T> callback, byte responseType) {
		return NetworkClient.from(AppContextHolder.getContext())
			.post(pEntity, requestObject, callback, responseType);
	}

	public static <T extends BaseHttpResponse> Observable<T> requestObjectDefault(@NonNull IParamEntity pEntity,
																				   @NonNull T requestObject) {
		// This behaves like requestObjectWithListener with no listener: both the callback and the
		// progress listener are null.
		return NetworkClient.from(AppContextHolder.getContext())
			.postWithProgress(pEntity, requestObject, null, null);

	}



}
