/*
 * Declares a source-only method annotation that pairs a required string value with an optional
 * list of named integer entries.
 */
package app.annotation;

import androidx.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface MethodMapping {

    @NonNull
    String value();

    @NonNull
    MaskedEntry[] intMapping() default {};

    /**
     * An empty target list means MaskedEntry can annotate no declaration and is usable only as an
     * element value, here inside intMapping.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({})
    @interface MaskedEntry {

        @NonNull
        String name();

        int value();

        int mask() default 0;
    }
}
