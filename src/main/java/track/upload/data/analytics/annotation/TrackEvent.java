package track.upload.data.analytics.annotation;

import com.quavatro.ingkee.tracker.model.LogType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a report class: its event id, event type (LogType), whether it is sent at once and
 * whether the page path goes with it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TrackEvent {
    String md_eid();

    LogType md_etype();

    boolean isRealTime() default false;

    boolean isCarryPathInfo() default true;
}
