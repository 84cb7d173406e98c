// Stand-in for the maker's analytics tracker SDK: not served by any registry; only the members the app calls, written from its callers.
package com.quavatro.ingkee.tracker.annotation;

import com.quavatro.ingkee.tracker.model.LogType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the analytics tracker SDK's event annotation (host SDK, not served): names the event
 * id, its type and whether it goes out at once; Trackers reads it when a bean is sent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Track {
    String md_eid();

    LogType md_etype();

    boolean isRealTime() default false;
}
