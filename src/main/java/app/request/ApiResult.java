/*
 * Immutable holder for a request outcome's Status, optional data, message and numeric code,
 * normally built through the static factory for each status.
 */
package app.request;

import com.melvabex.gsbasecomponent.http.Status;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ApiResult<T> {

	@NonNull
	public final Status status;

	@Nullable
	public final T data;
	@Nullable
	public final String message;
	/**
	 * code is a primitive int, so it always holds a number. Every factory except errorWithCode
	 * goes through the three-argument constructor, which sets it to 0.
	 */
	@Nullable
	public final int code;

	public ApiResult(@NonNull Status status, @Nullable T data, @Nullable String message) {
		this(status, data, 0, message);
	}

	public ApiResult(@NonNull Status status, @Nullable T data, @Nullable int code, @Nullable String message) {
		this.status = status;
		this.data = data;
		this.message = message;
		this.code = code;
	}

	public static <T> ApiResult<T> error(String message, @Nullable T data) {
		return new ApiResult<>(Status.ERROR, data, message);
	}

	public static <T> ApiResult<T> success(@NonNull T data) {
		// success passes a null message, so a SUCCESS result carries only its data and code 0.
		return new ApiResult<>(Status.SUCCESS, data, null);
	}

	public static <T>ApiResult<T>  errorWithCode(int code, String message, @Nullable T data) {
		return new ApiResult<>(Status.ERROR, data, code, message);
	}

	public static <T> ApiResult<T> loading( @Nullable T data) {
		return new ApiResult<>(Status.LOADING, data, null);
	}

	/**
	 * UNLOADING is the only factory that carries neither data nor a message.
	 */
	public static <T> ApiResult<T> unloading() {
		return new ApiResult<>(Status.UNLOADING, null, null);
	}


}
