package com.wellara.core.network.model;

/**
 * Where IKNetworkManager puts a reply: the class to parse it into, then the parsed result.
 */
public class BaseResponse<T> {
    public final Class<T> clazz;
    public int status;
    public T result;

    public BaseResponse(Class<T> clazz) {
        this.clazz = clazz;
    }
}
