// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.jdbc.sql.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A field with its criterion, and nested subsets (joined with AND). */
public class Criteria implements Serializable {
    private static final long serialVersionUID = 1L;
    private String field;
    private Criterion criterion;
    private List<Criteria> subset = new ArrayList<>();

    public static Criteria newCriteria() {
        return new Criteria();
    }

    public Criteria field(String field) {
        this.field = field;
        return this;
    }

    public Criteria criterion(Criterion criterion) {
        this.criterion = criterion;
        return this;
    }

    public Criteria addSubset(Criteria criteria) {
        this.subset.add(criteria);
        return this;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Criterion getCriterion() {
        return criterion;
    }

    public void setCriterion(Criterion criterion) {
        this.criterion = criterion;
    }

    public List<Criteria> getSubset() {
        return subset;
    }

    public void setSubset(List<Criteria> subset) {
        this.subset = subset;
    }

    @Override
    public String toString() {
        return "Criteria(" + field + " " + criterion + (subset.isEmpty() ? "" : ", " + subset) + ")";
    }
}
