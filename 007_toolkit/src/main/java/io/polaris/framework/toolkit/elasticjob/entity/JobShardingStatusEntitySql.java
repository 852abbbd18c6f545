/*
 * Builds typed SQL statements for JobShardingStatusEntity. It subclasses the generic statement and
 * segment classes of io.polaris.core.jdbc.sql and adds one method per entity property, so callers
 * pick columns by method instead of by raw string. The static factories start a Select, Insert,
 * Update or Delete. Select, Update and Delete override the base build hooks, so their clause
 * accessors hand back the entity-specific SelectCol, And, GroupBy and OrderBy declared below. Each
 * segment carries its owner as type parameter O, so a chain keeps the exact owner type; And and Or
 * nest inside each other, and Join attaches the entity to another SelectStatement through the
 * JoinBuilder that join() returns.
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
 * Holds no state of its own and serves only as a namespace for the factories and nested builder
 * types. The statement classes and Join give JobShardingStatusEntity.class to their base
 * constructors. The segment classes take their table from the owner that creates them.
 */
public class JobShardingStatusEntitySql {
    /**
     * Delegates to Join.builder(). The type parameter O is fixed by the target type at the call
     * site. Nothing is created yet: the returned builder makes a Join only when it is later given
     * an owner, a conjunction node and an alias.
     */
    public static <O extends SelectStatement<O>> JoinBuilder<O, Join<O>> join() {
        return Join.builder();
    }

    /**
     * Starts a select over JobShardingStatusEntity with no alias. Only the entity class is passed,
     * so what a missing alias means is decided by the base constructor.
     */
    public static JobShardingStatusEntitySql.Select select() {
        return new JobShardingStatusEntitySql.Select();
    }

    /**
     * Differs from select() only in passing aliasName unchanged to the base constructor. A null or
     * empty alias is not checked here.
     */
    public static JobShardingStatusEntitySql.Select select(String aliasName) {
        return new JobShardingStatusEntitySql.Select(aliasName);
    }

    /**
     * Insert factory, matching the select pair: the same entity class, with no alias.
     */
    public static JobShardingStatusEntitySql.Insert insert() {
        return new JobShardingStatusEntitySql.Insert();
    }

    /**
     * Passes aliasName as given to the Insert constructor and adds no handling of its own.
     */
    public static JobShardingStatusEntitySql.Insert insert(String aliasName) {
        return new JobShardingStatusEntitySql.Insert(aliasName);
    }

    /**
     * Update factory without an alias. Restrict the rows through where() on the result, since the
     * property methods of Update set column values.
     */
    public static JobShardingStatusEntitySql.Update update() {
        return new JobShardingStatusEntitySql.Update();
    }

    /**
     * Same as update() but passes aliasName to the base constructor unchanged.
     */
    public static JobShardingStatusEntitySql.Update update(String aliasName) {
        return new JobShardingStatusEntitySql.Update(aliasName);
    }

    /**
     * Delete factory without an alias. The returned Delete has no property methods, only where()
     * for its conditions.
     */
    public static JobShardingStatusEntitySql.Delete delete() {
        return new JobShardingStatusEntitySql.Delete();
    }

    /**
     * Alias form of delete(), with aliasName forwarded as is.
     */
    public static JobShardingStatusEntitySql.Delete delete(String aliasName) {
        return new JobShardingStatusEntitySql.Delete(aliasName);
    }


    /**
     * Passes itself as the self type to SelectStatement, so inherited chain methods return Select
     * instead of the base type. The four build hooks decide which segment subclasses the base
     * hands out. The public clause accessors then narrow those back by casting.
     */
    public static class Select extends SelectStatement<JobShardingStatusEntitySql.Select> {
        public Select() {
            super(JobShardingStatusEntity.class);
        }

        public Select(String aliasName) {
            super(JobShardingStatusEntity.class, aliasName);
        }

        @Override
        protected JobShardingStatusEntitySql.SelectCol<JobShardingStatusEntitySql.Select> buildSelect() {
            // Creates the column list with this Select as owner and the statement's own table, so
            // the segment returns to this Select and works on the same table. select() below casts
            // to SelectCol, so this hook must keep returning one.
            return new JobShardingStatusEntitySql.SelectCol<JobShardingStatusEntitySql.Select>(getThis(), this.getTable());
        }

        @Override
        protected JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Select> buildWhere() {
            // Returns the entity-specific And with this Select as owner. where() below casts the
            // base's result to this type, so a different return type here would make that cast
            // fail at run time with a ClassCastException.
            return new JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Select>(getThis(), this.getTable());
        }

        @Override
        protected JobShardingStatusEntitySql.GroupBy<JobShardingStatusEntitySql.Select> buildGroupBy() {
            // Supplies the GroupBy whose property methods name grouping columns; groupBy() below
            // depends on receiving this type.
            return new JobShardingStatusEntitySql.GroupBy<JobShardingStatusEntitySql.Select>(getThis(), this.getTable());
        }

        @Override
        protected JobShardingStatusEntitySql.OrderBy<JobShardingStatusEntitySql.Select> buildOrderBy() {
            // Supplies the OrderBy segment, owned by this Select and bound to its table. orderBy()
            // narrows the base result to that type.
            return new JobShardingStatusEntitySql.OrderBy<JobShardingStatusEntitySql.Select>(getThis(), this.getTable());
        }

        @Override
        public JobShardingStatusEntitySql.SelectCol<JobShardingStatusEntitySql.Select> select() {
            // Covariant override. The base returns its generic segment type, and this cast exposes
            // the property methods of SelectCol. It holds only while the base obtains the segment
            // from buildSelect above.
            return (JobShardingStatusEntitySql.SelectCol<JobShardingStatusEntitySql.Select>) super.select();
        }

        @Override
        public JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Select> where() {
            // Narrows the base where segment to And, so conditions can be written as
            // where().jobName() and so on. The cast depends on buildWhere returning that class.
            return (JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Select>) super.where();
        }

        @Override
        public JobShardingStatusEntitySql.GroupBy<JobShardingStatusEntitySql.Select> groupBy() {
            // Narrows to GroupBy. The cast is correct only while buildGroupBy above creates the
            // segment the base returns.
            return (JobShardingStatusEntitySql.GroupBy<JobShardingStatusEntitySql.Select>) super.groupBy();
        }

        @Override
        public JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Select> having() {
            // Narrowed like where(). The cast succeeds only if the segment the base builds for
            // having is this file's And; otherwise it throws a ClassCastException when called.
            return (JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Select>) super.having();
        }

        @Override
        public JobShardingStatusEntitySql.OrderBy<JobShardingStatusEntitySql.Select> orderBy() {
            // Narrows the order-by segment built by buildOrderBy, so sort columns can be picked
            // through property methods.
            return (JobShardingStatusEntitySql.OrderBy<JobShardingStatusEntitySql.Select>) super.orderBy();
        }

        /**
         * Adds id to the select list through the inherited select(String) and returns this Select,
         * not a segment, so further property calls chain on the statement. Compare select().id(),
         * which stays on the SelectCol.
         */
        public JobShardingStatusEntitySql.Select id() {
            return select("id");
        }

        /**
         * Same as id() but forwards a result alias to select(String, String). The alias is passed
         * unchanged to the base.
         */
        public JobShardingStatusEntitySql.Select id(String aliasName) {
            return select("id", aliasName);
        }

        public JobShardingStatusEntitySql.Select profile() {
            return select("profile");
        }

        public JobShardingStatusEntitySql.Select profile(String aliasName) {
            return select("profile", aliasName);
        }

        /**
         * Property names are written as the camel-case literals used throughout this file, such as
         * "sysId". A renamed entity property must be changed here and in every nested class, since
         * nothing ties the literal to the field at compile time.
         */
        public JobShardingStatusEntitySql.Select sysId() {
            return select("sysId");
        }

        public JobShardingStatusEntitySql.Select sysId(String aliasName) {
            return select("sysId", aliasName);
        }

        public JobShardingStatusEntitySql.Select jobName() {
            return select("jobName");
        }

        public JobShardingStatusEntitySql.Select jobName(String aliasName) {
            return select("jobName", aliasName);
        }

        /**
         * Like the other property methods, this one only names the property; the selected value
         * comes from whatever the base maps "shardingTotalCount" to.
         */
        public JobShardingStatusEntitySql.Select shardingTotalCount() {
            return select("shardingTotalCount");
        }

        public JobShardingStatusEntitySql.Select shardingTotalCount(String aliasName) {
            return select("shardingTotalCount", aliasName);
        }

        public JobShardingStatusEntitySql.Select shardingItem() {
            return select("shardingItem");
        }

        public JobShardingStatusEntitySql.Select shardingItem(String aliasName) {
            return select("shardingItem", aliasName);
        }

        public JobShardingStatusEntitySql.Select jobState() {
            return select("jobState");
        }

        public JobShardingStatusEntitySql.Select jobState(String aliasName) {
            return select("jobState", aliasName);
        }

        public JobShardingStatusEntitySql.Select dealCount() {
            return select("dealCount");
        }

        public JobShardingStatusEntitySql.Select dealCount(String aliasName) {
            return select("dealCount", aliasName);
        }

        public JobShardingStatusEntitySql.Select successCount() {
            return select("successCount");
        }

        public JobShardingStatusEntitySql.Select successCount(String aliasName) {
            return select("successCount", aliasName);
        }

        public JobShardingStatusEntitySql.Select errorCount() {
            return select("errorCount");
        }

        public JobShardingStatusEntitySql.Select errorCount(String aliasName) {
            return select("errorCount", aliasName);
        }

        public JobShardingStatusEntitySql.Select beginTime() {
            return select("beginTime");
        }

        public JobShardingStatusEntitySql.Select beginTime(String aliasName) {
            return select("beginTime", aliasName);
        }

        public JobShardingStatusEntitySql.Select endTime() {
            return select("endTime");
        }

        public JobShardingStatusEntitySql.Select endTime(String aliasName) {
            return select("endTime", aliasName);
        }

        public JobShardingStatusEntitySql.Select message() {
            return select("message");
        }

        public JobShardingStatusEntitySql.Select message(String aliasName) {
            return select("message", aliasName);
        }

        public JobShardingStatusEntitySql.Select stackTrace() {
            return select("stackTrace");
        }

        public JobShardingStatusEntitySql.Select stackTrace(String aliasName) {
            return select("stackTrace", aliasName);
        }

        /**
         * Selecting deleted adds it to the list like any other column; nothing in this class
         * filters rows on it.
         */
        public JobShardingStatusEntitySql.Select deleted() {
            return select("deleted");
        }

        public JobShardingStatusEntitySql.Select deleted(String aliasName) {
            return select("deleted", aliasName);
        }

        public JobShardingStatusEntitySql.Select createDate() {
            return select("createDate");
        }

        public JobShardingStatusEntitySql.Select createDate(String aliasName) {
            return select("createDate", aliasName);
        }

        /**
         * Last of the single-column shortcuts. Calling several of them in a row adds each name to
         * the select list in call order.
         */
        public JobShardingStatusEntitySql.Select updateDate() {
            return select("updateDate");
        }

        public JobShardingStatusEntitySql.Select updateDate(String aliasName) {
            return select("updateDate", aliasName);
        }

    }

    /**
     * Unlike Select, Insert overrides no build hooks. Each property gets four methods that work
     * straight on the inherited column overloads: one returns the column segment, and three set a
     * value and return the Insert.
     */
    public static class Insert extends InsertStatement<JobShardingStatusEntitySql.Insert> {
        public Insert() {
            super(JobShardingStatusEntity.class);
        }

        public Insert(String aliasName) {
            super(JobShardingStatusEntity.class, aliasName);
        }


        /**
         * Returns the column segment itself instead of the Insert, for settings the three
         * shorthand overloads below do not cover. The segment's first type argument keeps the
         * Insert as owner.
         */
        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> id() {
            return column("id");
        }

        /**
         * Sets the value and returns the Insert, so several properties chain in one expression,
         * for example insert().jobName(name).shardingItem(0). The value is typed Object, so a
         * value of the wrong type is not caught here.
         */
        public Insert id(Object value) {
            return column("id", value);
        }

        /**
         * Forwards the BiPredicate p together with the value. How and when p is evaluated is up to
         * the base column method.
         */
        public Insert id(Object value, BiPredicate<String, Object> p) {
            return column("id", value, p);
        }

        /**
         * Same as the BiPredicate form, but takes a no-argument Supplier<Boolean>. Only the
         * argument shape handed to the base differs.
         */
        public Insert id(Object value, Supplier<Boolean> p) {
            return column("id", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> profile() {
            return column("profile");
        }

        public Insert profile(Object value) {
            return column("profile", value);
        }

        public Insert profile(Object value, BiPredicate<String, Object> p) {
            return column("profile", value, p);
        }

        public Insert profile(Object value, Supplier<Boolean> p) {
            return column("profile", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> sysId() {
            return column("sysId");
        }

        public Insert sysId(Object value) {
            return column("sysId", value);
        }

        public Insert sysId(Object value, BiPredicate<String, Object> p) {
            return column("sysId", value, p);
        }

        public Insert sysId(Object value, Supplier<Boolean> p) {
            return column("sysId", value, p);
        }

        /**
         * The jobName column follows the same four-method pattern. Calling jobName(value) twice
         * passes both calls to the base, and this class does not decide which one wins.
         */
        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> jobName() {
            return column("jobName");
        }

        public Insert jobName(Object value) {
            return column("jobName", value);
        }

        public Insert jobName(Object value, BiPredicate<String, Object> p) {
            return column("jobName", value, p);
        }

        public Insert jobName(Object value, Supplier<Boolean> p) {
            return column("jobName", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public Insert shardingTotalCount(Object value) {
            return column("shardingTotalCount", value);
        }

        public Insert shardingTotalCount(Object value, BiPredicate<String, Object> p) {
            return column("shardingTotalCount", value, p);
        }

        public Insert shardingTotalCount(Object value, Supplier<Boolean> p) {
            return column("shardingTotalCount", value, p);
        }

        /**
         * A shardingItem value is accepted as any Object. A numeric index such as 0 is boxed
         * before it reaches column(String, Object).
         */
        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> shardingItem() {
            return column("shardingItem");
        }

        public Insert shardingItem(Object value) {
            return column("shardingItem", value);
        }

        public Insert shardingItem(Object value, BiPredicate<String, Object> p) {
            return column("shardingItem", value, p);
        }

        public Insert shardingItem(Object value, Supplier<Boolean> p) {
            return column("shardingItem", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> jobState() {
            return column("jobState");
        }

        public Insert jobState(Object value) {
            return column("jobState", value);
        }

        public Insert jobState(Object value, BiPredicate<String, Object> p) {
            return column("jobState", value, p);
        }

        public Insert jobState(Object value, Supplier<Boolean> p) {
            return column("jobState", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> dealCount() {
            return column("dealCount");
        }

        public Insert dealCount(Object value) {
            return column("dealCount", value);
        }

        public Insert dealCount(Object value, BiPredicate<String, Object> p) {
            return column("dealCount", value, p);
        }

        public Insert dealCount(Object value, Supplier<Boolean> p) {
            return column("dealCount", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> successCount() {
            return column("successCount");
        }

        public Insert successCount(Object value) {
            return column("successCount", value);
        }

        public Insert successCount(Object value, BiPredicate<String, Object> p) {
            return column("successCount", value, p);
        }

        public Insert successCount(Object value, Supplier<Boolean> p) {
            return column("successCount", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> errorCount() {
            return column("errorCount");
        }

        public Insert errorCount(Object value) {
            return column("errorCount", value);
        }

        public Insert errorCount(Object value, BiPredicate<String, Object> p) {
            return column("errorCount", value, p);
        }

        public Insert errorCount(Object value, Supplier<Boolean> p) {
            return column("errorCount", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> beginTime() {
            return column("beginTime");
        }

        public Insert beginTime(Object value) {
            return column("beginTime", value);
        }

        public Insert beginTime(Object value, BiPredicate<String, Object> p) {
            return column("beginTime", value, p);
        }

        public Insert beginTime(Object value, Supplier<Boolean> p) {
            return column("beginTime", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> endTime() {
            return column("endTime");
        }

        public Insert endTime(Object value) {
            return column("endTime", value);
        }

        public Insert endTime(Object value, BiPredicate<String, Object> p) {
            return column("endTime", value, p);
        }

        public Insert endTime(Object value, Supplier<Boolean> p) {
            return column("endTime", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> message() {
            return column("message");
        }

        public Insert message(Object value) {
            return column("message", value);
        }

        public Insert message(Object value, BiPredicate<String, Object> p) {
            return column("message", value, p);
        }

        public Insert message(Object value, Supplier<Boolean> p) {
            return column("message", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> stackTrace() {
            return column("stackTrace");
        }

        public Insert stackTrace(Object value) {
            return column("stackTrace", value);
        }

        public Insert stackTrace(Object value, BiPredicate<String, Object> p) {
            return column("stackTrace", value, p);
        }

        public Insert stackTrace(Object value, Supplier<Boolean> p) {
            return column("stackTrace", value, p);
        }

        /**
         * The deleted column is set like any other property. Insert gives it no default, so it is
         * only written when one of these methods is called.
         */
        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> deleted() {
            return column("deleted");
        }

        public Insert deleted(Object value) {
            return column("deleted", value);
        }

        public Insert deleted(Object value, BiPredicate<String, Object> p) {
            return column("deleted", value, p);
        }

        public Insert deleted(Object value, Supplier<Boolean> p) {
            return column("deleted", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> createDate() {
            return column("createDate");
        }

        public Insert createDate(Object value) {
            return column("createDate", value);
        }

        public Insert createDate(Object value, BiPredicate<String, Object> p) {
            return column("createDate", value, p);
        }

        public Insert createDate(Object value, Supplier<Boolean> p) {
            return column("createDate", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Insert, ?> updateDate() {
            return column("updateDate");
        }

        public Insert updateDate(Object value) {
            return column("updateDate", value);
        }

        public Insert updateDate(Object value, BiPredicate<String, Object> p) {
            return column("updateDate", value, p);
        }

        /**
         * Last property overload of Insert. Like the others, it returns the Insert for chaining
         * and leaves p to the base.
         */
        public Insert updateDate(Object value, Supplier<Boolean> p) {
            return column("updateDate", value, p);
        }

    }

    /**
     * Combines the value-setting property methods of Insert with a where clause. Only buildWhere
     * and where() are overridden, so the condition uses the entity-specific And while value
     * setting relies on the inherited column overloads.
     */
    public static class Update extends UpdateStatement<JobShardingStatusEntitySql.Update> {
        public Update() {
            super(JobShardingStatusEntity.class);
        }

        public Update(String aliasName) {
            super(JobShardingStatusEntity.class, aliasName);
        }

        @Override
        protected JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Update> buildWhere() {
            // Owner is this Update, so the criterion chain leads back to the Update. where() below
            // casts to And and depends on this hook returning one.
            return new JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Update>(getThis(), this.getTable());
        }

        @Override
        public JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Update> where() {
            // Narrows the base where segment for property-based conditions, for example
            // update().jobState(state).where().jobName() and so on, with the comparison set on the
            // returned criterion.
            return (JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Update>) super.where();
        }


        /**
         * In an Update, id() and id(value) treat id as a column to assign. To restrict rows by id,
         * use where().id(), which yields a CriterionSegment instead.
         */
        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> id() {
            return column("id");
        }

        /**
         * Assigns id a new value. Note that this is not the row filter; the same literal goes
         * through column(String, Object) as for any other property.
         */
        public Update id(Object value) {
            return column("id", value);
        }

        public Update id(Object value, BiPredicate<String, Object> p) {
            return column("id", value, p);
        }

        public Update id(Object value, Supplier<Boolean> p) {
            return column("id", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> profile() {
            return column("profile");
        }

        public Update profile(Object value) {
            return column("profile", value);
        }

        public Update profile(Object value, BiPredicate<String, Object> p) {
            return column("profile", value, p);
        }

        public Update profile(Object value, Supplier<Boolean> p) {
            return column("profile", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> sysId() {
            return column("sysId");
        }

        public Update sysId(Object value) {
            return column("sysId", value);
        }

        public Update sysId(Object value, BiPredicate<String, Object> p) {
            return column("sysId", value, p);
        }

        public Update sysId(Object value, Supplier<Boolean> p) {
            return column("sysId", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> jobName() {
            return column("jobName");
        }

        public Update jobName(Object value) {
            return column("jobName", value);
        }

        public Update jobName(Object value, BiPredicate<String, Object> p) {
            return column("jobName", value, p);
        }

        public Update jobName(Object value, Supplier<Boolean> p) {
            return column("jobName", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public Update shardingTotalCount(Object value) {
            return column("shardingTotalCount", value);
        }

        public Update shardingTotalCount(Object value, BiPredicate<String, Object> p) {
            return column("shardingTotalCount", value, p);
        }

        public Update shardingTotalCount(Object value, Supplier<Boolean> p) {
            return column("shardingTotalCount", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> shardingItem() {
            return column("shardingItem");
        }

        public Update shardingItem(Object value) {
            return column("shardingItem", value);
        }

        public Update shardingItem(Object value, BiPredicate<String, Object> p) {
            return column("shardingItem", value, p);
        }

        public Update shardingItem(Object value, Supplier<Boolean> p) {
            return column("shardingItem", value, p);
        }

        /**
         * jobState is set in the same way as every other property. Several calls on different
         * properties chain, because each returns this Update.
         */
        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> jobState() {
            return column("jobState");
        }

        public Update jobState(Object value) {
            return column("jobState", value);
        }

        public Update jobState(Object value, BiPredicate<String, Object> p) {
            return column("jobState", value, p);
        }

        public Update jobState(Object value, Supplier<Boolean> p) {
            return column("jobState", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> dealCount() {
            return column("dealCount");
        }

        public Update dealCount(Object value) {
            return column("dealCount", value);
        }

        public Update dealCount(Object value, BiPredicate<String, Object> p) {
            return column("dealCount", value, p);
        }

        public Update dealCount(Object value, Supplier<Boolean> p) {
            return column("dealCount", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> successCount() {
            return column("successCount");
        }

        public Update successCount(Object value) {
            return column("successCount", value);
        }

        public Update successCount(Object value, BiPredicate<String, Object> p) {
            return column("successCount", value, p);
        }

        public Update successCount(Object value, Supplier<Boolean> p) {
            return column("successCount", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> errorCount() {
            return column("errorCount");
        }

        public Update errorCount(Object value) {
            return column("errorCount", value);
        }

        public Update errorCount(Object value, BiPredicate<String, Object> p) {
            return column("errorCount", value, p);
        }

        public Update errorCount(Object value, Supplier<Boolean> p) {
            return column("errorCount", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> beginTime() {
            return column("beginTime");
        }

        public Update beginTime(Object value) {
            return column("beginTime", value);
        }

        public Update beginTime(Object value, BiPredicate<String, Object> p) {
            return column("beginTime", value, p);
        }

        public Update beginTime(Object value, Supplier<Boolean> p) {
            return column("beginTime", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> endTime() {
            return column("endTime");
        }

        public Update endTime(Object value) {
            return column("endTime", value);
        }

        public Update endTime(Object value, BiPredicate<String, Object> p) {
            return column("endTime", value, p);
        }

        public Update endTime(Object value, Supplier<Boolean> p) {
            return column("endTime", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> message() {
            return column("message");
        }

        public Update message(Object value) {
            return column("message", value);
        }

        public Update message(Object value, BiPredicate<String, Object> p) {
            return column("message", value, p);
        }

        public Update message(Object value, Supplier<Boolean> p) {
            return column("message", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> stackTrace() {
            return column("stackTrace");
        }

        public Update stackTrace(Object value) {
            return column("stackTrace", value);
        }

        public Update stackTrace(Object value, BiPredicate<String, Object> p) {
            return column("stackTrace", value, p);
        }

        public Update stackTrace(Object value, Supplier<Boolean> p) {
            return column("stackTrace", value, p);
        }

        /**
         * Setting deleted through Update only assigns the column value. Which rows are touched
         * depends entirely on what was added under where().
         */
        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> deleted() {
            return column("deleted");
        }

        public Update deleted(Object value) {
            return column("deleted", value);
        }

        public Update deleted(Object value, BiPredicate<String, Object> p) {
            return column("deleted", value, p);
        }

        public Update deleted(Object value, Supplier<Boolean> p) {
            return column("deleted", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> createDate() {
            return column("createDate");
        }

        public Update createDate(Object value) {
            return column("createDate", value);
        }

        public Update createDate(Object value, BiPredicate<String, Object> p) {
            return column("createDate", value, p);
        }

        public Update createDate(Object value, Supplier<Boolean> p) {
            return column("createDate", value, p);
        }

        public ColumnSegment<JobShardingStatusEntitySql.Update, ?> updateDate() {
            return column("updateDate");
        }

        public Update updateDate(Object value) {
            return column("updateDate", value);
        }

        public Update updateDate(Object value, BiPredicate<String, Object> p) {
            return column("updateDate", value, p);
        }

        /**
         * Final Update overload. The Supplier form lets the caller pass a condition that the base
         * evaluates, with no evaluation happening in this class.
         */
        public Update updateDate(Object value, Supplier<Boolean> p) {
            return column("updateDate", value, p);
        }

    }

    /**
     * Only the where clause is narrowed. Delete declares no property methods of its own, so every
     * condition goes through where(), which returns the entity-specific And.
     */
    public static class Delete extends DeleteStatement<JobShardingStatusEntitySql.Delete> {
        public Delete() {
            super(JobShardingStatusEntity.class);
        }

        public Delete(String aliasName) {
            super(JobShardingStatusEntity.class, aliasName);
        }

        @Override
        protected JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Delete> buildWhere() {
            // Creates the where segment with this Delete as owner and its table, so criteria built
            // on it return to the Delete.
            return new JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Delete>(getThis(), this.getTable());
        }

        @Override
        public JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Delete> where() {
            // The cast relies on buildWhere above. Criteria are then added through the property
            // methods of And, for example where().jobName().
            return (JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Delete>) super.where();
        }

    }

    /**
     * Generic over its owner O instead of being tied to Select, so both Select and Join reuse it.
     * Each property method adds the column through the inherited column(String) and returns this
     * segment for more columns.
     */
    public static class SelectCol<O extends Segment<O>> extends SelectSegment<O, SelectCol<O>> {
        /**
         * The table is taken from the owner instead of the entity class. A SelectCol created by a
         * Join therefore refers to the joined table.
         */
        public SelectCol(final O owner, final TableSegment<? extends TableSegment<?>> table) {
            super(owner, table);
        }

        /**
         * Adds id to the column list and stays on the segment, so select().id().jobName() lists
         * both columns.
         */
        public JobShardingStatusEntitySql.SelectCol<O> id() {
            return column("id");
        }

        public JobShardingStatusEntitySql.SelectCol<O> profile() {
            return column("profile");
        }

        public JobShardingStatusEntitySql.SelectCol<O> sysId() {
            return column("sysId");
        }

        public JobShardingStatusEntitySql.SelectCol<O> jobName() {
            return column("jobName");
        }

        public JobShardingStatusEntitySql.SelectCol<O> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public JobShardingStatusEntitySql.SelectCol<O> shardingItem() {
            return column("shardingItem");
        }

        public JobShardingStatusEntitySql.SelectCol<O> jobState() {
            return column("jobState");
        }

        public JobShardingStatusEntitySql.SelectCol<O> dealCount() {
            return column("dealCount");
        }

        public JobShardingStatusEntitySql.SelectCol<O> successCount() {
            return column("successCount");
        }

        public JobShardingStatusEntitySql.SelectCol<O> errorCount() {
            return column("errorCount");
        }

        public JobShardingStatusEntitySql.SelectCol<O> beginTime() {
            return column("beginTime");
        }

        public JobShardingStatusEntitySql.SelectCol<O> endTime() {
            return column("endTime");
        }

        public JobShardingStatusEntitySql.SelectCol<O> message() {
            return column("message");
        }

        public JobShardingStatusEntitySql.SelectCol<O> stackTrace() {
            return column("stackTrace");
        }

        public JobShardingStatusEntitySql.SelectCol<O> deleted() {
            return column("deleted");
        }

        public JobShardingStatusEntitySql.SelectCol<O> createDate() {
            return column("createDate");
        }

        /**
         * Last column method of SelectCol. Returning this segment instead of the owner keeps
         * further column picks on the same list.
         */
        public JobShardingStatusEntitySql.SelectCol<O> updateDate() {
            return column("updateDate");
        }

    }

    /**
     * Represents the entity joined into another SelectStatement O. It has its own select, where,
     * group by, having and order by segments, all typed with Join<O> as owner, plus on() for the
     * join condition.
     */
    public static class Join<O extends SelectStatement<O>> extends JoinSegment<O, Join<O>> {
        /**
         * Joins the entity table by class. conj is the TextNode handed in by whoever invokes the
         * JoinBuilder, and aliasName is passed unchanged.
         */
        public Join(O owner, TextNode conj, Class<?> entityModel, String aliasName) {
            super(owner, conj, entityModel, aliasName);
        }

        /**
         * Joins a subquery instead of an entity table. The property methods below still pass this
         * entity's names whichever constructor was used.
         */
        public Join(O owner, TextNode conj, SelectStatement<?> subTable, String aliasName) {
            super(owner, conj, subTable, aliasName);
        }

        /**
         * The lambda captures nothing and fixes JobShardingStatusEntity.class, leaving owner,
         * conjunction and alias to the caller of the JoinBuilder. It never uses the subquery
         * constructor.
         */
        public static <O extends SelectStatement<O>> JoinBuilder<O, JobShardingStatusEntitySql.Join<O>> builder() {
            return (owner, conj, alias) -> new JobShardingStatusEntitySql.Join<O>(owner, conj, JobShardingStatusEntity.class, alias);
        }

        @Override
        protected JobShardingStatusEntitySql.SelectCol<JobShardingStatusEntitySql.Join<O>> buildSelect() {
            // Select list of the joined table, owned by this Join, so column picks return to the
            // Join instead of the outer statement.
            return new JobShardingStatusEntitySql.SelectCol<JobShardingStatusEntitySql.Join<O>>(getThis(), this.getTable());
        }

        @Override
        protected JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Join<O>> buildWhere() {
            // Supplies the And used by where() below. Its owner is the Join, so conditions refer
            // to the joined table's segment.
            return new JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Join<O>>(getThis(), this.getTable());
        }

        @Override
        protected JobShardingStatusEntitySql.GroupBy<JobShardingStatusEntitySql.Join<O>> buildGroupBy() {
            // Grouping segment for the joined table, following the same pattern as
            // Select.buildGroupBy.
            return new JobShardingStatusEntitySql.GroupBy<JobShardingStatusEntitySql.Join<O>>(getThis(), this.getTable());
        }

        @Override
        protected JobShardingStatusEntitySql.OrderBy<JobShardingStatusEntitySql.Join<O>> buildOrderBy() {
            // Order-by segment owned by the Join. orderBy() narrows to it.
            return new JobShardingStatusEntitySql.OrderBy<JobShardingStatusEntitySql.Join<O>>(getThis(), this.getTable());
        }

        @Override
        public JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Join<O>> on() {
            // Narrowed to And so the join condition offers property methods. The cast succeeds
            // only if the base builds the on segment as this file's And.
            return (JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Join<O>>) super.on();
        }

        @Override
        public JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Join<O>> where() {
            // Conditions on the joined table, separate from on(); both are typed And<Join<O>> and
            // return to this Join.
            return (JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Join<O>>) super.where();
        }

        @Override
        public JobShardingStatusEntitySql.SelectCol<JobShardingStatusEntitySql.Join<O>> select() {
            // Narrows to SelectCol, built by buildSelect in this class, so select() on a Join
            // lists columns of the joined entity.
            return (JobShardingStatusEntitySql.SelectCol<JobShardingStatusEntitySql.Join<O>>) super.select();
        }

        @Override
        public JobShardingStatusEntitySql.GroupBy<JobShardingStatusEntitySql.Join<O>> groupBy() {
            return (JobShardingStatusEntitySql.GroupBy<JobShardingStatusEntitySql.Join<O>>) super.groupBy();
        }

        /**
         * Same narrowing as Select.having(). It throws a ClassCastException if the base builds
         * having with another class.
         */
        @Override
        public JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Join<O>> having() {
            return (JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Join<O>>) super.having();
        }

        @Override
        public JobShardingStatusEntitySql.OrderBy<JobShardingStatusEntitySql.Join<O>> orderBy() {
            // Order-by accessor of the Join. It depends on buildOrderBy above for the cast.
            return (JobShardingStatusEntitySql.OrderBy<JobShardingStatusEntitySql.Join<O>>) super.orderBy();
        }

        /**
         * Adds the joined table's id to the select list and returns the Join, chaining like
         * Select.id().
         */
        public JobShardingStatusEntitySql.Join<O> id() {
            return select("id");
        }

        /**
         * Alias form, useful when the outer statement also selects id. The alias is forwarded
         * unchanged.
         */
        public JobShardingStatusEntitySql.Join<O> id(String aliasName) {
            return select("id", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> profile() {
            return select("profile");
        }

        public JobShardingStatusEntitySql.Join<O> profile(String aliasName) {
            return select("profile", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> sysId() {
            return select("sysId");
        }

        public JobShardingStatusEntitySql.Join<O> sysId(String aliasName) {
            return select("sysId", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> jobName() {
            return select("jobName");
        }

        public JobShardingStatusEntitySql.Join<O> jobName(String aliasName) {
            return select("jobName", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> shardingTotalCount() {
            return select("shardingTotalCount");
        }

        public JobShardingStatusEntitySql.Join<O> shardingTotalCount(String aliasName) {
            return select("shardingTotalCount", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> shardingItem() {
            return select("shardingItem");
        }

        public JobShardingStatusEntitySql.Join<O> shardingItem(String aliasName) {
            return select("shardingItem", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> jobState() {
            return select("jobState");
        }

        public JobShardingStatusEntitySql.Join<O> jobState(String aliasName) {
            return select("jobState", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> dealCount() {
            return select("dealCount");
        }

        public JobShardingStatusEntitySql.Join<O> dealCount(String aliasName) {
            return select("dealCount", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> successCount() {
            return select("successCount");
        }

        public JobShardingStatusEntitySql.Join<O> successCount(String aliasName) {
            return select("successCount", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> errorCount() {
            return select("errorCount");
        }

        public JobShardingStatusEntitySql.Join<O> errorCount(String aliasName) {
            return select("errorCount", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> beginTime() {
            return select("beginTime");
        }

        public JobShardingStatusEntitySql.Join<O> beginTime(String aliasName) {
            return select("beginTime", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> endTime() {
            return select("endTime");
        }

        public JobShardingStatusEntitySql.Join<O> endTime(String aliasName) {
            return select("endTime", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> message() {
            return select("message");
        }

        public JobShardingStatusEntitySql.Join<O> message(String aliasName) {
            return select("message", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> stackTrace() {
            return select("stackTrace");
        }

        public JobShardingStatusEntitySql.Join<O> stackTrace(String aliasName) {
            return select("stackTrace", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> deleted() {
            return select("deleted");
        }

        public JobShardingStatusEntitySql.Join<O> deleted(String aliasName) {
            return select("deleted", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> createDate() {
            return select("createDate");
        }

        public JobShardingStatusEntitySql.Join<O> createDate(String aliasName) {
            return select("createDate", aliasName);
        }

        public JobShardingStatusEntitySql.Join<O> updateDate() {
            return select("updateDate");
        }

        public JobShardingStatusEntitySql.Join<O> updateDate(String aliasName) {
            // Last select shortcut of Join. It returns Join<O>, so the chain stays on the joined
            // side until the caller moves back to the owner.
            return select("updateDate", aliasName);
        }

    }

    /**
     * Names grouping columns. Each property method hands one name to the inherited column(String)
     * and returns this segment, so calls append in sequence.
     */
    public static class GroupBy<O extends Segment<O>> extends GroupBySegment<O, GroupBy<O>> {
        /**
         * Receives the table from its owner's getTable(). The parameter name entityModel
         * notwithstanding, the value passed in is a TableSegment, not a class.
         */
        public GroupBy(final O owner, final TableSegment<?> entityModel) {
            super(owner, entityModel);
        }

        /**
         * Groups by id. Chaining groupBy().id().jobName() passes both names in that order.
         */
        public JobShardingStatusEntitySql.GroupBy<O> id() {
            return column("id");
        }

        public JobShardingStatusEntitySql.GroupBy<O> profile() {
            return column("profile");
        }

        public JobShardingStatusEntitySql.GroupBy<O> sysId() {
            return column("sysId");
        }

        public JobShardingStatusEntitySql.GroupBy<O> jobName() {
            return column("jobName");
        }

        public JobShardingStatusEntitySql.GroupBy<O> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public JobShardingStatusEntitySql.GroupBy<O> shardingItem() {
            return column("shardingItem");
        }

        public JobShardingStatusEntitySql.GroupBy<O> jobState() {
            return column("jobState");
        }

        public JobShardingStatusEntitySql.GroupBy<O> dealCount() {
            return column("dealCount");
        }

        public JobShardingStatusEntitySql.GroupBy<O> successCount() {
            return column("successCount");
        }

        public JobShardingStatusEntitySql.GroupBy<O> errorCount() {
            return column("errorCount");
        }

        public JobShardingStatusEntitySql.GroupBy<O> beginTime() {
            return column("beginTime");
        }

        public JobShardingStatusEntitySql.GroupBy<O> endTime() {
            return column("endTime");
        }

        public JobShardingStatusEntitySql.GroupBy<O> message() {
            return column("message");
        }

        public JobShardingStatusEntitySql.GroupBy<O> stackTrace() {
            return column("stackTrace");
        }

        public JobShardingStatusEntitySql.GroupBy<O> deleted() {
            return column("deleted");
        }

        public JobShardingStatusEntitySql.GroupBy<O> createDate() {
            return column("createDate");
        }

        public JobShardingStatusEntitySql.GroupBy<O> updateDate() {
            // Last grouping column. It returns this GroupBy, so grouping columns can be added in
            // any order the caller chains them.
            return column("updateDate");
        }

    }

    /**
     * Property methods add a sort column through the inherited column(String). No direction is
     * passed here, so ordering direction is not set by these methods.
     */
    public static class OrderBy<O extends Segment<O>> extends OrderBySegment<O, OrderBy<O>> {
        public OrderBy(final O owner, final TableSegment<?> entityModel) {
            super(owner, entityModel);
        }

        /**
         * Adds id as a sort key. Chained calls such as orderBy().jobName().shardingItem() pass
         * jobName first, then shardingItem.
         */
        public JobShardingStatusEntitySql.OrderBy<O> id() {
            return column("id");
        }

        public JobShardingStatusEntitySql.OrderBy<O> profile() {
            return column("profile");
        }

        public JobShardingStatusEntitySql.OrderBy<O> sysId() {
            return column("sysId");
        }

        public JobShardingStatusEntitySql.OrderBy<O> jobName() {
            return column("jobName");
        }

        public JobShardingStatusEntitySql.OrderBy<O> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public JobShardingStatusEntitySql.OrderBy<O> shardingItem() {
            return column("shardingItem");
        }

        public JobShardingStatusEntitySql.OrderBy<O> jobState() {
            return column("jobState");
        }

        public JobShardingStatusEntitySql.OrderBy<O> dealCount() {
            return column("dealCount");
        }

        public JobShardingStatusEntitySql.OrderBy<O> successCount() {
            return column("successCount");
        }

        public JobShardingStatusEntitySql.OrderBy<O> errorCount() {
            return column("errorCount");
        }

        public JobShardingStatusEntitySql.OrderBy<O> beginTime() {
            return column("beginTime");
        }

        public JobShardingStatusEntitySql.OrderBy<O> endTime() {
            return column("endTime");
        }

        public JobShardingStatusEntitySql.OrderBy<O> message() {
            return column("message");
        }

        public JobShardingStatusEntitySql.OrderBy<O> stackTrace() {
            return column("stackTrace");
        }

        public JobShardingStatusEntitySql.OrderBy<O> deleted() {
            return column("deleted");
        }

        public JobShardingStatusEntitySql.OrderBy<O> createDate() {
            return column("createDate");
        }

        public JobShardingStatusEntitySql.OrderBy<O> updateDate() {
            // Final sort key method. Like the others, it forwards only the property name.
            return column("updateDate");
        }

    }

    /**
     * Condition group built on AndSegment. Each property method returns a CriterionSegment owned
     * by this And, on which the comparison is then set; and() and or() open nested groups.
     */
    public static class And<O extends Segment<O>> extends AndSegment<O, And<O>> {
        /**
         * Generic constructor, so any TableSegment subtype can be passed. Nested groups pass
         * getTable() on, so every level shares the outer table.
         */
        public <T extends TableSegment<?>> And(final O owner, final T table) {
            super(owner, table);
        }

        @Override
        public JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.And<O>> and() {
            // Builds the child with this And as owner and the same table.
            JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.And<O>> x = new JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.And<O>>(getThis(), this.getTable());
            // Registers the child as one criterion before returning it. Conditions added to the
            // child afterwards therefore still end up inside this group, and the child keeps its
            // position among sibling criteria from the moment of the call.
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        @Override
        public JobShardingStatusEntitySql.Or<JobShardingStatusEntitySql.And<O>> or() {
            // Same steps as and(), but the child is an Or. This gives an OR subgroup inside this
            // group, whose own criteria are added after the call returns.
            JobShardingStatusEntitySql.Or<JobShardingStatusEntitySql.And<O>> x = new JobShardingStatusEntitySql.Or<JobShardingStatusEntitySql.And<O>>(getThis(), this.getTable());
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Returns the criterion segment for id. The comparison and value are set on it, and its
         * owner type leads back to this And.
         */
        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> id() {
            return column("id");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> profile() {
            return column("profile");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> sysId() {
            return column("sysId");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> jobName() {
            return column("jobName");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> shardingItem() {
            return column("shardingItem");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> jobState() {
            return column("jobState");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> dealCount() {
            return column("dealCount");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> successCount() {
            return column("successCount");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> errorCount() {
            return column("errorCount");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> beginTime() {
            return column("beginTime");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> endTime() {
            return column("endTime");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> message() {
            return column("message");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> stackTrace() {
            return column("stackTrace");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> deleted() {
            return column("deleted");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> createDate() {
            return column("createDate");
        }

        public CriterionSegment<JobShardingStatusEntitySql.And<O>, ?> updateDate() {
            // Last criterion method of And. Each call creates a separate criterion through
            // column(String), so testing the same property twice gives two criteria.
            return column("updateDate");
        }

    }

    /**
     * Mirror of And, built on OrSegment. and() and or() nest the same way, so And and Or alternate
     * to any depth, and each level carries the enclosing group as its type parameter.
     */
    public static class Or<O extends Segment<O>> extends OrSegment<O, Or<O>> {
        public <T extends TableSegment<?>> Or(final O owner, final T table) {
            super(owner, table);
        }

        @Override
        public JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Or<O>> and() {
            // The owner of the new And is this Or, so the type records the path back through each
            // level. For example, where().or().and() on a Select yields And<Or<And<Select>>>.
            JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Or<O>> x = new JobShardingStatusEntitySql.And<JobShardingStatusEntitySql.Or<O>>(getThis(), this.getTable());
            // Added as a criterion before being returned, for the same reason as in And.and():
            // later conditions on the child stay inside this Or group.
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        @Override
        public JobShardingStatusEntitySql.Or<JobShardingStatusEntitySql.Or<O>> or() {
            // An Or nested directly in an Or. It is registered and returned like the And child
            // above.
            JobShardingStatusEntitySql.Or<JobShardingStatusEntitySql.Or<O>> x = new JobShardingStatusEntitySql.Or<JobShardingStatusEntitySql.Or<O>>(getThis(), this.getTable());
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Criterion for id inside this Or group. The comparison is set on the returned segment,
         * whose owner is this Or.
         */
        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> id() {
            return column("id");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> profile() {
            return column("profile");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> sysId() {
            return column("sysId");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> jobName() {
            return column("jobName");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> shardingItem() {
            return column("shardingItem");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> jobState() {
            return column("jobState");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> dealCount() {
            return column("dealCount");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> successCount() {
            return column("successCount");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> errorCount() {
            return column("errorCount");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> beginTime() {
            return column("beginTime");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> endTime() {
            return column("endTime");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> message() {
            return column("message");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> stackTrace() {
            return column("stackTrace");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> deleted() {
            return column("deleted");
        }

        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> createDate() {
            return column("createDate");
        }

        /**
         * Last criterion method of Or. Like the rest, it passes only the literal name to
         * column(String).
         */
        public CriterionSegment<JobShardingStatusEntitySql.Or<O>, ?> updateDate() {
            return column("updateDate");
        }

    }
}
