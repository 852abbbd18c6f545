/*
 * Lets a configuration class or bean method take part only when a named environment property
 * parses as an int within an inclusive range. Spring evaluates the nested condition through the
 * Conditional meta-annotation. The condition reads the annotation's attributes, looks the property
 * up in the context environment and returns a match or no-match with a reason shown in condition
 * reports.
 */
package io.polaris.framework.core.context.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.autoconfigure.condition.ConditionMessage;
import org.springframework.boot.autoconfigure.condition.ConditionOutcome;
import org.springframework.boot.autoconfigure.condition.SpringBootCondition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.context.annotation.Conditional;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * Placed on a type or method; the outcome is computed by OnIntPropertyCondition each time Spring
 * evaluates the annotated element.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Documented
@Conditional(ConditionalOnIntProperty.OnIntPropertyCondition.class)
public @interface ConditionalOnIntProperty {

    /**
     * The name of the property to test.
     */
    String name();

    // Inclusive lower bound; the default of 0 rejects negative values unless it is lowered.
    int min() default 0;

    // Inclusive upper bound; the default admits every non-negative int.
    int max() default Integer.MAX_VALUE;

    class OnIntPropertyCondition extends SpringBootCondition {

        @Override
        public ConditionOutcome getMatchOutcome(ConditionContext context, AnnotatedTypeMetadata metadata) {
            // Reads this annotation's attributes from the annotated element; they come back null
            // when the annotation is absent there.
            AnnotationAttributes attributes = AnnotationAttributes
                    .fromMap(metadata.getAnnotationAttributes(ConditionalOnIntProperty.class.getName()));
            if (attributes == null) {
                return ConditionOutcome
                        .noMatch(ConditionMessage.forCondition(ConditionalOnIntProperty.class).because("no metadata"));
            }
            String name = attributes.getString("name");
            Number min = attributes.getNumber("min");
            Number max = attributes.getNumber("max");
            // An empty name cannot be looked up, so it yields no match rather than an error.
            if (name.length() == 0) {
                return ConditionOutcome
                        .noMatch(ConditionMessage.forCondition(ConditionalOnIntProperty.class).because("no name"));
            }
            int size = 0;
            try {
                // An unset property returns null, and parseInt throws NumberFormatException on
                // null, so a missing property also ends up as "not a number"; so do surrounding
                // spaces, decimals such as 2.5 and values beyond int range.
                size = Integer.parseInt(context.getEnvironment().getProperty(name));
            } catch (RuntimeException e) {
                return ConditionOutcome.noMatch(ConditionMessage.forCondition(ConditionalOnIntProperty.class)
                        .because("property [" + name + "] is not a number"));
            }
            // Both ends are inclusive: with min 1 and max 8, "1" and "8" match, while "0" or "9"
            // fall through to the out-of-range no-match below.
            if (size >= min.intValue() && size <= max.intValue()) {
                return ConditionOutcome.match(
                        ConditionMessage.forCondition(ConditionalOnIntProperty.class).because("property [" + name + "] is in range ["
                                + min.intValue() + "," + max.intValue() + "]"));
            }
            return ConditionOutcome.noMatch(ConditionMessage.forCondition(ConditionalOnIntProperty.class).because("property [" + name
                    + "] is not in range [" + min.intValue() + "," + max.intValue() + "]"));
        }
    }
}
