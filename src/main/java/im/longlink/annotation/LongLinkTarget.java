/*
 * Class annotation, kept at runtime, that pairs a message type key with the class its JSON payload
 * is parsed into; the dispatchers read it by reflection from each handler's class.
 */
package im.longlink.annotation;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})       // 目标使用该注解的范围
@Retention(RetentionPolicy.RUNTIME) // 指定注解的生命周期
@Inherited                          // 允许子类继承父类中的注解
public @interface LongLinkTarget {
    /**
     * 消息类型tp
     */
    String tp();

    /**
     * 对应的实体类
     */
    Class<? extends ProguardKeep> bean() default ProguardKeep.class;

}
