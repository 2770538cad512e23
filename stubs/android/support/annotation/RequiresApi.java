// Stand-in for the support library's annotation: the API level that the annotated code needs.
package android.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface RequiresApi {
    /**
     * No value() element here, unlike the support library's RequiresApi.
     */
    int api() default 1;
}
