/*
 * Source-only annotation for int beauty feature flags, as taken by BeautyController.isSupported;
 * its single constant is zero.
 */
package app.beauty.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface BeautyFlag {
    int STATE_DEFAULT = 0;
}
