/*
 * Provides typed fluent builders for SELECT, INSERT, UPDATE and DELETE statements and for join
 * clauses over JobShardingRuntimeEntity, as thin subclasses of the polaris jdbc statement and
 * segment types. The static factories at the top create a statement, optionally with a table
 * alias. From a Select or Join, the caller reaches select-list, condition, group-by and order-by
 * segments through overridden build hooks. Each hook returns one of the nested types here, built
 * with the owning statement and its table. Every column helper passes a fixed property name string
 * to an inherited column or select method. And and Or create each other to form nested condition
 * groups whose generic type records the chain back to the owner.
 */
package io.polaris.framework.toolkit.elasticjob.entity;

import io.polaris.core.jdbc.sql.node.TextNode;
import io.polaris.core.jdbc.sql.statement.DeleteStatement;
import io.polaris.core.jdbc.sql.statement.InsertStatement;
import io.polaris.core.jdbc.sql.statement.Segment;
import io.polaris.core.jdbc.sql.statement.SelectStatement;
import io.polaris.core.jdbc.sql.statement.UpdateStatement;
import io.polaris.core.jdbc.sql.statement.segment.AndSegment;
import io.polaris.core.jdbc.sql.statement.segment.ColumnSegment;
import io.polaris.core.jdbc.sql.statement.segment.CriterionSegment;
import io.polaris.core.jdbc.sql.statement.segment.GroupBySegment;
import io.polaris.core.jdbc.sql.statement.segment.JoinBuilder;
import io.polaris.core.jdbc.sql.statement.segment.JoinSegment;
import io.polaris.core.jdbc.sql.statement.segment.OrSegment;
import io.polaris.core.jdbc.sql.statement.segment.OrderBySegment;
import io.polaris.core.jdbc.sql.statement.segment.SelectSegment;
import io.polaris.core.jdbc.sql.statement.segment.TableSegment;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

/**
 * Holds no fields. It is only a namespace for the static factories and the nested builder types
 * that all target JobShardingRuntimeEntity.
 */
public class JobShardingRuntimeEntitySql {
    /**
     * Delegates to Join.builder(). O is inferred from the call site's expected type, so one
     * generic factory serves any SelectStatement subtype as the owner. The returned builder
     * creates a Join only when it is invoked with an owner, a connecting node and an alias.
     */
    public static <O extends SelectStatement<O>> JoinBuilder<O, Join<O>> join() {
        return Join.builder();
    }

    /**
     * Each call constructs a new Select, so clauses added to one query are never seen by another
     * built through this factory.
     */
    public static Select select() {
        return new Select();
    }

    /**
     * Same as select() but forwards the alias string unchanged to the Select constructor, which
     * hands it to the base statement together with the entity class.
     */
    public static Select select(String alias) {
        return new Select(alias);
    }

    /**
     * Returns a new Insert without an alias. Columns and values are then added through the Insert
     * helpers.
     */
    public static Insert insert() {
        return new Insert();
    }

    /**
     * Forwards the alias unchanged to the Insert constructor.
     */
    public static Insert insert(String alias) {
        return new Insert(alias);
    }

    /**
     * Returns a new Update without an alias. Set columns through the column helpers and restrict
     * rows through where().
     */
    public static Update update() {
        return new Update();
    }

    /**
     * Forwards the alias unchanged to the Update constructor.
     */
    public static Update update(String alias) {
        return new Update(alias);
    }

    /**
     * Returns a new Delete without an alias. Delete exposes only where(), so conditions are the
     * only thing to add.
     */
    public static Delete delete() {
        return new Delete();
    }

    /**
     * Forwards the alias unchanged to the Delete constructor.
     */
    public static Delete delete(String alias) {
        return new Delete(alias);
    }

    /**
     * Binds SelectStatement to JobShardingRuntimeEntity. Because the self type argument is Select,
     * inherited fluent methods such as select(String) return Select, which lets the column helpers
     * below chain.
     */
    public static class Select extends SelectStatement<Select> {
        /**
         * Passes the entity class to the base statement so every segment built later shares the
         * table derived from it.
         */
        public Select() {
            super(JobShardingRuntimeEntity.class);
        }

        /**
         * Same binding as the no-argument constructor, plus an alias string forwarded untouched.
         */
        public Select(String alias) {
            super(JobShardingRuntimeEntity.class, alias);
        }

        /**
         * Hook the base class calls to create the select-list segment. Returning SelectCol exposes
         * the per-column methods. The segment gets getThis() as its owner and getTable() so it
         * works against this statement's table.
         */
        @Override
        protected SelectCol<Select> buildSelect() {
            return new SelectCol<>(getThis(), getTable());
        }

        /**
         * Supplies the And type for WHERE conditions. The column criterion helpers and the
         * and()/or() nesting of And become available on where().
         */
        @Override
        protected And<Select> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Supplies GroupBy so grouping columns can be named through the methods of that class
         * instead of raw strings.
         */
        @Override
        protected GroupBy<Select> buildGroupBy() {
            return new GroupBy<>(getThis(), getTable());
        }

        /**
         * Supplies OrderBy, built with the same owner and table as the other segments.
         */
        @Override
        protected OrderBy<Select> buildOrderBy() {
            return new OrderBy<>(getThis(), getTable());
        }

        /**
         * Narrows the inherited return type. The cast succeeds only while the object the base
         * returns is a SelectCol, as buildSelect above creates. Any other type would raise
         * ClassCastException here at runtime.
         */
        @Override
        public SelectCol<Select> select() {
            return (SelectCol<Select>) super.select();
        }

        /**
         * Narrows where() to And<Select>, relying on buildWhere returning an And.
         */
        @Override
        public And<Select> where() {
            return (And<Select>) super.where();
        }

        /**
         * Narrows groupBy() to GroupBy<Select>, matching buildGroupBy.
         */
        @Override
        public GroupBy<Select> groupBy() {
            return (GroupBy<Select>) super.groupBy();

        }

        /**
         * HAVING conditions are exposed through the same And type as WHERE, so the same column
         * criterion helpers apply to them.
         */
        @Override
        public And<Select> having() {
            return (And<Select>) super.having();
        }

        /**
         * Narrows orderBy() to OrderBy<Select>, matching buildOrderBy.
         */
        @Override
        public OrderBy<Select> orderBy() {
            return (OrderBy<Select>) super.orderBy();
        }

        /**
         * Adds a column by passing the property name "id" to the inherited select(String). That
         * returns Select, so select().id().jobName() chains two helpers on the same statement.
         */
        public Select id() {
            return select("id");
        }

        /**
         * Two-argument form. id("rid") passes "id" and "rid" to the inherited select(String,
         * String). The alias is never checked here, so null or duplicate aliases reach the base
         * unchanged.
         */
        public Select id(String alias) {
            return select("id", alias);
        }

        public Select profile() {
            return select("profile");
        }

        public Select profile(String alias) {
            return select("profile", alias);
        }

        /**
         * The name strings are plain literals that the compiler does not check. Renaming an entity
         * property needs the matching literal in every nested class changed by hand.
         */
        public Select sysId() {
            return select("sysId");
        }

        public Select sysId(String alias) {
            return select("sysId", alias);
        }

        public Select jobName() {
            return select("jobName");
        }

        public Select jobName(String alias) {
            return select("jobName", alias);
        }

        /**
         * Same pattern as id(), passing "shardingItem". Every helper in this class returns the
         * statement itself rather than a segment.
         */
        public Select shardingItem() {
            return select("shardingItem");
        }

        public Select shardingItem(String alias) {
            return select("shardingItem", alias);
        }

        public Select vmProcessUid() {
            return select("vmProcessUid");
        }

        public Select vmProcessUid(String alias) {
            return select("vmProcessUid", alias);
        }

        /**
         * Passes "vmStartTime". The overload with an alias below forwards both strings.
         */
        public Select vmStartTime() {
            return select("vmStartTime");
        }

        public Select vmStartTime(String alias) {
            return select("vmStartTime", alias);
        }

        public Select vmThreadId() {
            return select("vmThreadId");
        }

        public Select vmThreadId(String alias) {
            return select("vmThreadId", alias);
        }

        public Select vmThreadName() {
            return select("vmThreadName");
        }

        public Select vmThreadName(String alias) {
            return select("vmThreadName", alias);
        }

        public Select jobState() {
            return select("jobState");
        }

        public Select jobState(String alias) {
            return select("jobState", alias);
        }

        public Select beginTime() {
            return select("beginTime");
        }

        public Select beginTime(String alias) {
            return select("beginTime", alias);
        }

        public Select endTime() {
            return select("endTime");
        }

        public Select endTime(String alias) {
            return select("endTime", alias);
        }

        public Select message() {
            return select("message");
        }

        public Select message(String alias) {
            return select("message", alias);
        }

        public Select stackTrace() {
            return select("stackTrace");
        }

        public Select stackTrace(String alias) {
            return select("stackTrace", alias);
        }

        /**
         * Passes "deleted" like any other column. No condition on its value is added here;
         * filtering needs an explicit where() criterion.
         */
        public Select deleted() {
            return select("deleted");
        }

        public Select deleted(String alias) {
            return select("deleted", alias);
        }

        public Select createDate() {
            return select("createDate");
        }

        public Select createDate(String alias) {
            return select("createDate", alias);
        }

        /**
         * Last of the select helpers. It passes "updateDate" to the inherited select(String).
         */
        public Select updateDate() {
            return select("updateDate");
        }

        public Select updateDate(String alias) {
            return select("updateDate", alias);
        }

    }
    /**
     * Insert builder bound to JobShardingRuntimeEntity. Each column has four overloads: a bare
     * form returning a ColumnSegment, a value form, and two conditional value forms that return
     * Insert for chaining.
     */
    public static class Insert extends InsertStatement<Insert> {

        /**
         * Passes the entity class to InsertStatement. This class overrides no build hooks, so
         * columns are added only through the helpers below.
         */
        public Insert() {
            super(JobShardingRuntimeEntity.class);
        }
        /**
         * Forwards the alias unchanged together with the entity class.
         */
        public Insert(String alias) {
            super(JobShardingRuntimeEntity.class, alias);
        }

        /**
         * Returns the ColumnSegment the base creates for "id", not the Insert. The chain continues
         * on that segment, whose own type is left as a wildcard here.
         */
        public ColumnSegment<Insert, ?> id() {
            return column("id");
        }

        /**
         * Passes "id" and the value to the inherited column(String, Object) and returns Insert, so
         * values chain, e.g. insert().id(1).jobName("a"). The value is typed Object, so no type
         * check happens at this point.
         */
        public Insert id(Object value) {
            return column("id", value);
        }

        /**
         * Conditional form. A BiPredicate over a String and an Object is handed, with the value,
         * unchanged to the base column method, which decides how it is applied.
         */
        public Insert id(Object value, BiPredicate<String, Object> predicate) {
            return column("id", value, predicate);
        }

        /**
         * Same with a no-argument Supplier<Boolean>. A zero-argument lambda resolves to this
         * overload and a two-argument lambda to the previous one. A literal null as the third
         * argument matches both and fails to compile as ambiguous.
         */
        public Insert id(Object value, Supplier<Boolean> predicate) {
            return column("id", value, predicate);
        }

        public ColumnSegment<Insert, ?> profile() {
            return column("profile");
        }

        public Insert profile(Object value) {
            return column("profile", value);
        }

        public Insert profile(Object value, BiPredicate<String, Object> predicate) {
            return column("profile", value, predicate);
        }

        public Insert profile(Object value, Supplier<Boolean> predicate) {
            return column("profile", value, predicate);
        }

        public ColumnSegment<Insert, ?> sysId() {
            return column("sysId");
        }

        public Insert sysId(Object value) {
            return column("sysId", value);
        }

        public Insert sysId(Object value, BiPredicate<String, Object> predicate) {
            return column("sysId", value, predicate);
        }

        public Insert sysId(Object value, Supplier<Boolean> predicate) {
            return column("sysId", value, predicate);
        }

        public ColumnSegment<Insert, ?> jobName() {
            return column("jobName");
        }

        public Insert jobName(Object value) {
            return column("jobName", value);
        }

        public Insert jobName(Object value, BiPredicate<String, Object> predicate) {
            return column("jobName", value, predicate);
        }

        public Insert jobName(Object value, Supplier<Boolean> predicate) {
            return column("jobName", value, predicate);
        }

        /**
         * Same four-overload pattern for "shardingItem". Only the name literal differs between
         * column groups.
         */
        public ColumnSegment<Insert, ?> shardingItem() {
            return column("shardingItem");
        }

        public Insert shardingItem(Object value) {
            return column("shardingItem", value);
        }

        public Insert shardingItem(Object value, BiPredicate<String, Object> predicate) {
            return column("shardingItem", value, predicate);
        }

        /**
         * Supplier form for "shardingItem". The supplier is passed along and not evaluated in this
         * method.
         */
        public Insert shardingItem(Object value, Supplier<Boolean> predicate) {
            return column("shardingItem", value, predicate);
        }

        public ColumnSegment<Insert, ?> vmProcessUid() {
            return column("vmProcessUid");
        }

        public Insert vmProcessUid(Object value) {
            return column("vmProcessUid", value);
        }

        public Insert vmProcessUid(Object value, BiPredicate<String, Object> predicate) {
            return column("vmProcessUid", value, predicate);
        }

        public Insert vmProcessUid(Object value, Supplier<Boolean> predicate) {
            return column("vmProcessUid", value, predicate);
        }

        public ColumnSegment<Insert, ?> vmStartTime() {
            return column("vmStartTime");
        }

        public Insert vmStartTime(Object value) {
            return column("vmStartTime", value);
        }

        public Insert vmStartTime(Object value, BiPredicate<String, Object> predicate) {
            return column("vmStartTime", value, predicate);
        }

        public Insert vmStartTime(Object value, Supplier<Boolean> predicate) {
            return column("vmStartTime", value, predicate);
        }

        public ColumnSegment<Insert, ?> vmThreadId() {
            return column("vmThreadId");
        }

        public Insert vmThreadId(Object value) {
            return column("vmThreadId", value);
        }

        public Insert vmThreadId(Object value, BiPredicate<String, Object> predicate) {
            return column("vmThreadId", value, predicate);
        }

        public Insert vmThreadId(Object value, Supplier<Boolean> predicate) {
            return column("vmThreadId", value, predicate);
        }

        public ColumnSegment<Insert, ?> vmThreadName() {
            return column("vmThreadName");
        }

        public Insert vmThreadName(Object value) {
            return column("vmThreadName", value);
        }

        public Insert vmThreadName(Object value, BiPredicate<String, Object> predicate) {
            return column("vmThreadName", value, predicate);
        }

        public Insert vmThreadName(Object value, Supplier<Boolean> predicate) {
            return column("vmThreadName", value, predicate);
        }

        /**
         * Bare form for "jobState". It yields the ColumnSegment instead of the Insert, like every
         * bare Insert helper.
         */
        public ColumnSegment<Insert, ?> jobState() {
            return column("jobState");
        }

        /**
         * Passes "jobState" and the untyped value. Nothing here limits which objects are accepted.
         */
        public Insert jobState(Object value) {
            return column("jobState", value);
        }

        public Insert jobState(Object value, BiPredicate<String, Object> predicate) {
            return column("jobState", value, predicate);
        }

        public Insert jobState(Object value, Supplier<Boolean> predicate) {
            return column("jobState", value, predicate);
        }

        public ColumnSegment<Insert, ?> beginTime() {
            return column("beginTime");
        }

        public Insert beginTime(Object value) {
            return column("beginTime", value);
        }

        public Insert beginTime(Object value, BiPredicate<String, Object> predicate) {
            return column("beginTime", value, predicate);
        }

        public Insert beginTime(Object value, Supplier<Boolean> predicate) {
            return column("beginTime", value, predicate);
        }

        public ColumnSegment<Insert, ?> endTime() {
            return column("endTime");
        }

        public Insert endTime(Object value) {
            return column("endTime", value);
        }

        public Insert endTime(Object value, BiPredicate<String, Object> predicate) {
            return column("endTime", value, predicate);
        }

        public Insert endTime(Object value, Supplier<Boolean> predicate) {
            return column("endTime", value, predicate);
        }

        public ColumnSegment<Insert, ?> message() {
            return column("message");
        }

        public Insert message(Object value) {
            return column("message", value);
        }

        public Insert message(Object value, BiPredicate<String, Object> predicate) {
            return column("message", value, predicate);
        }

        public Insert message(Object value, Supplier<Boolean> predicate) {
            return column("message", value, predicate);
        }

        public ColumnSegment<Insert, ?> stackTrace() {
            return column("stackTrace");
        }

        public Insert stackTrace(Object value) {
            return column("stackTrace", value);
        }

        public Insert stackTrace(Object value, BiPredicate<String, Object> predicate) {
            return column("stackTrace", value, predicate);
        }

        public Insert stackTrace(Object value, Supplier<Boolean> predicate) {
            return column("stackTrace", value, predicate);
        }

        public ColumnSegment<Insert, ?> deleted() {
            return column("deleted");
        }

        /**
         * "deleted" is set like any other column. This class supplies no default for it, so it is
         * only included when a caller sets it.
         */
        public Insert deleted(Object value) {
            return column("deleted", value);
        }

        public Insert deleted(Object value, BiPredicate<String, Object> predicate) {
            return column("deleted", value, predicate);
        }

        public Insert deleted(Object value, Supplier<Boolean> predicate) {
            return column("deleted", value, predicate);
        }

        public ColumnSegment<Insert, ?> createDate() {
            return column("createDate");
        }

        public Insert createDate(Object value) {
            return column("createDate", value);
        }

        public Insert createDate(Object value, BiPredicate<String, Object> predicate) {
            return column("createDate", value, predicate);
        }

        /**
         * Supplier form for "createDate". No timestamp is generated here; the caller provides the
         * value.
         */
        public Insert createDate(Object value, Supplier<Boolean> predicate) {
            return column("createDate", value, predicate);
        }

        /**
         * Bare form for "updateDate", the last column of the Insert group.
         */
        public ColumnSegment<Insert, ?> updateDate() {
            return column("updateDate");
        }

        public Insert updateDate(Object value) {
            return column("updateDate", value);
        }

        public Insert updateDate(Object value, BiPredicate<String, Object> predicate) {
            return column("updateDate", value, predicate);
        }

        /**
         * Last conditional Insert overload. It hands "updateDate", the value and the supplier to
         * the base column method.
         */
        public Insert updateDate(Object value, Supplier<Boolean> predicate) {
            return column("updateDate", value, predicate);
        }

    }


    /**
     * Update builder. It combines the same four column overloads as Insert with an And-typed
     * WHERE, so set values and conditions are built on one object.
     */
    public static class Update extends UpdateStatement<Update> {
        /**
         * Passes the entity class to UpdateStatement so the WHERE segment below uses the same
         * table.
         */
        public Update() {
            super(JobShardingRuntimeEntity.class);
        }

        /**
         * Forwards the alias unchanged together with the entity class.
         */
        public Update(String alias) {
            super(JobShardingRuntimeEntity.class, alias);
        }

        /**
         * Supplies And as the WHERE segment type, built with this statement as owner and its
         * table.
         */
        @Override
        protected And<Update> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Narrows where() to And<Update>. The cast relies on buildWhere returning an And.
         */
        @Override
        public And<Update> where() {
            return (And<Update>) super.where();
        }

        /**
         * Returns the ColumnSegment for "id" rather than the Update. Calls made on it belong to
         * that segment, not to the statement chain.
         */
        public ColumnSegment<Update, ?> id() {
            return column("id");
        }

        /**
         * Passes "id" and the value to the inherited column(String, Object) and returns Update for
         * chaining, e.g. update().jobState(x).where().
         */
        public Update id(Object value) {
            return column("id", value);
        }

        /**
         * BiPredicate form, forwarded unchanged. Its effect on whether the column is set is
         * decided by the base column method.
         */
        public Update id(Object value, BiPredicate<String, Object> predicate) {
            return column("id", value, predicate);
        }

        /**
         * Supplier form. As with Insert, a literal null third argument is ambiguous between this
         * overload and the BiPredicate one and will not compile.
         */
        public Update id(Object value, Supplier<Boolean> predicate) {
            return column("id", value, predicate);
        }

        public ColumnSegment<Update, ?> profile() {
            return column("profile");
        }

        public Update profile(Object value) {
            return column("profile", value);
        }

        public Update profile(Object value, BiPredicate<String, Object> predicate) {
            return column("profile", value, predicate);
        }

        public Update profile(Object value, Supplier<Boolean> predicate) {
            return column("profile", value, predicate);
        }

        public ColumnSegment<Update, ?> sysId() {
            return column("sysId");
        }

        public Update sysId(Object value) {
            return column("sysId", value);
        }

        public Update sysId(Object value, BiPredicate<String, Object> predicate) {
            return column("sysId", value, predicate);
        }

        public Update sysId(Object value, Supplier<Boolean> predicate) {
            return column("sysId", value, predicate);
        }

        public ColumnSegment<Update, ?> jobName() {
            return column("jobName");
        }

        public Update jobName(Object value) {
            return column("jobName", value);
        }

        public Update jobName(Object value, BiPredicate<String, Object> predicate) {
            return column("jobName", value, predicate);
        }

        public Update jobName(Object value, Supplier<Boolean> predicate) {
            return column("jobName", value, predicate);
        }

        public ColumnSegment<Update, ?> shardingItem() {
            return column("shardingItem");
        }

        /**
         * Value form for "shardingItem". It follows the same rule as every other Update column
         * helper.
         */
        public Update shardingItem(Object value) {
            return column("shardingItem", value);
        }

        public Update shardingItem(Object value, BiPredicate<String, Object> predicate) {
            return column("shardingItem", value, predicate);
        }

        public Update shardingItem(Object value, Supplier<Boolean> predicate) {
            return column("shardingItem", value, predicate);
        }

        public ColumnSegment<Update, ?> vmProcessUid() {
            return column("vmProcessUid");
        }

        public Update vmProcessUid(Object value) {
            return column("vmProcessUid", value);
        }

        public Update vmProcessUid(Object value, BiPredicate<String, Object> predicate) {
            return column("vmProcessUid", value, predicate);
        }

        public Update vmProcessUid(Object value, Supplier<Boolean> predicate) {
            return column("vmProcessUid", value, predicate);
        }

        public ColumnSegment<Update, ?> vmStartTime() {
            return column("vmStartTime");
        }

        public Update vmStartTime(Object value) {
            return column("vmStartTime", value);
        }

        public Update vmStartTime(Object value, BiPredicate<String, Object> predicate) {
            return column("vmStartTime", value, predicate);
        }

        public Update vmStartTime(Object value, Supplier<Boolean> predicate) {
            return column("vmStartTime", value, predicate);
        }

        public ColumnSegment<Update, ?> vmThreadId() {
            return column("vmThreadId");
        }

        public Update vmThreadId(Object value) {
            return column("vmThreadId", value);
        }

        public Update vmThreadId(Object value, BiPredicate<String, Object> predicate) {
            return column("vmThreadId", value, predicate);
        }

        public Update vmThreadId(Object value, Supplier<Boolean> predicate) {
            return column("vmThreadId", value, predicate);
        }

        public ColumnSegment<Update, ?> vmThreadName() {
            return column("vmThreadName");
        }

        public Update vmThreadName(Object value) {
            return column("vmThreadName", value);
        }

        public Update vmThreadName(Object value, BiPredicate<String, Object> predicate) {
            return column("vmThreadName", value, predicate);
        }

        public Update vmThreadName(Object value, Supplier<Boolean> predicate) {
            return column("vmThreadName", value, predicate);
        }

        public ColumnSegment<Update, ?> jobState() {
            return column("jobState");
        }

        /**
         * Sets "jobState". Because the value is Object, any representation is accepted here and
         * checked only further down.
         */
        public Update jobState(Object value) {
            return column("jobState", value);
        }

        public Update jobState(Object value, BiPredicate<String, Object> predicate) {
            return column("jobState", value, predicate);
        }

        public Update jobState(Object value, Supplier<Boolean> predicate) {
            return column("jobState", value, predicate);
        }

        public ColumnSegment<Update, ?> beginTime() {
            return column("beginTime");
        }

        public Update beginTime(Object value) {
            return column("beginTime", value);
        }

        public Update beginTime(Object value, BiPredicate<String, Object> predicate) {
            return column("beginTime", value, predicate);
        }

        public Update beginTime(Object value, Supplier<Boolean> predicate) {
            return column("beginTime", value, predicate);
        }

        public ColumnSegment<Update, ?> endTime() {
            return column("endTime");
        }

        public Update endTime(Object value) {
            return column("endTime", value);
        }

        public Update endTime(Object value, BiPredicate<String, Object> predicate) {
            return column("endTime", value, predicate);
        }

        public Update endTime(Object value, Supplier<Boolean> predicate) {
            return column("endTime", value, predicate);
        }

        public ColumnSegment<Update, ?> message() {
            return column("message");
        }

        public Update message(Object value) {
            return column("message", value);
        }

        public Update message(Object value, BiPredicate<String, Object> predicate) {
            return column("message", value, predicate);
        }

        public Update message(Object value, Supplier<Boolean> predicate) {
            return column("message", value, predicate);
        }

        public ColumnSegment<Update, ?> stackTrace() {
            return column("stackTrace");
        }

        public Update stackTrace(Object value) {
            return column("stackTrace", value);
        }

        public Update stackTrace(Object value, BiPredicate<String, Object> predicate) {
            return column("stackTrace", value, predicate);
        }

        public Update stackTrace(Object value, Supplier<Boolean> predicate) {
            return column("stackTrace", value, predicate);
        }

        public ColumnSegment<Update, ?> deleted() {
            return column("deleted");
        }

        /**
         * Sets "deleted" like any other column. Any condition to restrict which rows change must
         * be added through where().
         */
        public Update deleted(Object value) {
            return column("deleted", value);
        }

        public Update deleted(Object value, BiPredicate<String, Object> predicate) {
            return column("deleted", value, predicate);
        }

        public Update deleted(Object value, Supplier<Boolean> predicate) {
            return column("deleted", value, predicate);
        }

        public ColumnSegment<Update, ?> createDate() {
            return column("createDate");
        }

        public Update createDate(Object value) {
            return column("createDate", value);
        }

        public Update createDate(Object value, BiPredicate<String, Object> predicate) {
            return column("createDate", value, predicate);
        }

        public Update createDate(Object value, Supplier<Boolean> predicate) {
            return column("createDate", value, predicate);
        }

        public ColumnSegment<Update, ?> updateDate() {
            return column("updateDate");
        }

        /**
         * Value form for "updateDate". No current time is filled in automatically by this class.
         */
        public Update updateDate(Object value) {
            return column("updateDate", value);
        }

        public Update updateDate(Object value, BiPredicate<String, Object> predicate) {
            return column("updateDate", value, predicate);
        }

        /**
         * Last Update overload. It forwards "updateDate", the value and the supplier to the base
         * column method.
         */
        public Update updateDate(Object value, Supplier<Boolean> predicate) {
            return column("updateDate", value, predicate);
        }

    }

    /**
     * Delete builder. It overrides only the WHERE hook and its accessor, so it offers no column
     * setters.
     */
    public static class Delete extends DeleteStatement<Delete> {
        /**
         * Passes the entity class so WHERE conditions built later target this entity's table.
         */
        public Delete() {
            super(JobShardingRuntimeEntity.class);
        }

        /**
         * Forwards the alias unchanged together with the entity class.
         */
        public Delete(String alias) {
            super(JobShardingRuntimeEntity.class, alias);
        }

        /**
         * Supplies And as the WHERE type, so delete conditions use the same criterion helpers as
         * Select and Update.
         */
        @Override
        protected And<Delete> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Narrows where() to And<Delete>. The cast relies on buildWhere returning an And.
         */
        @Override
        public And<Delete> where() {
            return (And<Delete>) super.where();
        }
    }
    /**
     * Select-list segment with one method per column. Its owner type O is generic, so the same
     * class serves a Select (SelectCol<Select>) and a Join (SelectCol<Join<O>>).
     */
    public static class SelectCol<O extends Segment<O>> extends SelectSegment<O, SelectCol<O>> {
        /**
         * The cast only widens the static type. Any TableSegment<? extends TableSegment<?>> is a
         * TableSegment<?>, so it cannot fail.
         */
        public SelectCol(O owner, TableSegment<? extends TableSegment<?>> table) {
            super(owner, (TableSegment<?>) table);
        }

        /**
         * Passes "id" to the inherited column(String), which returns SelectCol<O>, so several
         * columns chain on one segment.
         */
        public SelectCol<O> id() {
            return column("id");
        }

        public SelectCol<O> profile() {
            return column("profile");
        }

        public SelectCol<O> sysId() {
            return column("sysId");
        }

        public SelectCol<O> jobName() {
            return column("jobName");
        }

        /**
         * Adds "shardingItem" to the select list of whichever owner this segment belongs to.
         */
        public SelectCol<O> shardingItem() {
            return column("shardingItem");
        }

        public SelectCol<O> vmProcessUid() {
            return column("vmProcessUid");
        }

        public SelectCol<O> vmStartTime() {
            return column("vmStartTime");
        }

        public SelectCol<O> vmThreadId() {
            return column("vmThreadId");
        }

        public SelectCol<O> vmThreadName() {
            return column("vmThreadName");
        }

        public SelectCol<O> jobState() {
            return column("jobState");
        }

        public SelectCol<O> beginTime() {
            return column("beginTime");
        }

        public SelectCol<O> endTime() {
            return column("endTime");
        }

        public SelectCol<O> message() {
            return column("message");
        }

        public SelectCol<O> stackTrace() {
            return column("stackTrace");
        }

        /**
         * Adds "deleted". Selecting it does not filter on it.
         */
        public SelectCol<O> deleted() {
            return column("deleted");
        }

        public SelectCol<O> createDate() {
            return column("createDate");
        }

        /**
         * Last select-list column. The segment still returns SelectCol<O> for further chaining.
         */
        public SelectCol<O> updateDate() {
            return column("updateDate");
        }

    }
    /**
     * Join segment over JobShardingRuntimeEntity, owned by an outer SelectStatement of type O. It
     * overrides the same build hooks as Select, plus an ON condition, with Join<O> as the owner.
     */
    public static class Join<O extends SelectStatement<O>> extends JoinSegment<O, Join<O>> {
        /**
         * Joins this entity, identified by class. conj is the text node connecting the join to the
         * owner, and alias names the joined table.
         */
        public Join(O owner, TextNode conj, Class<?> entityClass, String alias) {
            super(owner, conj, entityClass, alias);
        }

        /**
         * Alternative that joins a nested SelectStatement instead of the entity class. builder()
         * below uses only the entity-class constructor.
         */
        public Join(O owner, TextNode conj, SelectStatement<?> select, String alias) {
            super(owner, conj, select, alias);
        }

        /**
         * Implements JoinBuilder with a lambda. Each call builds a new Join with the given owner,
         * connecting node and alias, and always passes JobShardingRuntimeEntity.class as the
         * joined entity.
         */
        public static <O extends SelectStatement<O>> JoinBuilder<O, Join<O>> builder() {
            return (owner, conj, alias) -> new Join<>(owner, conj, JobShardingRuntimeEntity.class, alias);
        }

        /**
         * The explicit type argument makes the select list owned by this Join, so its column
         * helpers return SelectCol<Join<O>>.
         */
        @Override
        protected SelectCol<Join<O>> buildSelect() {
            return new SelectCol<Join<O>>(getThis(), getTable());
        }

        /**
         * WHERE conditions on the joined table are And segments owned by the Join and using its
         * table.
         */
        @Override
        protected And<Join<O>> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Grouping columns on the joined table, built with the Join as owner.
         */
        @Override
        protected GroupBy<Join<O>> buildGroupBy() {
            return new GroupBy<>(getThis(), getTable());
        }

        /**
         * Ordering columns on the joined table, built with the Join as owner.
         */
        @Override
        protected OrderBy<Join<O>> buildOrderBy() {
            return new OrderBy<>(getThis(), getTable());
        }

        /**
         * ON conditions use the same And type as WHERE. The cast narrows the inherited result so
         * the column criterion helpers are reachable.
         */
        @Override
        public And<Join<O>> on() {
            return (And<Join<O>>) super.on();
        }

        /**
         * Narrows where() to And<Join<O>>, relying on buildWhere above.
         */
        @Override
        public And<Join<O>> where() {
            return (And<Join<O>>) super.where();
        }

        /**
         * Narrows select() to SelectCol<Join<O>>, relying on buildSelect above.
         */
        @Override
        public SelectCol<Join<O>> select() {
            return (SelectCol<Join<O>>) super.select();
        }

        @Override
        public GroupBy<Join<O>> groupBy() {
            return (GroupBy<Join<O>>) super.groupBy();
        }

        /**
         * HAVING on the join is exposed through the same And type.
         */
        @Override
        public And<Join<O>> having() {
            return (And<Join<O>>) super.having();
        }

        @Override
        public OrderBy<Join<O>> orderBy() {
            return (OrderBy<Join<O>>) super.orderBy();
        }

        /**
         * Passes "id" to the inherited select(String), which returns the Join, so several columns
         * chain on the joined table.
         */
        public Join<O> id() {
            return select("id");
        }

        /**
         * Alias form, forwarding both strings, e.g. id("jid") passes "id" and "jid".
         */
        public Join<O> id(String alias) {
            return select("id", alias);
        }

        public Join<O> profile() {
            return select("profile");
        }

        public Join<O> profile(String alias) {
            return select("profile", alias);
        }

        public Join<O> sysId() {
            return select("sysId");
        }

        public Join<O> sysId(String alias) {
            return select("sysId", alias);
        }

        public Join<O> jobName() {
            return select("jobName");
        }

        public Join<O> jobName(String alias) {
            return select("jobName", alias);
        }

        public Join<O> shardingItem() {
            return select("shardingItem");
        }

        public Join<O> shardingItem(String alias) {
            return select("shardingItem", alias);
        }

        public Join<O> vmProcessUid() {
            return select("vmProcessUid");
        }

        public Join<O> vmProcessUid(String alias) {
            return select("vmProcessUid", alias);
        }

        public Join<O> vmStartTime() {
            return select("vmStartTime");
        }

        public Join<O> vmStartTime(String alias) {
            return select("vmStartTime", alias);
        }

        public Join<O> vmThreadId() {
            return select("vmThreadId");
        }

        public Join<O> vmThreadId(String alias) {
            return select("vmThreadId", alias);
        }

        public Join<O> vmThreadName() {
            return select("vmThreadName");
        }

        public Join<O> vmThreadName(String alias) {
            return select("vmThreadName", alias);
        }

        /**
         * Passes "jobState" for the joined table. It is the same literal the Select helpers use,
         * so both must change together.
         */
        public Join<O> jobState() {
            return select("jobState");
        }

        public Join<O> jobState(String alias) {
            return select("jobState", alias);
        }

        public Join<O> beginTime() {
            return select("beginTime");
        }

        public Join<O> beginTime(String alias) {
            return select("beginTime", alias);
        }

        public Join<O> endTime() {
            return select("endTime");
        }

        public Join<O> endTime(String alias) {
            return select("endTime", alias);
        }

        public Join<O> message() {
            return select("message");
        }

        public Join<O> message(String alias) {
            return select("message", alias);
        }

        public Join<O> stackTrace() {
            return select("stackTrace");
        }

        public Join<O> stackTrace(String alias) {
            return select("stackTrace", alias);
        }

        public Join<O> deleted() {
            return select("deleted");
        }

        public Join<O> deleted(String alias) {
            return select("deleted", alias);
        }

        public Join<O> createDate() {
            return select("createDate");
        }

        public Join<O> createDate(String alias) {
            return select("createDate", alias);
        }

        /**
         * Adds "updateDate" from the joined table.
         */
        public Join<O> updateDate() {
            return select("updateDate");
        }

        /**
         * Last Join helper. It forwards "updateDate" and the alias to the inherited select(String,
         * String).
         */
        public Join<O> updateDate(String alias) {
            return select("updateDate", alias);
        }

    }
    /**
     * GROUP BY segment with one method per column. Its owner type is generic, so it serves both
     * Select and Join.
     */
    public static class GroupBy<O extends Segment<O>> extends GroupBySegment<O, GroupBy<O>> {
        /**
         * Stores the owner and table through the base constructor. Both come from the hooks that
         * build this segment.
         */
        public GroupBy(O owner, TableSegment<?> table) {
            super(owner, table);
        }

        /**
         * Passes "id" to the inherited column(String) and returns GroupBy<O>, so grouping columns
         * chain.
         */
        public GroupBy<O> id() {
            return column("id");
        }

        public GroupBy<O> profile() {
            return column("profile");
        }

        public GroupBy<O> sysId() {
            return column("sysId");
        }

        public GroupBy<O> jobName() {
            return column("jobName");
        }

        public GroupBy<O> shardingItem() {
            return column("shardingItem");
        }

        public GroupBy<O> vmProcessUid() {
            return column("vmProcessUid");
        }

        public GroupBy<O> vmStartTime() {
            return column("vmStartTime");
        }

        public GroupBy<O> vmThreadId() {
            return column("vmThreadId");
        }

        public GroupBy<O> vmThreadName() {
            return column("vmThreadName");
        }

        /**
         * Groups by "jobState".
         */
        public GroupBy<O> jobState() {
            return column("jobState");
        }

        public GroupBy<O> beginTime() {
            return column("beginTime");
        }

        public GroupBy<O> endTime() {
            return column("endTime");
        }

        public GroupBy<O> message() {
            return column("message");
        }

        public GroupBy<O> stackTrace() {
            return column("stackTrace");
        }

        public GroupBy<O> deleted() {
            return column("deleted");
        }

        public GroupBy<O> createDate() {
            return column("createDate");
        }

        /**
         * Last grouping column.
         */
        public GroupBy<O> updateDate() {
            return column("updateDate");
        }

    }
    /**
     * ORDER BY segment with one method per column, generic over the owner like GroupBy.
     */
    public static class OrderBy<O extends Segment<O>> extends OrderBySegment<O, OrderBy<O>> {
        /**
         * Stores the owner and table through the base constructor.
         */
        public OrderBy(O owner, TableSegment<?> table) {
            super(owner, table);
        }

        /**
         * Passes "id" to the inherited column(String) and returns OrderBy<O> for chaining. This
         * class adds no sort-direction argument.
         */
        public OrderBy<O> id() {
            return column("id");
        }

        public OrderBy<O> profile() {
            return column("profile");
        }

        public OrderBy<O> sysId() {
            return column("sysId");
        }

        public OrderBy<O> jobName() {
            return column("jobName");
        }

        public OrderBy<O> shardingItem() {
            return column("shardingItem");
        }

        public OrderBy<O> vmProcessUid() {
            return column("vmProcessUid");
        }

        public OrderBy<O> vmStartTime() {
            return column("vmStartTime");
        }

        public OrderBy<O> vmThreadId() {
            return column("vmThreadId");
        }

        public OrderBy<O> vmThreadName() {
            return column("vmThreadName");
        }

        /**
         * Orders by "jobState".
         */
        public OrderBy<O> jobState() {
            return column("jobState");
        }

        public OrderBy<O> beginTime() {
            return column("beginTime");
        }

        public OrderBy<O> endTime() {
            return column("endTime");
        }

        public OrderBy<O> message() {
            return column("message");
        }

        public OrderBy<O> stackTrace() {
            return column("stackTrace");
        }

        public OrderBy<O> deleted() {
            return column("deleted");
        }

        public OrderBy<O> createDate() {
            return column("createDate");
        }

        /**
         * Last ordering column.
         */
        public OrderBy<O> updateDate() {
            return column("updateDate");
        }

    }
    /**
     * Conjunctive condition group. Column helpers return a CriterionSegment owned by this group,
     * and and()/or() open nested groups. The owner type grows with nesting: where() gives
     * And<Select>, .or() gives Or<And<Select>>, and .and() on that gives And<Or<And<Select>>>.
     */
    public static class And<O extends Segment<O>> extends AndSegment<O, And<O>> {
        /**
         * The table type parameter T is accepted only to pass on. Nested groups receive this same
         * table through getTable().
         */
        public <T extends TableSegment<?>> And(O owner, T table) {
            super(owner, table);
        }

        /**
         * Opens a nested AND group owned by this group and returns it, so further conditions go
         * into the inner group.
         */
        @Override
        public And<And<O>> and() {
            // The inner group shares this group's table, so its column names resolve against the
            // same table.
            And<And<O>> x = new And<>(getThis(), getTable());
            // The inner group is wrapped in a CriterionSegment and registered before it is
            // returned. It is therefore already part of this group when the caller starts filling
            // it.
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Same as and() but opens a nested Or group, returning Or<And<O>>.
         */
        @Override
        public Or<And<O>> or() {
            Or<And<O>> x = new Or<>(getThis(), getTable());
            // Registers the Or group as a criterion of this And, in the order the call is made
            // relative to other criteria.
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Returns a CriterionSegment for "id" owned by this group, instead of the And itself. The
         * comparison is chosen through that segment.
         */
        public CriterionSegment<And<O>, ?> id() {
            return column("id");
        }

        public CriterionSegment<And<O>, ?> profile() {
            return column("profile");
        }

        public CriterionSegment<And<O>, ?> sysId() {
            return column("sysId");
        }

        public CriterionSegment<And<O>, ?> jobName() {
            return column("jobName");
        }

        public CriterionSegment<And<O>, ?> shardingItem() {
            return column("shardingItem");
        }

        public CriterionSegment<And<O>, ?> vmProcessUid() {
            return column("vmProcessUid");
        }

        public CriterionSegment<And<O>, ?> vmStartTime() {
            return column("vmStartTime");
        }

        public CriterionSegment<And<O>, ?> vmThreadId() {
            return column("vmThreadId");
        }

        public CriterionSegment<And<O>, ?> vmThreadName() {
            return column("vmThreadName");
        }

        /**
         * Criterion on "jobState". The operator and value are supplied on the returned segment.
         */
        public CriterionSegment<And<O>, ?> jobState() {
            return column("jobState");
        }

        public CriterionSegment<And<O>, ?> beginTime() {
            return column("beginTime");
        }

        public CriterionSegment<And<O>, ?> endTime() {
            return column("endTime");
        }

        public CriterionSegment<And<O>, ?> message() {
            return column("message");
        }

        public CriterionSegment<And<O>, ?> stackTrace() {
            return column("stackTrace");
        }

        /**
         * Criterion on "deleted". It is added only when called; no soft-delete condition is added
         * automatically.
         */
        public CriterionSegment<And<O>, ?> deleted() {
            return column("deleted");
        }

        public CriterionSegment<And<O>, ?> createDate() {
            return column("createDate");
        }

        /**
         * Last column criterion of And.
         */
        public CriterionSegment<And<O>, ?> updateDate() {
            return column("updateDate");
        }

    }
    /**
     * Disjunctive condition group. It mirrors And, except that the helpers are owned by this Or,
     * so nested chains record Or in their type.
     */
    public static class Or<O extends Segment<O>> extends OrSegment<O, Or<O>> {
        /**
         * Stores the owner and table through the base constructor. Nested groups reuse the table
         * through getTable().
         */
        public <T extends TableSegment<?>> Or(O owner, T table) {
            super(owner, table);
        }

        /**
         * Opens an And group inside this Or and registers it before returning, e.g. or().and()
         * yields And<Or<...>>.
         */
        @Override
        public And<Or<O>> and() {
            And<Or<O>> x = new And<>(getThis(), getTable());
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Nests an Or inside an Or. It is built and registered the same way as and().
         */
        @Override
        public Or<Or<O>> or() {
            Or<Or<O>> x = new Or<>(getThis(), getTable());
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Returns a CriterionSegment for "id" owned by this Or group.
         */
        public CriterionSegment<Or<O>, ?> id() {
            return column("id");
        }

        public CriterionSegment<Or<O>, ?> profile() {
            return column("profile");
        }

        public CriterionSegment<Or<O>, ?> sysId() {
            return column("sysId");
        }

        public CriterionSegment<Or<O>, ?> jobName() {
            return column("jobName");
        }

        public CriterionSegment<Or<O>, ?> shardingItem() {
            return column("shardingItem");
        }

        public CriterionSegment<Or<O>, ?> vmProcessUid() {
            return column("vmProcessUid");
        }

        public CriterionSegment<Or<O>, ?> vmStartTime() {
            return column("vmStartTime");
        }

        public CriterionSegment<Or<O>, ?> vmThreadId() {
            return column("vmThreadId");
        }

        public CriterionSegment<Or<O>, ?> vmThreadName() {
            return column("vmThreadName");
        }

        /**
         * Criterion on "jobState" within the OR group.
         */
        public CriterionSegment<Or<O>, ?> jobState() {
            return column("jobState");
        }

        public CriterionSegment<Or<O>, ?> beginTime() {
            return column("beginTime");
        }

        public CriterionSegment<Or<O>, ?> endTime() {
            return column("endTime");
        }

        public CriterionSegment<Or<O>, ?> message() {
            return column("message");
        }

        public CriterionSegment<Or<O>, ?> stackTrace() {
            return column("stackTrace");
        }

        public CriterionSegment<Or<O>, ?> deleted() {
            return column("deleted");
        }

        public CriterionSegment<Or<O>, ?> createDate() {
            return column("createDate");
        }

        /**
         * Last column criterion of Or.
         */
        public CriterionSegment<Or<O>, ?> updateDate() {
            return column("updateDate");
        }

    }
}
