// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.validation;

import javax.validation.Validation;
import javax.validation.Validator;

/** Bean Validation entry point, handed on to the provider on the class path (hibernate-validator). */
public class Validations {

    private static class Holder {
        static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();
    }

    public static Validator getDefaultValidator() {
        return Holder.VALIDATOR;
    }
}
