package app.request;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.RspNvwaDefault;

import androidx.annotation.NonNull;

import i.u.c.g.e.j_2;
import i.u.c.g.e.q_2;

import s.e_2;

public class RequestHelper {
	/**
	 * Every helper except requestRsp goes through the instance returned by e_2.a for the context
	 * from e_2.c(). Variants without a callback pass null in its place.
	 */
	public static <T extends i.u.c.g.e.z.a_2> e_2<T> requestObject(@NonNull IParamEntity
																				pEntity, @NonNull T requestObject, byte responseType) {
		return i.u.c.g.e.e_2.a(i.u.c.b.b.e_2.c())
			.a(pEntity, requestObject, null, responseType);
	}

	/**
	 * Uses b(), whereas requestObject uses a(). Otherwise the arguments are identical.
	 */
	public static <T extends i.u.c.g.e.z.a_2> e_2<T> sendObject(@NonNull IParamEntity pEntity,
																		 @NonNull T requestObject, byte responseType) {
		return i.u.c.g.e.e_2.a(i.u.c.b.b.e_2.c())
			.b(pEntity, requestObject, null, responseType);
	}

	public static <E> e_2<RspNvwaDefault<E>> requestRsp(@NonNull IParamEntity pEntity,
																@NonNull RspNvwaDefault<E> entityRspNvwaDefault, byte responseType) {
		// Bypasses the e_2 instance and goes straight through HttpWorkerWrapper.get.
		return HttpWorkerWrapper.get(pEntity, entityRspNvwaDefault, null, responseType);
	}

	public static <E> e_2<RspNvwaDefault<E>> sendRspWithCallback(@NonNull IParamEntity pEntity,
																		 @NonNull RspNvwaDefault<E> entityRspNvwaDefault, j_2<RspNvwaDefault<E>> callback, byte responseType) {
		return i.u.c.g.e.e_2.a(i.u.c.b.b.e_2.c())
			.b(pEntity, entityRspNvwaDefault, callback, responseType);
	}

	public static <E> e_2<RspNvwaDefault<E>> requestRspWithCallback(@NonNull IParamEntity pEntity,
																			@NonNull RspNvwaDefault<E> entityRspNvwaDefault, j_2<RspNvwaDefault<E>> callback, byte responseType) {
		return i.u.c.g.e.e_2.a(i.u.c.b.b.e_2.c())
			.a(pEntity, entityRspNvwaDefault, callback, responseType);
	}

	public static <T extends i.u.c.g.e.z.a_2> e_2<T> requestObjectWithListener(@NonNull IParamEntity
																							pEntity, @NonNull T requestObject, q_2 progressListener) {
		return i.u.c.g.e.e_2.a(i.u.c.b.b.e_2.c()).a(pEntity, requestObject, null, progressListener);

	}

	/**
	 * Despite the request prefix, this routes through b(), the same entry point as sendObject.
	 */
	public static <T extends i.u.c.g.e.z.a_2> e_2<T> requestObjectWithCallback(@NonNull IParamEntity
																							pEntity, @NonNull T requestObject, j_2<T> callback, byte responseType) {
		return i.u.c.g.e.e_2.a(i.u.c.b.b.e_2.c())
			.b(pEntity, requestObject, callback, responseType);
	}

	public static <T extends i.u.c.g.e.z.a_2> e_2<T> requestObjectDefault(@NonNull IParamEntity pEntity,
																				   @NonNull T requestObject) {
		// Passes null for both callback and response type.
		return i.u.c.g.e.e_2.a(i.u.c.b.b.e_2.c())
			.b(pEntity, requestObject, null, null);

	}



}
