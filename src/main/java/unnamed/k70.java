package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Protobuf field annotation: the field's tag and its int encoding. */
@Retention(RetentionPolicy.RUNTIME)
public @interface k70 {
    int tag();

    j70 intEncoding() default j70.DEFAULT;
}
