/*
 * Annotation kept at runtime that carries descriptive text for an entity class or field, readable
 * by reflection; the value defaults to empty text.
 */
package cn.nornerio.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 说明文字（实体类及其字段）
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface Comment {

    String value() default "";
}
