// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.query;

import java.io.Serializable;

import io.polaris.core.jdbc.sql.consts.Operator;

/** One condition on a field: an operator and its value. */
public class Criterion implements Serializable {
    private static final long serialVersionUID = 1L;
    private Operator operator;
    private Object value;

    public static Criterion newCriterion() {
        return new Criterion();
    }

    public Criterion operator(Operator operator) {
        this.operator = operator;
        return this;
    }

    public Criterion value(Object value) {
        this.value = value;
        return this;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return operator + " " + value;
    }
}
