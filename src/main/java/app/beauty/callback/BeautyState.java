/*
 * Source-only annotation for int beauty on or off states, with off as 0 and on as 1.
 */
package app.beauty.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface BeautyState {
    int STATE_OFF = 0;
    int STATE_ON = 1;
}
