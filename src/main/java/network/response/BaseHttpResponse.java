/*
 * Holds the outcome of one HTTP request: the request parameters, the response headers, an error
 * code and message, and flags for cache and success. Parsing the body is left to subclasses.
 * parseHeader turns JSON text into a JSONObject and takes the success flag from the subclass's
 * isSuccess(JSONObject) check. clone copies the fields one by one.
 */
package network.response;

import android.text.TextUtils;

import com.quavatro.ingkee.network.http.param.IParamEntity;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * HTTP请求返回结果基类
 */
public abstract class BaseHttpResponse implements Cloneable {

	public static final String TAG = BaseHttpResponse.class.getSimpleName();

	public IParamEntity paramEntity; //请求参数

	public Headers headers; //返回的HEADER
	/**
	 * Stays -1 until a parse step or a setter assigns a real code.
	 */
	public int errorCode = -1; //错误代码
	public String errorMessage;

	public boolean isCache = false; //是否返回是本地缓存数据
	public boolean isSuccess = false; //是否成功

	public abstract boolean isSuccess(JSONObject jSONObject);

	public abstract void parser(String body);

	public abstract boolean parserBody(String body, JSONObject jSONObject);

	public int getErrorCode() {
		return this.errorCode;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public Headers getHeaders() {
		return this.headers;
	}

	public Object getParamEntity() {
		return this.paramEntity;
	}

	public boolean isCache() {
		return this.isCache;
	}

	public boolean isSuccess() {
		return this.isSuccess;
	}

	/**
	 * Never returns null: empty text, null text and text that fails to parse all give an empty
	 * JSONObject, so callers can read from the result directly.
	 */
	public JSONObject parseHeader(String header) {
		JSONObject object = null;
		if (!TextUtils.isEmpty(header)) {
			try {
				object = new JSONObject(header);
				// The success flag changes here only when the text parses; on empty input it keeps
				// its earlier value.
				this.isSuccess = isSuccess(object);
			} catch (Exception e) {
				//解析失败
				this.errorCode = 0;
				this.isSuccess = true;
				e.printStackTrace();
			}
		}
		if (object == null) {
			object = new JSONObject();
		}
		return object;
	}

	public void setCache(boolean cache) {
		this.isCache = cache;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setHeaders(Headers headers) {
		this.headers = headers;
	}

	public void setParamEntity(IParamEntity paramEntity) {
		this.paramEntity = paramEntity;
	}

	public void setSuccess(boolean success) {
		this.isSuccess = success;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares paramEntity and headers with the
	 * original.
	 */
	@Override
	public BaseHttpResponse clone() throws CloneNotSupportedException {
		return (BaseHttpResponse) super.clone();
	}

}
