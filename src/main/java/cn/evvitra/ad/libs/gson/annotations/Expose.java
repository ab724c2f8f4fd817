/*
 * Runtime-retained field annotation with two flags, both true by default. The flags mark whether a
 * field takes part in serialization and in deserialization when exposure is required.
 */
package cn.evvitra.ad.libs.gson.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@Documented
public @interface Expose {
    boolean serialize() default true;

    boolean deserialize() default true;
}
