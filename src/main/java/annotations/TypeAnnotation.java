/*
 * Runtime-retained marker for type uses and type parameters, whose SupertypeQualifiers
 * meta-annotation names TypeAnnotations as its supertype qualifier.
 */
package annotations;

import qualifier.SupertypeQualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SupertypeQualifiers(TypeAnnotations.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeAnnotation {
}
