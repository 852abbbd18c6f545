/*
 * Runtime annotation, inherited by subclasses when placed on a class, that configures method
 * logging: how expressions are evaluated, the levels for normal and error outcomes, which
 * pointcuts apply, and the log type, module and content.
 */
package io.polaris.framework.core.log.aspect;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Documented
@Inherited
public @interface Log {

    EvalType evalType() default EvalType.NONE;

    Level level() default Level.INFO;

    Level errorLevel() default Level.ERROR;

    Pointcut[] pointcut() default Pointcut.AROUND;

    LogType type() default LogType.AUDIT;

    String module() default "";

    String value() default "";

    enum EvalType {
        NONE,
        SPEL,
        GROOVY,
        JAVASCRIPT
    }

    // Masks are bit sets: BEFORE 1, RETURNING 2 and THROWING 4 are single bits, AFTER 6 is
    // RETURNING plus THROWING, and AROUND 7 is all three.
    enum Pointcut {
        BEFORE(0x0001),
        RETURNING(0x0002),
        THROWING(0x0004),
        AFTER(0x0006),
        AROUND(0x0007);

        private final int mask;

        Pointcut(int mask) {
            this.mask = mask;
        }

        public int mask() {
            return mask;
        }
    }

    enum Level {
        DEBUG,
        INFO,
        WARN,
        ERROR
    }
}
