/*
 * Runtime annotation, inherited by subclasses, that marks a handler class with the message type it
 * accepts and the bean class its JSON body is parsed into.
 */
package app.msg.annotation;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//自动反射 MsgListener

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface MsgHandler {

    Class<? extends ProguardKeep> bean() default ProguardKeep.class;

    String tp();

}
