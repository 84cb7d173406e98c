/*
 * Request builder that adds an appkey header from ServiceInfoService, starts each request with
 * type 0 and the atom SDK params, copies non-null entity fields into the params map and rewrites
 * URLs through ServiceInfoService.
 */
package com.obronix.common.network.api;

import android.util.Log;

import app.atom.core.AtomSdk;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.obronix.common.serviceinfo.api.ServiceInfoService;

import app.service.ServiceLocator;
import lib.base.sdk.net.builder.RequestBuilder;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class NvwaURLBuilder extends RequestBuilder {

	@Override
	public LinkedHashMap<String, String> getHeaderMap() {
		LinkedHashMap<String,String> headerMap = super.getHeaderMap();
		// The appkey is read from ServiceInfoService on each call, so a changed key shows up in
		// the next request's headers.
		headerMap.put("uberctx-_namespace_appkey_",
				ServiceLocator.getInstance().get(ServiceInfoService.class).getAppkey());
		return headerMap;
	}


	public NvwaURLBuilder(){
		super();
		setRequestType((byte) 0);
		setAtomParamsMap(AtomSdk.getInstance().getConfig().getParamsMap());
	}

	@Override
	public void parseParams(Map<String, Field> fields, IParamEntity entity, Map<String, Object> paramsMap) {
		if (fields != null) {
			try {
				for (Map.Entry<String, Field> entry : fields.entrySet()) {
					Object obj = entry.getValue().get(entity);
					// Null fields are skipped, so unset entity fields send no parameter.
					if (obj != null) {
						((Map) paramsMap).put(entry.getKey(), obj);
						Log.d("IKNetwork", "parse: entityMap.put" + entry.getKey() + "/value:" + obj);
					}
				}
			} catch (IllegalAccessException e1) {
				// An inaccessible field ends the loop; entries copied before it stay in paramsMap.
				e1.printStackTrace();
			}
			Log.d("IKNetwork", "parse: paramsMap.toString" + paramsMap.toString());
		}
	}

	@Override
	public String parseUrlInterceptor(String url) {
		ServiceInfoService service = ServiceLocator.getInstance().get(ServiceInfoService.class);
		return service.getUrl(url);
	}
}
