/*
 * Source-only annotation for the string tags naming a beauty setup, common or many-people, as
 * taken by sendMessageWithType.
 */
package app.beauty.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface BeautyTag {
    String COMMON_TAG = "common";
    String MANY_PEOPLE_TAG = "many_people";
}
