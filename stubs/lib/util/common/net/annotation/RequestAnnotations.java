/*
 * Stand-in for the maker's HTTP client library (not served by any registry): the annotations that
 * name a request's builder, fixed url and service-info url key. The several spellings the code
 * uses all carry the same three values.
 */
package lib.util.common.net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import lib.base.sdk.net.builder.RequestBuilder;

public class RequestAnnotations {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Request {
        Class<? extends RequestBuilder> builder() default RequestBuilder.class;
        String url() default "";
        String urlKey() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Url {
        Class<? extends RequestBuilder> builder() default RequestBuilder.class;
        String url() default "";
        String urlKey() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface UrlBuilder {
        Class<? extends RequestBuilder> builder() default RequestBuilder.class;
        String url() default "";
        String urlKey() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface UrlConfig {
        Class<? extends RequestBuilder> builder() default RequestBuilder.class;
        String url() default "";
        String urlKey() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface UrlParam {
        Class<? extends RequestBuilder> builder() default RequestBuilder.class;
        String url() default "";
        String urlKey() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface UrlParams {
        Class<? extends RequestBuilder> builder() default RequestBuilder.class;
        String url() default "";
        String urlKey() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface UrlRequest {
        Class<? extends RequestBuilder> builder() default RequestBuilder.class;
        String url() default "";
        String urlKey() default "";
    }
}
