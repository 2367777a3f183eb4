/*
 * Runtime-retained annotation for type uses and type parameters, marked as the top qualifier with
 * an empty supertype list; TypeAnnotation names it as its supertype.
 */
package annotations;

import qualifier.SupertypeQualifiers;
import qualifier.TopQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SupertypeQualifiers({})
@TopQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeAnnotations {
}
