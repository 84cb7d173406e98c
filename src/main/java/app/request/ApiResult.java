package app.request;

import com.melvabex.gsbasecomponent.http.Status;

import d.b.h0;
import d.b.i0;

/**
 * Immutable result holder. Status is required, while data and message may be null.
 */
public class ApiResult<T> {

	@h0
	public final Status status;

	@i0
	public final T data;
	@i0
	public final String message;
	@i0
	public final int code;

	public ApiResult(@h0 Status status, @i0 T data, @i0 String message) {
		// Results built without an explicit code get 0. That covers success, loading, error and
		// unloading.
		this(status, data, 0, message);
	}

	public ApiResult(@h0 Status status, @i0 T data, @i0 int code, @i0 String message) {
		this.status = status;
		this.data = data;
		this.message = message;
		this.code = code;
	}

	public static <T> ApiResult<T> error(String message, @i0 T data) {
		return new ApiResult<>(Status.ERROR, data, message);
	}

	public static <T> ApiResult<T> success(@h0 T data) {
		return new ApiResult<>(Status.SUCCESS, data, null);
	}

	public static <T>ApiResult<T>  errorWithCode(int code, String message, @i0 T data) {
		return new ApiResult<>(Status.ERROR, data, code, message);
	}

	public static <T> ApiResult<T> loading( @i0 T data) {
		return new ApiResult<>(Status.LOADING, data, null);
	}

	/**
	 * Carries no data and no message.
	 */
	public static <T> ApiResult<T> unloading() {
		return new ApiResult<>(Status.UNLOADING, null, null);
	}


}
