/*
 * Provides typed, chainable SQL builders for the JobRuntimeEntity table. The static factories
 * create Select, Insert, Update and Delete statements bound to JobRuntimeEntity.class, optionally
 * with a table alias. Their per-property methods pass a fixed property-name string to the
 * inherited select or column call and return the statement's own type, so calls chain. Select and
 * Join swap in this file's SelectCol, And, GroupBy and OrderBy through their build* overrides.
 * Their public accessors cast the inherited result back to those types, which keeps the property
 * shortcuts usable deeper in a chain. And and Or nest by registering a new child group on the
 * current group and returning the child.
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
 * Holds no fields of its own; it only gathers the static factories and the nested builder types.
 * Each select, insert, update and delete factory constructs a new statement with new, so two
 * callers never share a statement obtained here.
 */
public class JobRuntimeEntitySql {
    /**
     * Delegates to Join.builder(), whose lambda creates a Join on JobRuntimeEntity.class. O is the
     * outer select type and is inferred from the target type at the call site. Where nothing fixes
     * it, for instance when the result is passed to a raw or wildcard parameter, the type argument
     * has to be written out as JobRuntimeEntitySql.<SomeSelect>join().
     */
    public static <O extends SelectStatement<O>> JoinBuilder<O, Join<O>> join() {
        return Join.builder();
    }

    /**
     * No-alias select: only JobRuntimeEntity.class reaches the SelectStatement constructor, so how
     * the table is named in the output rests entirely on what the base class derives from the
     * entity class.
     */
    public static JobRuntimeEntitySql.Select select() {
        return new JobRuntimeEntitySql.Select();
    }

    /**
     * The alias is forwarded unchanged, and nothing in this class checks it for null, blank or
     * repeated values, so any such rule lives in SelectStatement. Giving each occurrence of the
     * table its own alias is what lets the same table appear twice in one SQL query, as in a
     * self-join.
     */
    public static JobRuntimeEntitySql.Select select(String alias) {
        return new JobRuntimeEntitySql.Select(alias);
    }

    /**
     * Creates an Insert bound to JobRuntimeEntity. Columns are added afterwards through the
     * per-property methods of Insert, so an Insert with no such calls carries no columns
     * contributed by this class.
     */
    public static JobRuntimeEntitySql.Insert insert() {
        return new JobRuntimeEntitySql.Insert();
    }

    /**
     * Alias variant of insert(); the string goes unchanged to the two-argument InsertStatement
     * constructor.
     */
    public static JobRuntimeEntitySql.Insert insert(String alias) {
        return new JobRuntimeEntitySql.Insert(alias);
    }

    /**
     * Creates an Update bound to JobRuntimeEntity. Both the assigned values and the WHERE criteria
     * come from later calls, and nothing in this file adds a default condition, so the caller
     * decides which rows are touched.
     */
    public static JobRuntimeEntitySql.Update update() {
        return new JobRuntimeEntitySql.Update();
    }

    /**
     * Alias variant of update(). The And that buildWhere creates for this statement receives its
     * getTable(), so criteria added through where() share the table segment set up by this
     * constructor call.
     */
    public static JobRuntimeEntitySql.Update update(String alias) {
        return new JobRuntimeEntitySql.Update(alias);
    }

    /**
     * Creates a Delete bound to JobRuntimeEntity. Its only builder surface in this file is
     * where(), so which rows are removed depends wholly on the criteria the caller adds there.
     */
    public static JobRuntimeEntitySql.Delete delete() {
        return new JobRuntimeEntitySql.Delete();
    }

    /**
     * Alias variant of delete(), forwarding the string untouched to the DeleteStatement
     * constructor.
     */
    public static JobRuntimeEntitySql.Delete delete(String alias) {
        return new JobRuntimeEntitySql.Delete(alias);
    }

    /**
     * Select statement fixed to JobRuntimeEntity. The self type argument Select makes inherited
     * chain methods return Select rather than the raw base type, so the property shortcuts below
     * stay callable after any inherited call in a chain.
     */
    public static class Select extends SelectStatement<Select> {
        /**
         * Both constructors are public, so a Select can also be built directly with new rather
         * than through the factories above; the effect is the same, since the factories only call
         * these constructors.
         */
        public Select() {
            super(JobRuntimeEntity.class);
        }

        /**
         * The alias goes unchanged to SelectStatement together with the entity class; see
         * select(String) above for the self-join case.
         */
        public Select(String alias) {
            super(JobRuntimeEntity.class, alias);
        }

        /**
         * Factory hook that supplies this file's SelectCol, owned by this statement (getThis())
         * and sharing its table segment (getTable()). select() below casts its result to
         * SelectCol, so this hook and that cast have to be changed together.
         */
        @Override
        protected SelectCol<JobRuntimeEntitySql.Select> buildSelect() {
            return (new SelectCol<JobRuntimeEntitySql.Select>(getThis(), getTable()));
        }

        /**
         * Supplies the And group for WHERE, built with the same owner and table as the select
         * list, so property shortcuts in criteria refer to the same JobRuntimeEntity table segment
         * as the selected columns.
         */
        @Override
        protected And<JobRuntimeEntitySql.Select> buildWhere() {
            return (new And<JobRuntimeEntitySql.Select>(getThis(), getTable()));
        }

        /**
         * Supplies this file's GroupBy so that groupBy() can expose property shortcuts; the cast
         * in groupBy() relies on this override returning a GroupBy.
         */
        @Override
        protected GroupBy<JobRuntimeEntitySql.Select> buildGroupBy() {
            return (new GroupBy<JobRuntimeEntitySql.Select>(getThis(), getTable()));
        }

        /**
         * Supplies this file's OrderBy so that orderBy() can expose property shortcuts; the cast
         * in orderBy() relies on this override returning an OrderBy.
         */
        @Override
        protected OrderBy<JobRuntimeEntitySql.Select> buildOrderBy() {
            return (new OrderBy<JobRuntimeEntitySql.Select>(getThis(), getTable()));
        }

        /**
         * Narrows the return type with an unchecked cast. It succeeds only while the object
         * returned by super.select() is a SelectCol; if buildSelect were changed to return another
         * SelectSegment subtype, this line would throw ClassCastException at the first select()
         * call rather than failing at compile time.
         */
        @Override
        public SelectCol<JobRuntimeEntitySql.Select> select() {
            return (SelectCol<JobRuntimeEntitySql.Select>) super.select();
        }

        /**
         * Returns the WHERE group typed as this file's And, so a chain such as where().jobState()
         * reaches the property shortcuts. The cast holds only while the group returned by
         * super.where() is an And of this file, which buildWhere provides.
         */
        @Override
        public And<JobRuntimeEntitySql.Select> where() {
            return (And<JobRuntimeEntitySql.Select>) super.where();
        }

        /**
         * Typed access to the GROUP BY segment; with buildGroupBy above, a chain such as
         * groupBy().jobType().jobState() can list several grouping columns.
         */
        @Override
        public GroupBy<JobRuntimeEntitySql.Select> groupBy() {
            return (GroupBy<JobRuntimeEntitySql.Select>) super.groupBy();
        }

        /**
         * No separate HAVING hook is overridden here, yet the result is cast to this file's And.
         * The cast succeeds only if the base builds the HAVING group as an And of this file;
         * buildWhere is the only override in Select that produces one.
         */
        @Override
        public And<JobRuntimeEntitySql.Select> having() {
            return (And<JobRuntimeEntitySql.Select>) super.having();
        }

        /**
         * Typed access to the ORDER BY segment built by buildOrderBy; sort direction is not chosen
         * anywhere in this file, only which property is named.
         */
        @Override
        public OrderBy<JobRuntimeEntitySql.Select> orderBy() {
            return (OrderBy<JobRuntimeEntitySql.Select>) super.orderBy();
        }

        /**
         * Adds the id property to the select list through the inherited select(String) and returns
         * the Select for chaining. The name is a plain string, so the compiler does not check it
         * against JobRuntimeEntity; renaming that entity property needs the same edit here and in
         * every nested class of this file.
         */
        public JobRuntimeEntitySql.Select id() {
            return select("id");
        }

        /**
         * Two-argument form: id("jobId") passes ("id", "jobId") to the inherited select. The
         * second string is forwarded untouched, so a null there reaches the base method as it is.
         */
        public JobRuntimeEntitySql.Select id(String as) {
            return select("id", as);
        }

        /**
         * Calls are order-sensitive only in the sense that names reach select in call order:
         * select().profile() followed by .jobName() hands "profile" first and "jobName" second.
         */
        public JobRuntimeEntitySql.Select profile() {
            return select("profile");
        }

        public JobRuntimeEntitySql.Select profile(String as) {
            return select("profile", as);
        }

        /**
         * Calling sysId() twice hands "sysId" to select twice; nothing in this class removes
         * duplicates.
         */
        public JobRuntimeEntitySql.Select sysId() {
            return select("sysId");
        }

        public JobRuntimeEntitySql.Select sysId(String as) {
            return select("sysId", as);
        }

        /**
         * Returns the Select type, so the chain can continue straight into where(), groupBy() or
         * orderBy() after listing columns.
         */
        public JobRuntimeEntitySql.Select jobName() {
            return select("jobName");
        }

        public JobRuntimeEntitySql.Select jobName(String as) {
            return select("jobName", as);
        }

        public JobRuntimeEntitySql.Select jobType() {
            return select("jobType");
        }

        public JobRuntimeEntitySql.Select jobType(String as) {
            return select("jobType", as);
        }

        public JobRuntimeEntitySql.Select description() {
            return select("description");
        }

        public JobRuntimeEntitySql.Select description(String as) {
            return select("description", as);
        }

        /**
         * Every shortcut in this file uses a string equal to its own method name. Adding an entity
         * property therefore means a new pair here plus matching methods in Insert, Update,
         * SelectCol, Join, GroupBy, OrderBy, And and Or.
         */
        public JobRuntimeEntitySql.Select jobParameter() {
            return select("jobParameter");
        }

        public JobRuntimeEntitySql.Select jobParameter(String as) {
            return select("jobParameter", as);
        }

        public JobRuntimeEntitySql.Select shardingItems() {
            return select("shardingItems");
        }

        public JobRuntimeEntitySql.Select shardingItems(String as) {
            return select("shardingItems", as);
        }

        public JobRuntimeEntitySql.Select vmProcessUid() {
            return select("vmProcessUid");
        }

        public JobRuntimeEntitySql.Select vmProcessUid(String as) {
            return select("vmProcessUid", as);
        }

        /**
         * There are two routes to the same column: vmStartTime() here returns the Select, while
         * select().vmStartTime() goes through SelectCol.column and stays on the select segment.
         * Only the first lets the chain reach where() directly.
         */
        public JobRuntimeEntitySql.Select vmStartTime() {
            return select("vmStartTime");
        }

        public JobRuntimeEntitySql.Select vmStartTime(String as) {
            return select("vmStartTime", as);
        }

        public JobRuntimeEntitySql.Select vmThreadId() {
            return select("vmThreadId");
        }

        public JobRuntimeEntitySql.Select vmThreadId(String as) {
            return select("vmThreadId", as);
        }

        public JobRuntimeEntitySql.Select vmThreadName() {
            return select("vmThreadName");
        }

        public JobRuntimeEntitySql.Select vmThreadName(String as) {
            return select("vmThreadName", as);
        }

        public JobRuntimeEntitySql.Select jobState() {
            return select("jobState");
        }

        public JobRuntimeEntitySql.Select jobState(String as) {
            return select("jobState", as);
        }

        public JobRuntimeEntitySql.Select beginTime() {
            return select("beginTime");
        }

        public JobRuntimeEntitySql.Select beginTime(String as) {
            return select("beginTime", as);
        }

        /**
         * Shortcuts take no value and no condition; a null-safe or conditional selection has to be
         * handled by the caller choosing whether to call endTime() at all.
         */
        public JobRuntimeEntitySql.Select endTime() {
            return select("endTime");
        }

        public JobRuntimeEntitySql.Select endTime(String as) {
            return select("endTime", as);
        }

        public JobRuntimeEntitySql.Select message() {
            return select("message");
        }

        public JobRuntimeEntitySql.Select message(String as) {
            return select("message", as);
        }

        /**
         * Selecting a property only names it in the select list; whatever size limits apply to
         * text such as stackTrace are outside this class.
         */
        public JobRuntimeEntitySql.Select stackTrace() {
            return select("stackTrace");
        }

        public JobRuntimeEntitySql.Select stackTrace(String as) {
            return select("stackTrace", as);
        }

        public JobRuntimeEntitySql.Select jobExecutor() {
            return select("jobExecutor");
        }

        public JobRuntimeEntitySql.Select jobExecutor(String as) {
            return select("jobExecutor", as);
        }

        public JobRuntimeEntitySql.Select jobCron() {
            return select("jobCron");
        }

        public JobRuntimeEntitySql.Select jobCron(String as) {
            return select("jobCron", as);
        }

        public JobRuntimeEntitySql.Select shardingEnabled() {
            return select("shardingEnabled");
        }

        public JobRuntimeEntitySql.Select shardingEnabled(String as) {
            return select("shardingEnabled", as);
        }

        /**
         * Selecting shardingTotalCount does not aggregate it; a sum or count over it would need
         * the base select methods rather than this shortcut.
         */
        public JobRuntimeEntitySql.Select shardingTotalCount() {
            return select("shardingTotalCount");
        }

        public JobRuntimeEntitySql.Select shardingTotalCount(String as) {
            return select("shardingTotalCount", as);
        }

        public JobRuntimeEntitySql.Select shardingItemParameters() {
            return select("shardingItemParameters");
        }

        public JobRuntimeEntitySql.Select shardingItemParameters(String as) {
            return select("shardingItemParameters", as);
        }

        public JobRuntimeEntitySql.Select failover() {
            return select("failover");
        }

        public JobRuntimeEntitySql.Select failover(String as) {
            return select("failover", as);
        }

        public JobRuntimeEntitySql.Select misfire() {
            return select("misfire");
        }

        public JobRuntimeEntitySql.Select misfire(String as) {
            return select("misfire", as);
        }

        public JobRuntimeEntitySql.Select streamingProcess() {
            return select("streamingProcess");
        }

        public JobRuntimeEntitySql.Select streamingProcess(String as) {
            return select("streamingProcess", as);
        }

        public JobRuntimeEntitySql.Select monitorExecution() {
            return select("monitorExecution");
        }

        public JobRuntimeEntitySql.Select monitorExecution(String as) {
            return select("monitorExecution", as);
        }

        public JobRuntimeEntitySql.Select maxTimeDiffSeconds() {
            return select("maxTimeDiffSeconds");
        }

        public JobRuntimeEntitySql.Select maxTimeDiffSeconds(String as) {
            return select("maxTimeDiffSeconds", as);
        }

        public JobRuntimeEntitySql.Select monitorPort() {
            return select("monitorPort");
        }

        public JobRuntimeEntitySql.Select monitorPort(String as) {
            return select("monitorPort", as);
        }

        public JobRuntimeEntitySql.Select jobShardingStrategy() {
            return select("jobShardingStrategy");
        }

        public JobRuntimeEntitySql.Select jobShardingStrategy(String as) {
            return select("jobShardingStrategy", as);
        }

        public JobRuntimeEntitySql.Select disabled() {
            return select("disabled");
        }

        public JobRuntimeEntitySql.Select disabled(String as) {
            return select("disabled", as);
        }

        public JobRuntimeEntitySql.Select overwrite() {
            return select("overwrite");
        }

        public JobRuntimeEntitySql.Select overwrite(String as) {
            return select("overwrite", as);
        }

        public JobRuntimeEntitySql.Select reconcileIntervalMinutes() {
            return select("reconcileIntervalMinutes");
        }

        public JobRuntimeEntitySql.Select reconcileIntervalMinutes(String as) {
            return select("reconcileIntervalMinutes", as);
        }

        /**
         * Like every shortcut here, jobAttrs() names exactly one property; there is no shortcut
         * that selects all properties at once in this class.
         */
        public JobRuntimeEntitySql.Select jobAttrs() {
            return select("jobAttrs");
        }

        public JobRuntimeEntitySql.Select jobAttrs(String as) {
            return select("jobAttrs", as);
        }

        public JobRuntimeEntitySql.Select jobExceptionHandler() {
            return select("jobExceptionHandler");
        }

        public JobRuntimeEntitySql.Select jobExceptionHandler(String as) {
            return select("jobExceptionHandler", as);
        }

        public JobRuntimeEntitySql.Select executorServiceHandler() {
            return select("executorServiceHandler");
        }

        public JobRuntimeEntitySql.Select executorServiceHandler(String as) {
            return select("executorServiceHandler", as);
        }

        public JobRuntimeEntitySql.Select executorPoolSize() {
            return select("executorPoolSize");
        }

        public JobRuntimeEntitySql.Select executorPoolSize(String as) {
            return select("executorPoolSize", as);
        }

        /**
         * Selecting deleted does not filter on it. Nothing in this file adds a deleted condition
         * automatically, so rows are limited only by what the caller adds through
         * where().deleted().
         */
        public JobRuntimeEntitySql.Select deleted() {
            return select("deleted");
        }

        public JobRuntimeEntitySql.Select deleted(String as) {
            return select("deleted", as);
        }

        public JobRuntimeEntitySql.Select createDate() {
            return select("createDate");
        }

        public JobRuntimeEntitySql.Select createDate(String as) {
            return select("createDate", as);
        }

        public JobRuntimeEntitySql.Select updateDate() {
            return select("updateDate");
        }

        /**
         * Last alias overload of Select; like the others it forwards ("updateDate", as) without
         * inspecting either string.
         */
        public JobRuntimeEntitySql.Select updateDate(String as) {
            return select("updateDate", as);
        }
    }

    /**
     * Insert statement for JobRuntimeEntity. Each property has four forms: a no-argument one that
     * returns the ColumnSegment for further work, one taking a value, and two conditional ones
     * taking a BiPredicate or a Supplier<Boolean>. The last three return the Insert for chaining.
     */
    public static class Insert extends InsertStatement<Insert> {
        /**
         * Public like the Select constructors, so new Insert() and JobRuntimeEntitySql.insert()
         * give equivalent objects.
         */
        public Insert() {
            super(JobRuntimeEntity.class);
        }

        public Insert(String alias) {
            super(JobRuntimeEntity.class, alias);
        }

        /**
         * Returns the ColumnSegment rather than the Insert, so the caller continues on the column
         * object. Its first type argument is Insert, which keeps the owning statement's type
         * attached to the segment.
         */
        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> id() {
            return column("id");
        }

        /**
         * The value is typed Object, so any argument compiles; any conversion to the column's SQL
         * type is left to the inherited column method. A null value is passed through unchanged,
         * and whether it becomes an explicit NULL or is dropped is decided there.
         */
        public JobRuntimeEntitySql.Insert id(Object value) {
            return column("id", value);
        }

        /**
         * BiPredicate form: the predicate, typed over a String and an Object, goes untouched to
         * the three-argument column, which decides how it is applied. A literal null as the second
         * argument does not compile, because both this overload and the Supplier one accept null
         * and neither is more specific; cast the null to one of the two types.
         */
        public JobRuntimeEntitySql.Insert id(Object value, BiPredicate<String, Object> predicate) {
            return column("id", value, predicate);
        }

        /**
         * Supplier<Boolean> form. The compiler picks it for a zero-argument lambda such as () ->
         * flag, while a two-argument lambda such as (k, v) -> v != null picks the BiPredicate
         * overload, so lambda arity alone selects between them.
         */
        public JobRuntimeEntitySql.Insert id(Object value, Supplier<Boolean> predicate) {
            return column("id", value, predicate);
        }

        /**
         * Same shape as id(): the ColumnSegment is returned so the caller can configure the
         * profile column on its own.
         */
        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> profile() {
            return column("profile");
        }

        public JobRuntimeEntitySql.Insert profile(Object value) {
            return column("profile", value);
        }

        public JobRuntimeEntitySql.Insert profile(Object value, BiPredicate<String, Object> predicate) {
            return column("profile", value, predicate);
        }

        public JobRuntimeEntitySql.Insert profile(Object value, Supplier<Boolean> predicate) {
            return column("profile", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> sysId() {
            return column("sysId");
        }

        /**
         * Value forms chain: insert().jobName(a).sysId(b) hands ("jobName", a) and then ("sysId",
         * b) to column, each call returning the Insert type.
         */
        public JobRuntimeEntitySql.Insert sysId(Object value) {
            return column("sysId", value);
        }

        public JobRuntimeEntitySql.Insert sysId(Object value, BiPredicate<String, Object> predicate) {
            return column("sysId", value, predicate);
        }

        public JobRuntimeEntitySql.Insert sysId(Object value, Supplier<Boolean> predicate) {
            return column("sysId", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> jobName() {
            return column("jobName");
        }

        /**
         * Calling jobName(value) twice passes the property to column twice; this class keeps no
         * record of earlier calls and does not merge them.
         */
        public JobRuntimeEntitySql.Insert jobName(Object value) {
            return column("jobName", value);
        }

        public JobRuntimeEntitySql.Insert jobName(Object value, BiPredicate<String, Object> predicate) {
            return column("jobName", value, predicate);
        }

        public JobRuntimeEntitySql.Insert jobName(Object value, Supplier<Boolean> predicate) {
            return column("jobName", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> jobType() {
            return column("jobType");
        }

        public JobRuntimeEntitySql.Insert jobType(Object value) {
            return column("jobType", value);
        }

        public JobRuntimeEntitySql.Insert jobType(Object value, BiPredicate<String, Object> predicate) {
            return column("jobType", value, predicate);
        }

        public JobRuntimeEntitySql.Insert jobType(Object value, Supplier<Boolean> predicate) {
            return column("jobType", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> description() {
            return column("description");
        }

        public JobRuntimeEntitySql.Insert description(Object value) {
            return column("description", value);
        }

        public JobRuntimeEntitySql.Insert description(Object value, BiPredicate<String, Object> predicate) {
            return column("description", value, predicate);
        }

        public JobRuntimeEntitySql.Insert description(Object value, Supplier<Boolean> predicate) {
            return column("description", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> jobParameter() {
            return column("jobParameter");
        }

        public JobRuntimeEntitySql.Insert jobParameter(Object value) {
            return column("jobParameter", value);
        }

        public JobRuntimeEntitySql.Insert jobParameter(Object value, BiPredicate<String, Object> predicate) {
            return column("jobParameter", value, predicate);
        }

        public JobRuntimeEntitySql.Insert jobParameter(Object value, Supplier<Boolean> predicate) {
            return column("jobParameter", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> shardingItems() {
            return column("shardingItems");
        }

        public JobRuntimeEntitySql.Insert shardingItems(Object value) {
            return column("shardingItems", value);
        }

        public JobRuntimeEntitySql.Insert shardingItems(Object value, BiPredicate<String, Object> predicate) {
            return column("shardingItems", value, predicate);
        }

        public JobRuntimeEntitySql.Insert shardingItems(Object value, Supplier<Boolean> predicate) {
            return column("shardingItems", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> vmProcessUid() {
            return column("vmProcessUid");
        }

        /**
         * Any Object is accepted here, including a wrong type such as a Date for a text column; no
         * type check happens in this class.
         */
        public JobRuntimeEntitySql.Insert vmProcessUid(Object value) {
            return column("vmProcessUid", value);
        }

        public JobRuntimeEntitySql.Insert vmProcessUid(Object value, BiPredicate<String, Object> predicate) {
            return column("vmProcessUid", value, predicate);
        }

        public JobRuntimeEntitySql.Insert vmProcessUid(Object value, Supplier<Boolean> predicate) {
            return column("vmProcessUid", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> vmStartTime() {
            return column("vmStartTime");
        }

        public JobRuntimeEntitySql.Insert vmStartTime(Object value) {
            return column("vmStartTime", value);
        }

        public JobRuntimeEntitySql.Insert vmStartTime(Object value, BiPredicate<String, Object> predicate) {
            return column("vmStartTime", value, predicate);
        }

        public JobRuntimeEntitySql.Insert vmStartTime(Object value, Supplier<Boolean> predicate) {
            return column("vmStartTime", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> vmThreadId() {
            return column("vmThreadId");
        }

        public JobRuntimeEntitySql.Insert vmThreadId(Object value) {
            return column("vmThreadId", value);
        }

        public JobRuntimeEntitySql.Insert vmThreadId(Object value, BiPredicate<String, Object> predicate) {
            return column("vmThreadId", value, predicate);
        }

        public JobRuntimeEntitySql.Insert vmThreadId(Object value, Supplier<Boolean> predicate) {
            return column("vmThreadId", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> vmThreadName() {
            return column("vmThreadName");
        }

        public JobRuntimeEntitySql.Insert vmThreadName(Object value) {
            return column("vmThreadName", value);
        }

        public JobRuntimeEntitySql.Insert vmThreadName(Object value, BiPredicate<String, Object> predicate) {
            return column("vmThreadName", value, predicate);
        }

        public JobRuntimeEntitySql.Insert vmThreadName(Object value, Supplier<Boolean> predicate) {
            return column("vmThreadName", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> jobState() {
            return column("jobState");
        }

        /**
         * The value form does not validate the value against any set of allowed states; column
         * receives it as given.
         */
        public JobRuntimeEntitySql.Insert jobState(Object value) {
            return column("jobState", value);
        }

        public JobRuntimeEntitySql.Insert jobState(Object value, BiPredicate<String, Object> predicate) {
            return column("jobState", value, predicate);
        }

        public JobRuntimeEntitySql.Insert jobState(Object value, Supplier<Boolean> predicate) {
            return column("jobState", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> beginTime() {
            return column("beginTime");
        }

        public JobRuntimeEntitySql.Insert beginTime(Object value) {
            return column("beginTime", value);
        }

        public JobRuntimeEntitySql.Insert beginTime(Object value, BiPredicate<String, Object> predicate) {
            return column("beginTime", value, predicate);
        }

        public JobRuntimeEntitySql.Insert beginTime(Object value, Supplier<Boolean> predicate) {
            return column("beginTime", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> endTime() {
            return column("endTime");
        }

        public JobRuntimeEntitySql.Insert endTime(Object value) {
            return column("endTime", value);
        }

        public JobRuntimeEntitySql.Insert endTime(Object value, BiPredicate<String, Object> predicate) {
            return column("endTime", value, predicate);
        }

        public JobRuntimeEntitySql.Insert endTime(Object value, Supplier<Boolean> predicate) {
            return column("endTime", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> message() {
            return column("message");
        }

        public JobRuntimeEntitySql.Insert message(Object value) {
            return column("message", value);
        }

        public JobRuntimeEntitySql.Insert message(Object value, BiPredicate<String, Object> predicate) {
            return column("message", value, predicate);
        }

        public JobRuntimeEntitySql.Insert message(Object value, Supplier<Boolean> predicate) {
            return column("message", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> stackTrace() {
            return column("stackTrace");
        }

        public JobRuntimeEntitySql.Insert stackTrace(Object value) {
            return column("stackTrace", value);
        }

        public JobRuntimeEntitySql.Insert stackTrace(Object value, BiPredicate<String, Object> predicate) {
            return column("stackTrace", value, predicate);
        }

        public JobRuntimeEntitySql.Insert stackTrace(Object value, Supplier<Boolean> predicate) {
            return column("stackTrace", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> jobExecutor() {
            return column("jobExecutor");
        }

        public JobRuntimeEntitySql.Insert jobExecutor(Object value) {
            return column("jobExecutor", value);
        }

        public JobRuntimeEntitySql.Insert jobExecutor(Object value, BiPredicate<String, Object> predicate) {
            return column("jobExecutor", value, predicate);
        }

        public JobRuntimeEntitySql.Insert jobExecutor(Object value, Supplier<Boolean> predicate) {
            return column("jobExecutor", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> jobCron() {
            return column("jobCron");
        }

        public JobRuntimeEntitySql.Insert jobCron(Object value) {
            return column("jobCron", value);
        }

        public JobRuntimeEntitySql.Insert jobCron(Object value, BiPredicate<String, Object> predicate) {
            return column("jobCron", value, predicate);
        }

        public JobRuntimeEntitySql.Insert jobCron(Object value, Supplier<Boolean> predicate) {
            return column("jobCron", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> shardingEnabled() {
            return column("shardingEnabled");
        }

        public JobRuntimeEntitySql.Insert shardingEnabled(Object value) {
            return column("shardingEnabled", value);
        }

        public JobRuntimeEntitySql.Insert shardingEnabled(Object value, BiPredicate<String, Object> predicate) {
            return column("shardingEnabled", value, predicate);
        }

        public JobRuntimeEntitySql.Insert shardingEnabled(Object value, Supplier<Boolean> predicate) {
            return column("shardingEnabled", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        /**
         * No conversion happens here: shardingTotalCount(3) and shardingTotalCount("3") both
         * compile and reach column with an Integer and a String respectively.
         */
        public JobRuntimeEntitySql.Insert shardingTotalCount(Object value) {
            return column("shardingTotalCount", value);
        }

        public JobRuntimeEntitySql.Insert shardingTotalCount(Object value, BiPredicate<String, Object> predicate) {
            return column("shardingTotalCount", value, predicate);
        }

        public JobRuntimeEntitySql.Insert shardingTotalCount(Object value, Supplier<Boolean> predicate) {
            return column("shardingTotalCount", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> shardingItemParameters() {
            return column("shardingItemParameters");
        }

        public JobRuntimeEntitySql.Insert shardingItemParameters(Object value) {
            return column("shardingItemParameters", value);
        }

        public JobRuntimeEntitySql.Insert shardingItemParameters(Object value, BiPredicate<String, Object> predicate) {
            return column("shardingItemParameters", value, predicate);
        }

        public JobRuntimeEntitySql.Insert shardingItemParameters(Object value, Supplier<Boolean> predicate) {
            return column("shardingItemParameters", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> failover() {
            return column("failover");
        }

        public JobRuntimeEntitySql.Insert failover(Object value) {
            return column("failover", value);
        }

        public JobRuntimeEntitySql.Insert failover(Object value, BiPredicate<String, Object> predicate) {
            return column("failover", value, predicate);
        }

        public JobRuntimeEntitySql.Insert failover(Object value, Supplier<Boolean> predicate) {
            return column("failover", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> misfire() {
            return column("misfire");
        }

        public JobRuntimeEntitySql.Insert misfire(Object value) {
            return column("misfire", value);
        }

        public JobRuntimeEntitySql.Insert misfire(Object value, BiPredicate<String, Object> predicate) {
            return column("misfire", value, predicate);
        }

        public JobRuntimeEntitySql.Insert misfire(Object value, Supplier<Boolean> predicate) {
            return column("misfire", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> streamingProcess() {
            return column("streamingProcess");
        }

        public JobRuntimeEntitySql.Insert streamingProcess(Object value) {
            return column("streamingProcess", value);
        }

        public JobRuntimeEntitySql.Insert streamingProcess(Object value, BiPredicate<String, Object> predicate) {
            return column("streamingProcess", value, predicate);
        }

        public JobRuntimeEntitySql.Insert streamingProcess(Object value, Supplier<Boolean> predicate) {
            return column("streamingProcess", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> monitorExecution() {
            return column("monitorExecution");
        }

        public JobRuntimeEntitySql.Insert monitorExecution(Object value) {
            return column("monitorExecution", value);
        }

        public JobRuntimeEntitySql.Insert monitorExecution(Object value, BiPredicate<String, Object> predicate) {
            return column("monitorExecution", value, predicate);
        }

        public JobRuntimeEntitySql.Insert monitorExecution(Object value, Supplier<Boolean> predicate) {
            return column("monitorExecution", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> maxTimeDiffSeconds() {
            return column("maxTimeDiffSeconds");
        }

        /**
         * Argument order matters: the property name is fixed, and the single argument is the
         * value, not an alias as in Select's one-argument overloads.
         */
        public JobRuntimeEntitySql.Insert maxTimeDiffSeconds(Object value) {
            return column("maxTimeDiffSeconds", value);
        }

        public JobRuntimeEntitySql.Insert maxTimeDiffSeconds(Object value, BiPredicate<String, Object> predicate) {
            return column("maxTimeDiffSeconds", value, predicate);
        }

        public JobRuntimeEntitySql.Insert maxTimeDiffSeconds(Object value, Supplier<Boolean> predicate) {
            return column("maxTimeDiffSeconds", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> monitorPort() {
            return column("monitorPort");
        }

        public JobRuntimeEntitySql.Insert monitorPort(Object value) {
            return column("monitorPort", value);
        }

        public JobRuntimeEntitySql.Insert monitorPort(Object value, BiPredicate<String, Object> predicate) {
            return column("monitorPort", value, predicate);
        }

        public JobRuntimeEntitySql.Insert monitorPort(Object value, Supplier<Boolean> predicate) {
            return column("monitorPort", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> jobShardingStrategy() {
            return column("jobShardingStrategy");
        }

        public JobRuntimeEntitySql.Insert jobShardingStrategy(Object value) {
            return column("jobShardingStrategy", value);
        }

        /**
         * The signature wraps over two lines only for length; it is the same BiPredicate overload
         * as for every other property.
         */
        public JobRuntimeEntitySql.Insert jobShardingStrategy(Object value,
                BiPredicate<String, Object> predicate) {
            return column("jobShardingStrategy", value, predicate);
        }

        public JobRuntimeEntitySql.Insert jobShardingStrategy(Object value, Supplier<Boolean> predicate) {
            return column("jobShardingStrategy", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> disabled() {
            return column("disabled");
        }

        public JobRuntimeEntitySql.Insert disabled(Object value) {
            return column("disabled", value);
        }

        public JobRuntimeEntitySql.Insert disabled(Object value, BiPredicate<String, Object> predicate) {
            return column("disabled", value, predicate);
        }

        public JobRuntimeEntitySql.Insert disabled(Object value, Supplier<Boolean> predicate) {
            return column("disabled", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> overwrite() {
            return column("overwrite");
        }

        public JobRuntimeEntitySql.Insert overwrite(Object value) {
            return column("overwrite", value);
        }

        public JobRuntimeEntitySql.Insert overwrite(Object value, BiPredicate<String, Object> predicate) {
            return column("overwrite", value, predicate);
        }

        public JobRuntimeEntitySql.Insert overwrite(Object value, Supplier<Boolean> predicate) {
            return column("overwrite", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> reconcileIntervalMinutes() {
            return column("reconcileIntervalMinutes");
        }

        public JobRuntimeEntitySql.Insert reconcileIntervalMinutes(Object value) {
            return column("reconcileIntervalMinutes", value);
        }

        public JobRuntimeEntitySql.Insert reconcileIntervalMinutes(Object value,
                BiPredicate<String, Object> predicate) {
            return column("reconcileIntervalMinutes", value, predicate);
        }

        public JobRuntimeEntitySql.Insert reconcileIntervalMinutes(Object value, Supplier<Boolean> predicate) {
            return column("reconcileIntervalMinutes", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> jobAttrs() {
            return column("jobAttrs");
        }

        public JobRuntimeEntitySql.Insert jobAttrs(Object value) {
            return column("jobAttrs", value);
        }

        public JobRuntimeEntitySql.Insert jobAttrs(Object value, BiPredicate<String, Object> predicate) {
            return column("jobAttrs", value, predicate);
        }

        public JobRuntimeEntitySql.Insert jobAttrs(Object value, Supplier<Boolean> predicate) {
            return column("jobAttrs", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> jobExceptionHandler() {
            return column("jobExceptionHandler");
        }

        public JobRuntimeEntitySql.Insert jobExceptionHandler(Object value) {
            return column("jobExceptionHandler", value);
        }

        public JobRuntimeEntitySql.Insert jobExceptionHandler(Object value, BiPredicate<String, Object> predicate) {
            return column("jobExceptionHandler", value, predicate);
        }

        public JobRuntimeEntitySql.Insert jobExceptionHandler(Object value, Supplier<Boolean> predicate) {
            return column("jobExceptionHandler", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> executorServiceHandler() {
            return column("executorServiceHandler");
        }

        public JobRuntimeEntitySql.Insert executorServiceHandler(Object value) {
            return column("executorServiceHandler", value);
        }

        public JobRuntimeEntitySql.Insert executorServiceHandler(Object value,
                BiPredicate<String, Object> predicate) {
            return column("executorServiceHandler", value, predicate);
        }

        public JobRuntimeEntitySql.Insert executorServiceHandler(Object value, Supplier<Boolean> predicate) {
            return column("executorServiceHandler", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> executorPoolSize() {
            return column("executorPoolSize");
        }

        /**
         * Like shardingTotalCount, no range check applies here; zero or negative pool sizes pass
         * to column unchanged.
         */
        public JobRuntimeEntitySql.Insert executorPoolSize(Object value) {
            return column("executorPoolSize", value);
        }

        public JobRuntimeEntitySql.Insert executorPoolSize(Object value, BiPredicate<String, Object> predicate) {
            return column("executorPoolSize", value, predicate);
        }

        public JobRuntimeEntitySql.Insert executorPoolSize(Object value, Supplier<Boolean> predicate) {
            return column("executorPoolSize", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> deleted() {
            return column("deleted");
        }

        /**
         * No default is supplied for deleted; if the caller never calls deleted(value), this class
         * contributes no value for that column.
         */
        public JobRuntimeEntitySql.Insert deleted(Object value) {
            return column("deleted", value);
        }

        public JobRuntimeEntitySql.Insert deleted(Object value, BiPredicate<String, Object> predicate) {
            return column("deleted", value, predicate);
        }

        public JobRuntimeEntitySql.Insert deleted(Object value, Supplier<Boolean> predicate) {
            return column("deleted", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> createDate() {
            return column("createDate");
        }

        /**
         * This file never fills createDate or updateDate by itself; a caller that needs them set
         * on insert has to pass the values through these methods.
         */
        public JobRuntimeEntitySql.Insert createDate(Object value) {
            return column("createDate", value);
        }

        public JobRuntimeEntitySql.Insert createDate(Object value, BiPredicate<String, Object> predicate) {
            return column("createDate", value, predicate);
        }

        public JobRuntimeEntitySql.Insert createDate(Object value, Supplier<Boolean> predicate) {
            return column("createDate", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Insert, ?> updateDate() {
            return column("updateDate");
        }

        public JobRuntimeEntitySql.Insert updateDate(Object value) {
            return column("updateDate", value);
        }

        public JobRuntimeEntitySql.Insert updateDate(Object value, BiPredicate<String, Object> predicate) {
            return column("updateDate", value, predicate);
        }

        /**
         * Last conditional overload of Insert; as with the others, the Supplier is passed on
         * unevaluated, so it is the column method that decides if and when get() is called.
         */
        public JobRuntimeEntitySql.Insert updateDate(Object value, Supplier<Boolean> predicate) {
            return column("updateDate", value, predicate);
        }
    }

    /**
     * Update statement for JobRuntimeEntity. It has the same four per-property forms as Insert for
     * the values to assign, and adds a WHERE clause built from this file's And; unlike Select it
     * has no select list, grouping or ordering hooks.
     */
    public static class Update extends UpdateStatement<Update> {
        /**
         * Public constructor, equivalent to JobRuntimeEntitySql.update().
         */
        public Update() {
            super(JobRuntimeEntity.class);
        }

        public Update(String alias) {
            super(JobRuntimeEntity.class, alias);
        }

        /**
         * Supplies the WHERE group as this file's And, owned by the Update and sharing its table,
         * so criteria such as where().id() use the same property shortcuts as a Select.
         */
        @Override
        protected And<JobRuntimeEntitySql.Update> buildWhere() {
            return (new And<JobRuntimeEntitySql.Update>(getThis(), getTable()));
        }

        /**
         * Typed WHERE accessor; the unchecked cast relies on buildWhere above returning an And.
         * Nothing here forces where() to be called before execution, so whether an Update without
         * criteria is accepted is up to the base statement.
         */
        @Override
        public And<JobRuntimeEntitySql.Update> where() {
            return (And<JobRuntimeEntitySql.Update>) super.where();
        }

        /**
         * Property methods on Update set values to assign; they do not restrict rows. To pick the
         * row to change, use where().id() instead of this method.
         */
        public ColumnSegment<JobRuntimeEntitySql.Update, ?> id() {
            return column("id");
        }

        /**
         * Assigns a new value to the key column itself. An Update that should only locate a row by
         * id must put the id in where(), not here.
         */
        public JobRuntimeEntitySql.Update id(Object value) {
            return column("id", value);
        }

        /**
         * Conditional assignment form; see Insert for how the null ambiguity between this and the
         * Supplier overload arises.
         */
        public JobRuntimeEntitySql.Update id(Object value, BiPredicate<String, Object> predicate) {
            return column("id", value, predicate);
        }

        /**
         * Supplier form; the supplier is passed on unevaluated.
         */
        public JobRuntimeEntitySql.Update id(Object value, Supplier<Boolean> predicate) {
            return column("id", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> profile() {
            return column("profile");
        }

        public JobRuntimeEntitySql.Update profile(Object value) {
            return column("profile", value);
        }

        public JobRuntimeEntitySql.Update profile(Object value, BiPredicate<String, Object> predicate) {
            return column("profile", value, predicate);
        }

        public JobRuntimeEntitySql.Update profile(Object value, Supplier<Boolean> predicate) {
            return column("profile", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> sysId() {
            return column("sysId");
        }

        public JobRuntimeEntitySql.Update sysId(Object value) {
            return column("sysId", value);
        }

        public JobRuntimeEntitySql.Update sysId(Object value, BiPredicate<String, Object> predicate) {
            return column("sysId", value, predicate);
        }

        public JobRuntimeEntitySql.Update sysId(Object value, Supplier<Boolean> predicate) {
            return column("sysId", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> jobName() {
            return column("jobName");
        }

        public JobRuntimeEntitySql.Update jobName(Object value) {
            return column("jobName", value);
        }

        public JobRuntimeEntitySql.Update jobName(Object value, BiPredicate<String, Object> predicate) {
            return column("jobName", value, predicate);
        }

        public JobRuntimeEntitySql.Update jobName(Object value, Supplier<Boolean> predicate) {
            return column("jobName", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> jobType() {
            return column("jobType");
        }

        public JobRuntimeEntitySql.Update jobType(Object value) {
            return column("jobType", value);
        }

        public JobRuntimeEntitySql.Update jobType(Object value, BiPredicate<String, Object> predicate) {
            return column("jobType", value, predicate);
        }

        public JobRuntimeEntitySql.Update jobType(Object value, Supplier<Boolean> predicate) {
            return column("jobType", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> description() {
            return column("description");
        }

        public JobRuntimeEntitySql.Update description(Object value) {
            return column("description", value);
        }

        public JobRuntimeEntitySql.Update description(Object value, BiPredicate<String, Object> predicate) {
            return column("description", value, predicate);
        }

        public JobRuntimeEntitySql.Update description(Object value, Supplier<Boolean> predicate) {
            return column("description", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> jobParameter() {
            return column("jobParameter");
        }

        public JobRuntimeEntitySql.Update jobParameter(Object value) {
            return column("jobParameter", value);
        }

        public JobRuntimeEntitySql.Update jobParameter(Object value, BiPredicate<String, Object> predicate) {
            return column("jobParameter", value, predicate);
        }

        public JobRuntimeEntitySql.Update jobParameter(Object value, Supplier<Boolean> predicate) {
            return column("jobParameter", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> shardingItems() {
            return column("shardingItems");
        }

        public JobRuntimeEntitySql.Update shardingItems(Object value) {
            return column("shardingItems", value);
        }

        public JobRuntimeEntitySql.Update shardingItems(Object value, BiPredicate<String, Object> predicate) {
            return column("shardingItems", value, predicate);
        }

        public JobRuntimeEntitySql.Update shardingItems(Object value, Supplier<Boolean> predicate) {
            return column("shardingItems", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> vmProcessUid() {
            return column("vmProcessUid");
        }

        public JobRuntimeEntitySql.Update vmProcessUid(Object value) {
            return column("vmProcessUid", value);
        }

        public JobRuntimeEntitySql.Update vmProcessUid(Object value, BiPredicate<String, Object> predicate) {
            return column("vmProcessUid", value, predicate);
        }

        public JobRuntimeEntitySql.Update vmProcessUid(Object value, Supplier<Boolean> predicate) {
            return column("vmProcessUid", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> vmStartTime() {
            return column("vmStartTime");
        }

        public JobRuntimeEntitySql.Update vmStartTime(Object value) {
            return column("vmStartTime", value);
        }

        public JobRuntimeEntitySql.Update vmStartTime(Object value, BiPredicate<String, Object> predicate) {
            return column("vmStartTime", value, predicate);
        }

        public JobRuntimeEntitySql.Update vmStartTime(Object value, Supplier<Boolean> predicate) {
            return column("vmStartTime", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> vmThreadId() {
            return column("vmThreadId");
        }

        public JobRuntimeEntitySql.Update vmThreadId(Object value) {
            return column("vmThreadId", value);
        }

        public JobRuntimeEntitySql.Update vmThreadId(Object value, BiPredicate<String, Object> predicate) {
            return column("vmThreadId", value, predicate);
        }

        public JobRuntimeEntitySql.Update vmThreadId(Object value, Supplier<Boolean> predicate) {
            return column("vmThreadId", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> vmThreadName() {
            return column("vmThreadName");
        }

        public JobRuntimeEntitySql.Update vmThreadName(Object value) {
            return column("vmThreadName", value);
        }

        public JobRuntimeEntitySql.Update vmThreadName(Object value, BiPredicate<String, Object> predicate) {
            return column("vmThreadName", value, predicate);
        }

        public JobRuntimeEntitySql.Update vmThreadName(Object value, Supplier<Boolean> predicate) {
            return column("vmThreadName", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> jobState() {
            return column("jobState");
        }

        /**
         * Changing jobState through Update touches only that column; other columns keep their
         * stored values unless their own methods are called too.
         */
        public JobRuntimeEntitySql.Update jobState(Object value) {
            return column("jobState", value);
        }

        public JobRuntimeEntitySql.Update jobState(Object value, BiPredicate<String, Object> predicate) {
            return column("jobState", value, predicate);
        }

        public JobRuntimeEntitySql.Update jobState(Object value, Supplier<Boolean> predicate) {
            return column("jobState", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> beginTime() {
            return column("beginTime");
        }

        public JobRuntimeEntitySql.Update beginTime(Object value) {
            return column("beginTime", value);
        }

        public JobRuntimeEntitySql.Update beginTime(Object value, BiPredicate<String, Object> predicate) {
            return column("beginTime", value, predicate);
        }

        public JobRuntimeEntitySql.Update beginTime(Object value, Supplier<Boolean> predicate) {
            return column("beginTime", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> endTime() {
            return column("endTime");
        }

        /**
         * endTime(null) passes a null value on to column; whether that clears the column or leaves
         * it untouched is decided by the base method.
         */
        public JobRuntimeEntitySql.Update endTime(Object value) {
            return column("endTime", value);
        }

        public JobRuntimeEntitySql.Update endTime(Object value, BiPredicate<String, Object> predicate) {
            return column("endTime", value, predicate);
        }

        public JobRuntimeEntitySql.Update endTime(Object value, Supplier<Boolean> predicate) {
            return column("endTime", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> message() {
            return column("message");
        }

        public JobRuntimeEntitySql.Update message(Object value) {
            return column("message", value);
        }

        public JobRuntimeEntitySql.Update message(Object value, BiPredicate<String, Object> predicate) {
            return column("message", value, predicate);
        }

        public JobRuntimeEntitySql.Update message(Object value, Supplier<Boolean> predicate) {
            return column("message", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> stackTrace() {
            return column("stackTrace");
        }

        /**
         * Large text such as a stack trace is passed as given; no truncation happens in this
         * class.
         */
        public JobRuntimeEntitySql.Update stackTrace(Object value) {
            return column("stackTrace", value);
        }

        public JobRuntimeEntitySql.Update stackTrace(Object value, BiPredicate<String, Object> predicate) {
            return column("stackTrace", value, predicate);
        }

        public JobRuntimeEntitySql.Update stackTrace(Object value, Supplier<Boolean> predicate) {
            return column("stackTrace", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> jobExecutor() {
            return column("jobExecutor");
        }

        public JobRuntimeEntitySql.Update jobExecutor(Object value) {
            return column("jobExecutor", value);
        }

        public JobRuntimeEntitySql.Update jobExecutor(Object value, BiPredicate<String, Object> predicate) {
            return column("jobExecutor", value, predicate);
        }

        public JobRuntimeEntitySql.Update jobExecutor(Object value, Supplier<Boolean> predicate) {
            return column("jobExecutor", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> jobCron() {
            return column("jobCron");
        }

        public JobRuntimeEntitySql.Update jobCron(Object value) {
            return column("jobCron", value);
        }

        public JobRuntimeEntitySql.Update jobCron(Object value, BiPredicate<String, Object> predicate) {
            return column("jobCron", value, predicate);
        }

        public JobRuntimeEntitySql.Update jobCron(Object value, Supplier<Boolean> predicate) {
            return column("jobCron", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> shardingEnabled() {
            return column("shardingEnabled");
        }

        public JobRuntimeEntitySql.Update shardingEnabled(Object value) {
            return column("shardingEnabled", value);
        }

        public JobRuntimeEntitySql.Update shardingEnabled(Object value, BiPredicate<String, Object> predicate) {
            return column("shardingEnabled", value, predicate);
        }

        public JobRuntimeEntitySql.Update shardingEnabled(Object value, Supplier<Boolean> predicate) {
            return column("shardingEnabled", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public JobRuntimeEntitySql.Update shardingTotalCount(Object value) {
            return column("shardingTotalCount", value);
        }

        public JobRuntimeEntitySql.Update shardingTotalCount(Object value, BiPredicate<String, Object> predicate) {
            return column("shardingTotalCount", value, predicate);
        }

        public JobRuntimeEntitySql.Update shardingTotalCount(Object value, Supplier<Boolean> predicate) {
            return column("shardingTotalCount", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> shardingItemParameters() {
            return column("shardingItemParameters");
        }

        public JobRuntimeEntitySql.Update shardingItemParameters(Object value) {
            return column("shardingItemParameters", value);
        }

        public JobRuntimeEntitySql.Update shardingItemParameters(Object value, BiPredicate<String, Object> predicate) {
            return column("shardingItemParameters", value, predicate);
        }

        public JobRuntimeEntitySql.Update shardingItemParameters(Object value, Supplier<Boolean> predicate) {
            return column("shardingItemParameters", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> failover() {
            return column("failover");
        }

        public JobRuntimeEntitySql.Update failover(Object value) {
            return column("failover", value);
        }

        public JobRuntimeEntitySql.Update failover(Object value, BiPredicate<String, Object> predicate) {
            return column("failover", value, predicate);
        }

        public JobRuntimeEntitySql.Update failover(Object value, Supplier<Boolean> predicate) {
            return column("failover", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> misfire() {
            return column("misfire");
        }

        /**
         * Value forms accept any Object, so a boolean, a number or a string for misfire all
         * compile alike.
         */
        public JobRuntimeEntitySql.Update misfire(Object value) {
            return column("misfire", value);
        }

        public JobRuntimeEntitySql.Update misfire(Object value, BiPredicate<String, Object> predicate) {
            return column("misfire", value, predicate);
        }

        public JobRuntimeEntitySql.Update misfire(Object value, Supplier<Boolean> predicate) {
            return column("misfire", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> streamingProcess() {
            return column("streamingProcess");
        }

        public JobRuntimeEntitySql.Update streamingProcess(Object value) {
            return column("streamingProcess", value);
        }

        public JobRuntimeEntitySql.Update streamingProcess(Object value, BiPredicate<String, Object> predicate) {
            return column("streamingProcess", value, predicate);
        }

        public JobRuntimeEntitySql.Update streamingProcess(Object value, Supplier<Boolean> predicate) {
            return column("streamingProcess", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> monitorExecution() {
            return column("monitorExecution");
        }

        public JobRuntimeEntitySql.Update monitorExecution(Object value) {
            return column("monitorExecution", value);
        }

        public JobRuntimeEntitySql.Update monitorExecution(Object value, BiPredicate<String, Object> predicate) {
            return column("monitorExecution", value, predicate);
        }

        public JobRuntimeEntitySql.Update monitorExecution(Object value, Supplier<Boolean> predicate) {
            return column("monitorExecution", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> maxTimeDiffSeconds() {
            return column("maxTimeDiffSeconds");
        }

        public JobRuntimeEntitySql.Update maxTimeDiffSeconds(Object value) {
            return column("maxTimeDiffSeconds", value);
        }

        public JobRuntimeEntitySql.Update maxTimeDiffSeconds(Object value, BiPredicate<String, Object> predicate) {
            return column("maxTimeDiffSeconds", value, predicate);
        }

        public JobRuntimeEntitySql.Update maxTimeDiffSeconds(Object value, Supplier<Boolean> predicate) {
            return column("maxTimeDiffSeconds", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> monitorPort() {
            return column("monitorPort");
        }

        public JobRuntimeEntitySql.Update monitorPort(Object value) {
            return column("monitorPort", value);
        }

        public JobRuntimeEntitySql.Update monitorPort(Object value, BiPredicate<String, Object> predicate) {
            return column("monitorPort", value, predicate);
        }

        public JobRuntimeEntitySql.Update monitorPort(Object value, Supplier<Boolean> predicate) {
            return column("monitorPort", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> jobShardingStrategy() {
            return column("jobShardingStrategy");
        }

        public JobRuntimeEntitySql.Update jobShardingStrategy(Object value) {
            return column("jobShardingStrategy", value);
        }

        public JobRuntimeEntitySql.Update jobShardingStrategy(Object value,
                BiPredicate<String, Object> predicate) {
            return column("jobShardingStrategy", value, predicate);
        }

        public JobRuntimeEntitySql.Update jobShardingStrategy(Object value, Supplier<Boolean> predicate) {
            return column("jobShardingStrategy", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> disabled() {
            return column("disabled");
        }

        public JobRuntimeEntitySql.Update disabled(Object value) {
            return column("disabled", value);
        }

        public JobRuntimeEntitySql.Update disabled(Object value, BiPredicate<String, Object> predicate) {
            return column("disabled", value, predicate);
        }

        public JobRuntimeEntitySql.Update disabled(Object value, Supplier<Boolean> predicate) {
            return column("disabled", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> overwrite() {
            return column("overwrite");
        }

        public JobRuntimeEntitySql.Update overwrite(Object value) {
            return column("overwrite", value);
        }

        public JobRuntimeEntitySql.Update overwrite(Object value, BiPredicate<String, Object> predicate) {
            return column("overwrite", value, predicate);
        }

        public JobRuntimeEntitySql.Update overwrite(Object value, Supplier<Boolean> predicate) {
            return column("overwrite", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> reconcileIntervalMinutes() {
            return column("reconcileIntervalMinutes");
        }

        public JobRuntimeEntitySql.Update reconcileIntervalMinutes(Object value) {
            return column("reconcileIntervalMinutes", value);
        }

        public JobRuntimeEntitySql.Update reconcileIntervalMinutes(Object value,
                BiPredicate<String, Object> predicate) {
            return column("reconcileIntervalMinutes", value, predicate);
        }

        public JobRuntimeEntitySql.Update reconcileIntervalMinutes(Object value, Supplier<Boolean> predicate) {
            return column("reconcileIntervalMinutes", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> jobAttrs() {
            return column("jobAttrs");
        }

        public JobRuntimeEntitySql.Update jobAttrs(Object value) {
            return column("jobAttrs", value);
        }

        public JobRuntimeEntitySql.Update jobAttrs(Object value, BiPredicate<String, Object> predicate) {
            return column("jobAttrs", value, predicate);
        }

        public JobRuntimeEntitySql.Update jobAttrs(Object value, Supplier<Boolean> predicate) {
            return column("jobAttrs", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> jobExceptionHandler() {
            return column("jobExceptionHandler");
        }

        public JobRuntimeEntitySql.Update jobExceptionHandler(Object value) {
            return column("jobExceptionHandler", value);
        }

        public JobRuntimeEntitySql.Update jobExceptionHandler(Object value, BiPredicate<String, Object> predicate) {
            return column("jobExceptionHandler", value, predicate);
        }

        public JobRuntimeEntitySql.Update jobExceptionHandler(Object value, Supplier<Boolean> predicate) {
            return column("jobExceptionHandler", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> executorServiceHandler() {
            return column("executorServiceHandler");
        }

        public JobRuntimeEntitySql.Update executorServiceHandler(Object value) {
            return column("executorServiceHandler", value);
        }

        public JobRuntimeEntitySql.Update executorServiceHandler(Object value,
                BiPredicate<String, Object> predicate) {
            return column("executorServiceHandler", value, predicate);
        }

        public JobRuntimeEntitySql.Update executorServiceHandler(Object value, Supplier<Boolean> predicate) {
            return column("executorServiceHandler", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> executorPoolSize() {
            return column("executorPoolSize");
        }

        public JobRuntimeEntitySql.Update executorPoolSize(Object value) {
            return column("executorPoolSize", value);
        }

        public JobRuntimeEntitySql.Update executorPoolSize(Object value, BiPredicate<String, Object> predicate) {
            return column("executorPoolSize", value, predicate);
        }

        public JobRuntimeEntitySql.Update executorPoolSize(Object value, Supplier<Boolean> predicate) {
            return column("executorPoolSize", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> deleted() {
            return column("deleted");
        }

        /**
         * Marking rows as deleted this way is an ordinary update of the deleted column; nothing
         * else in this file reacts to it.
         */
        public JobRuntimeEntitySql.Update deleted(Object value) {
            return column("deleted", value);
        }

        public JobRuntimeEntitySql.Update deleted(Object value, BiPredicate<String, Object> predicate) {
            return column("deleted", value, predicate);
        }

        public JobRuntimeEntitySql.Update deleted(Object value, Supplier<Boolean> predicate) {
            return column("deleted", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> createDate() {
            return column("createDate");
        }

        public JobRuntimeEntitySql.Update createDate(Object value) {
            return column("createDate", value);
        }

        public JobRuntimeEntitySql.Update createDate(Object value, BiPredicate<String, Object> predicate) {
            return column("createDate", value, predicate);
        }

        public JobRuntimeEntitySql.Update createDate(Object value, Supplier<Boolean> predicate) {
            return column("createDate", value, predicate);
        }

        public ColumnSegment<JobRuntimeEntitySql.Update, ?> updateDate() {
            return column("updateDate");
        }

        /**
         * updateDate is not set automatically on Update by anything in this file; callers that
         * rely on it must pass the value here.
         */
        public JobRuntimeEntitySql.Update updateDate(Object value) {
            return column("updateDate", value);
        }

        public JobRuntimeEntitySql.Update updateDate(Object value, BiPredicate<String, Object> predicate) {
            return column("updateDate", value, predicate);
        }

        /**
         * Last member of Update; together with where() it completes the statement surface, and no
         * delete or select methods exist on this class.
         */
        public JobRuntimeEntitySql.Update updateDate(Object value, Supplier<Boolean> predicate) {
            return column("updateDate", value, predicate);
        }
    }

    /**
     * Delete statement for JobRuntimeEntity. It overrides only the WHERE hook and accessor, so row
     * selection is the whole of its builder surface in this file.
     */
    public static class Delete extends DeleteStatement<Delete> {
        /**
         * Public constructor, equivalent to JobRuntimeEntitySql.delete().
         */
        public Delete() {
            super(JobRuntimeEntity.class);
        }

        public Delete(String alias) {
            super(JobRuntimeEntity.class, alias);
        }

        /**
         * Supplies the WHERE group as this file's And with the Delete as owner, so property
         * shortcuts like where().jobName() are available here as in Select and Update.
         */
        @Override
        protected And<JobRuntimeEntitySql.Delete> buildWhere() {
            return (new And<JobRuntimeEntitySql.Delete>(getThis(), getTable()));
        }

        /**
         * The cast relies on buildWhere returning an And. Nothing in this class requires criteria,
         * so a Delete with no where() calls carries no WHERE group from this file.
         */
        @Override
        public And<JobRuntimeEntitySql.Delete> where() {
            return (And<JobRuntimeEntitySql.Delete>) super.where();
        }
    }

    /**
     * Select-list segment with property shortcuts. Its type O is the statement or join that owns
     * it, and each shortcut returns SelectCol<O>, so several columns can be listed in one chain.
     * Unlike Select it has no alias overloads.
     */
    public static class SelectCol<O extends Segment<O>> extends SelectSegment<O, SelectCol<O>> {
        /**
         * The table bound is TableSegment<? extends TableSegment<?>>, narrower than the
         * TableSegment<?> taken by GroupBy and OrderBy; callers pass getTable() of the owning
         * statement or join.
         */
        public SelectCol(O owner, TableSegment<? extends TableSegment<?>> table) {
            super(owner, table);
        }

        /**
         * Adds id through the inherited column(String) and returns this segment type, not the
         * owner; getting back to the statement needs whatever the base segment offers.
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

        /**
         * The column is resolved against the table given to the constructor, so a SelectCol built
         * for a Join names the joined table's jobName, not the outer select's.
         */
        public SelectCol<O> jobName() {
            return column("jobName");
        }

        public SelectCol<O> jobType() {
            return column("jobType");
        }

        public SelectCol<O> description() {
            return column("description");
        }

        public SelectCol<O> jobParameter() {
            return column("jobParameter");
        }

        public SelectCol<O> shardingItems() {
            return column("shardingItems");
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

        /**
         * Shortcut order decides the order names reach column, as with Select.
         */
        public SelectCol<O> message() {
            return column("message");
        }

        public SelectCol<O> stackTrace() {
            return column("stackTrace");
        }

        public SelectCol<O> jobExecutor() {
            return column("jobExecutor");
        }

        public SelectCol<O> jobCron() {
            return column("jobCron");
        }

        public SelectCol<O> shardingEnabled() {
            return column("shardingEnabled");
        }

        public SelectCol<O> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public SelectCol<O> shardingItemParameters() {
            return column("shardingItemParameters");
        }

        public SelectCol<O> failover() {
            return column("failover");
        }

        public SelectCol<O> misfire() {
            return column("misfire");
        }

        public SelectCol<O> streamingProcess() {
            return column("streamingProcess");
        }

        public SelectCol<O> monitorExecution() {
            return column("monitorExecution");
        }

        public SelectCol<O> maxTimeDiffSeconds() {
            return column("maxTimeDiffSeconds");
        }

        public SelectCol<O> monitorPort() {
            return column("monitorPort");
        }

        public SelectCol<O> jobShardingStrategy() {
            return column("jobShardingStrategy");
        }

        public SelectCol<O> disabled() {
            return column("disabled");
        }

        public SelectCol<O> overwrite() {
            return column("overwrite");
        }

        public SelectCol<O> reconcileIntervalMinutes() {
            return column("reconcileIntervalMinutes");
        }

        public SelectCol<O> jobAttrs() {
            return column("jobAttrs");
        }

        public SelectCol<O> jobExceptionHandler() {
            return column("jobExceptionHandler");
        }

        public SelectCol<O> executorServiceHandler() {
            return column("executorServiceHandler");
        }

        public SelectCol<O> executorPoolSize() {
            return column("executorPoolSize");
        }

        public SelectCol<O> deleted() {
            return column("deleted");
        }

        public SelectCol<O> createDate() {
            return column("createDate");
        }

        /**
         * Last shortcut of SelectCol; the string matches the method name like all the others here.
         */
        public SelectCol<O> updateDate() {
            return column("updateDate");
        }
    }

    /**
     * Join onto JobRuntimeEntity from an outer select O. It mirrors Select, with its own select
     * list, criteria, grouping and ordering hooks typed with Join<O> as owner, and adds on() for
     * the join condition.
     */
    public static class Join<O extends SelectStatement<O>> extends JoinSegment<O, Join<O>> {
        /**
         * Entity-class join target; this is the constructor the builder lambda below uses.
         */
        public Join(O owner, TextNode conj, Class<?> table, String as) {
            super(owner, conj, table, as);
        }

        /**
         * Subquery join target: the table is another SelectStatement rather than an entity class.
         * builder() never calls this constructor, so a subquery join has to be created with new
         * directly.
         */
        public Join(O owner, TextNode conj, SelectStatement<?> table, String as) {
            super(owner, conj, table, as);
        }

        /**
         * Returns a JoinBuilder as a lambda over (statement, conj, as). It always creates a Join
         * on JobRuntimeEntity.class with the given outer statement, connecting text node and
         * alias.
         */
        public static <O extends SelectStatement<O>> JoinBuilder<O, JobRuntimeEntitySql.Join<O>> builder() {
            return (statement, conj, as) -> (new JobRuntimeEntitySql.Join<O>(statement, conj, JobRuntimeEntity.class,
                    as));
        }

        /**
         * Supplies a SelectCol owned by this Join and bound to the joined table, so columns listed
         * through the join refer to JobRuntimeEntity under the join's alias segment.
         */
        @Override
        protected JobRuntimeEntitySql.SelectCol<JobRuntimeEntitySql.Join<O>> buildSelect() {
            return (new JobRuntimeEntitySql.SelectCol<JobRuntimeEntitySql.Join<O>>(getThis(), getTable()));
        }

        /**
         * Supplies this file's And for the join's own criteria, owned by the Join and sharing its
         * table.
         */
        @Override
        protected And<JobRuntimeEntitySql.Join<O>> buildWhere() {
            return (new And<JobRuntimeEntitySql.Join<O>>(getThis(), getTable()));
        }

        /**
         * Supplies this file's GroupBy for the join, enabling groupBy() shortcuts on the joined
         * table.
         */
        @Override
        protected JobRuntimeEntitySql.GroupBy<JobRuntimeEntitySql.Join<O>> buildGroupBy() {
            return (new GroupBy<JobRuntimeEntitySql.Join<O>>(getThis(), getTable()));
        }

        /**
         * Supplies this file's OrderBy for the join, enabling orderBy() shortcuts on the joined
         * table.
         */
        @Override
        protected OrderBy<JobRuntimeEntitySql.Join<O>> buildOrderBy() {
            return (new OrderBy<JobRuntimeEntitySql.Join<O>>(getThis(), getTable()));
        }

        /**
         * Typed access to the ON group. The cast holds only if the object super.on() returns is
         * this file's And; buildWhere is the only override here that produces one for a Join. The
         * shortcuts only name JobRuntimeEntity properties.
         */
        @Override
        public And<JobRuntimeEntitySql.Join<O>> on() {
            return (And<JobRuntimeEntitySql.Join<O>>) super.on();
        }

        /**
         * Typed WHERE accessor for the join, cast on the same assumption as in Select.
         */
        @Override
        public And<JobRuntimeEntitySql.Join<O>> where() {
            return (And<JobRuntimeEntitySql.Join<O>>) super.where();
        }

        /**
         * Typed select-list accessor; the cast relies on buildSelect above returning a SelectCol.
         */
        @Override
        public JobRuntimeEntitySql.SelectCol<JobRuntimeEntitySql.Join<O>> select() {
            return (JobRuntimeEntitySql.SelectCol<JobRuntimeEntitySql.Join<O>>) super.select();
        }

        /**
         * Typed GROUP BY accessor; the cast relies on buildGroupBy returning this file's GroupBy.
         */
        @Override
        public GroupBy<JobRuntimeEntitySql.Join<O>> groupBy() {
            return (JobRuntimeEntitySql.GroupBy<JobRuntimeEntitySql.Join<O>>) super.groupBy();
        }

        /**
         * HAVING is cast to And with no matching hook overridden here; it succeeds only if the
         * base builds it as an And of this file.
         */
        @Override
        public And<JobRuntimeEntitySql.Join<O>> having() {
            return (And<JobRuntimeEntitySql.Join<O>>) super.having();
        }

        /**
         * Typed ORDER BY accessor backed by buildOrderBy above.
         */
        @Override
        public OrderBy<JobRuntimeEntitySql.Join<O>> orderBy() {
            return (OrderBy<JobRuntimeEntitySql.Join<O>>) super.orderBy();
        }

        /**
         * Adds the joined table's id to the select list and returns the Join. If the outer select
         * also lists id, both result columns share that label unless one uses the alias overload.
         */
        public JobRuntimeEntitySql.Join<O> id() {
            return select("id");
        }

        /**
         * Alias form: id("runtimeId") passes ("id", "runtimeId") to select, which is one way to
         * avoid the clash described for id().
         */
        public JobRuntimeEntitySql.Join<O> id(String as) {
            return select("id", as);
        }

        public JobRuntimeEntitySql.Join<O> profile() {
            return select("profile");
        }

        public JobRuntimeEntitySql.Join<O> profile(String as) {
            return select("profile", as);
        }

        public JobRuntimeEntitySql.Join<O> sysId() {
            return select("sysId");
        }

        public JobRuntimeEntitySql.Join<O> sysId(String as) {
            return select("sysId", as);
        }

        public JobRuntimeEntitySql.Join<O> jobName() {
            return select("jobName");
        }

        public JobRuntimeEntitySql.Join<O> jobName(String as) {
            return select("jobName", as);
        }

        public JobRuntimeEntitySql.Join<O> jobType() {
            return select("jobType");
        }

        public JobRuntimeEntitySql.Join<O> jobType(String as) {
            return select("jobType", as);
        }

        public JobRuntimeEntitySql.Join<O> description() {
            return select("description");
        }

        public JobRuntimeEntitySql.Join<O> description(String as) {
            return select("description", as);
        }

        public JobRuntimeEntitySql.Join<O> jobParameter() {
            return select("jobParameter");
        }

        public JobRuntimeEntitySql.Join<O> jobParameter(String as) {
            return select("jobParameter", as);
        }

        public JobRuntimeEntitySql.Join<O> shardingItems() {
            return select("shardingItems");
        }

        public JobRuntimeEntitySql.Join<O> shardingItems(String as) {
            return select("shardingItems", as);
        }

        public JobRuntimeEntitySql.Join<O> vmProcessUid() {
            return select("vmProcessUid");
        }

        public JobRuntimeEntitySql.Join<O> vmProcessUid(String as) {
            return select("vmProcessUid", as);
        }

        /**
         * Shortcut on the join behaves like Select's, but against the joined table segment rather
         * than the outer statement's.
         */
        public JobRuntimeEntitySql.Join<O> vmStartTime() {
            return select("vmStartTime");
        }

        public JobRuntimeEntitySql.Join<O> vmStartTime(String as) {
            return select("vmStartTime", as);
        }

        public JobRuntimeEntitySql.Join<O> vmThreadId() {
            return select("vmThreadId");
        }

        public JobRuntimeEntitySql.Join<O> vmThreadId(String as) {
            return select("vmThreadId", as);
        }

        public JobRuntimeEntitySql.Join<O> vmThreadName() {
            return select("vmThreadName");
        }

        public JobRuntimeEntitySql.Join<O> vmThreadName(String as) {
            return select("vmThreadName", as);
        }

        public JobRuntimeEntitySql.Join<O> jobState() {
            return select("jobState");
        }

        public JobRuntimeEntitySql.Join<O> jobState(String as) {
            return select("jobState", as);
        }

        public JobRuntimeEntitySql.Join<O> beginTime() {
            return select("beginTime");
        }

        public JobRuntimeEntitySql.Join<O> beginTime(String as) {
            return select("beginTime", as);
        }

        public JobRuntimeEntitySql.Join<O> endTime() {
            return select("endTime");
        }

        public JobRuntimeEntitySql.Join<O> endTime(String as) {
            return select("endTime", as);
        }

        public JobRuntimeEntitySql.Join<O> message() {
            return select("message");
        }

        public JobRuntimeEntitySql.Join<O> message(String as) {
            return select("message", as);
        }

        public JobRuntimeEntitySql.Join<O> stackTrace() {
            return select("stackTrace");
        }

        public JobRuntimeEntitySql.Join<O> stackTrace(String as) {
            return select("stackTrace", as);
        }

        public JobRuntimeEntitySql.Join<O> jobExecutor() {
            return select("jobExecutor");
        }

        public JobRuntimeEntitySql.Join<O> jobExecutor(String as) {
            return select("jobExecutor", as);
        }

        public JobRuntimeEntitySql.Join<O> jobCron() {
            return select("jobCron");
        }

        public JobRuntimeEntitySql.Join<O> jobCron(String as) {
            return select("jobCron", as);
        }

        public JobRuntimeEntitySql.Join<O> shardingEnabled() {
            return select("shardingEnabled");
        }

        public JobRuntimeEntitySql.Join<O> shardingEnabled(String as) {
            return select("shardingEnabled", as);
        }

        public JobRuntimeEntitySql.Join<O> shardingTotalCount() {
            return select("shardingTotalCount");
        }

        public JobRuntimeEntitySql.Join<O> shardingTotalCount(String as) {
            return select("shardingTotalCount", as);
        }

        public JobRuntimeEntitySql.Join<O> shardingItemParameters() {
            return select("shardingItemParameters");
        }

        public JobRuntimeEntitySql.Join<O> shardingItemParameters(String as) {
            return select("shardingItemParameters", as);
        }

        public JobRuntimeEntitySql.Join<O> failover() {
            return select("failover");
        }

        public JobRuntimeEntitySql.Join<O> failover(String as) {
            return select("failover", as);
        }

        public JobRuntimeEntitySql.Join<O> misfire() {
            return select("misfire");
        }

        public JobRuntimeEntitySql.Join<O> misfire(String as) {
            return select("misfire", as);
        }

        public JobRuntimeEntitySql.Join<O> streamingProcess() {
            return select("streamingProcess");
        }

        public JobRuntimeEntitySql.Join<O> streamingProcess(String as) {
            return select("streamingProcess", as);
        }

        public JobRuntimeEntitySql.Join<O> monitorExecution() {
            return select("monitorExecution");
        }

        public JobRuntimeEntitySql.Join<O> monitorExecution(String as) {
            return select("monitorExecution", as);
        }

        public JobRuntimeEntitySql.Join<O> maxTimeDiffSeconds() {
            return select("maxTimeDiffSeconds");
        }

        public JobRuntimeEntitySql.Join<O> maxTimeDiffSeconds(String as) {
            return select("maxTimeDiffSeconds", as);
        }

        public JobRuntimeEntitySql.Join<O> monitorPort() {
            return select("monitorPort");
        }

        public JobRuntimeEntitySql.Join<O> monitorPort(String as) {
            return select("monitorPort", as);
        }

        public JobRuntimeEntitySql.Join<O> jobShardingStrategy() {
            return select("jobShardingStrategy");
        }

        public JobRuntimeEntitySql.Join<O> jobShardingStrategy(String as) {
            return select("jobShardingStrategy", as);
        }

        public JobRuntimeEntitySql.Join<O> disabled() {
            return select("disabled");
        }

        public JobRuntimeEntitySql.Join<O> disabled(String as) {
            return select("disabled", as);
        }

        public JobRuntimeEntitySql.Join<O> overwrite() {
            return select("overwrite");
        }

        public JobRuntimeEntitySql.Join<O> overwrite(String as) {
            return select("overwrite", as);
        }

        public JobRuntimeEntitySql.Join<O> reconcileIntervalMinutes() {
            return select("reconcileIntervalMinutes");
        }

        public JobRuntimeEntitySql.Join<O> reconcileIntervalMinutes(String as) {
            return select("reconcileIntervalMinutes", as);
        }

        public JobRuntimeEntitySql.Join<O> jobAttrs() {
            return select("jobAttrs");
        }

        public JobRuntimeEntitySql.Join<O> jobAttrs(String as) {
            return select("jobAttrs", as);
        }

        public JobRuntimeEntitySql.Join<O> jobExceptionHandler() {
            return select("jobExceptionHandler");
        }

        public JobRuntimeEntitySql.Join<O> jobExceptionHandler(String as) {
            return select("jobExceptionHandler", as);
        }

        public JobRuntimeEntitySql.Join<O> executorServiceHandler() {
            return select("executorServiceHandler");
        }

        public JobRuntimeEntitySql.Join<O> executorServiceHandler(String as) {
            return select("executorServiceHandler", as);
        }

        public JobRuntimeEntitySql.Join<O> executorPoolSize() {
            return select("executorPoolSize");
        }

        public JobRuntimeEntitySql.Join<O> executorPoolSize(String as) {
            return select("executorPoolSize", as);
        }

        public JobRuntimeEntitySql.Join<O> deleted() {
            return select("deleted");
        }

        public JobRuntimeEntitySql.Join<O> deleted(String as) {
            return select("deleted", as);
        }

        public JobRuntimeEntitySql.Join<O> createDate() {
            return select("createDate");
        }

        public JobRuntimeEntitySql.Join<O> createDate(String as) {
            return select("createDate", as);
        }

        public JobRuntimeEntitySql.Join<O> updateDate() {
            return select("updateDate");
        }

        /**
         * Last member of Join; the alias string is forwarded without checks, as in every alias
         * overload in this file.
         */
        public JobRuntimeEntitySql.Join<O> updateDate(String as) {
            return select("updateDate", as);
        }
    }

    /**
     * Grouping segment with property shortcuts; O is the owning statement or join, and each
     * shortcut returns GroupBy<O> so several grouping columns can be chained.
     */
    public static class GroupBy<O extends Segment<O>> extends GroupBySegment<O, GroupBy<O>> {
        /**
         * Accepts any TableSegment<?>; owners pass their own getTable(), which ties grouped names
         * to their table.
         */
        public GroupBy(O owner, TableSegment<?> table) {
            super(owner, table);
        }

        /**
         * Adds id as a grouping column through the inherited column(String).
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

        public GroupBy<O> jobType() {
            return column("jobType");
        }

        public GroupBy<O> description() {
            return column("description");
        }

        public GroupBy<O> jobParameter() {
            return column("jobParameter");
        }

        public GroupBy<O> shardingItems() {
            return column("shardingItems");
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
         * Grouping by jobState and then by jobType hands the names to column in that order; this
         * class does not reorder them.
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

        public GroupBy<O> jobExecutor() {
            return column("jobExecutor");
        }

        public GroupBy<O> jobCron() {
            return column("jobCron");
        }

        public GroupBy<O> shardingEnabled() {
            return column("shardingEnabled");
        }

        public GroupBy<O> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public GroupBy<O> shardingItemParameters() {
            return column("shardingItemParameters");
        }

        public GroupBy<O> failover() {
            return column("failover");
        }

        public GroupBy<O> misfire() {
            return column("misfire");
        }

        public GroupBy<O> streamingProcess() {
            return column("streamingProcess");
        }

        public GroupBy<O> monitorExecution() {
            return column("monitorExecution");
        }

        public GroupBy<O> maxTimeDiffSeconds() {
            return column("maxTimeDiffSeconds");
        }

        public GroupBy<O> monitorPort() {
            return column("monitorPort");
        }

        public GroupBy<O> jobShardingStrategy() {
            return column("jobShardingStrategy");
        }

        public GroupBy<O> disabled() {
            return column("disabled");
        }

        public GroupBy<O> overwrite() {
            return column("overwrite");
        }

        public GroupBy<O> reconcileIntervalMinutes() {
            return column("reconcileIntervalMinutes");
        }

        public GroupBy<O> jobAttrs() {
            return column("jobAttrs");
        }

        public GroupBy<O> jobExceptionHandler() {
            return column("jobExceptionHandler");
        }

        public GroupBy<O> executorServiceHandler() {
            return column("executorServiceHandler");
        }

        public GroupBy<O> executorPoolSize() {
            return column("executorPoolSize");
        }

        public GroupBy<O> deleted() {
            return column("deleted");
        }

        public GroupBy<O> createDate() {
            return column("createDate");
        }

        /**
         * Last GroupBy shortcut; like the rest, it takes no argument and cannot be made
         * conditional here.
         */
        public GroupBy<O> updateDate() {
            return column("updateDate");
        }
    }

    /**
     * Ordering segment with property shortcuts; O is the owner and each shortcut returns
     * OrderBy<O> for chaining.
     */
    public static class OrderBy<O extends Segment<O>> extends OrderBySegment<O, OrderBy<O>> {
        /**
         * Same constructor shape as GroupBy, taking the owner and its table segment.
         */
        public OrderBy(O owner, TableSegment<?> table) {
            super(owner, table);
        }

        /**
         * Names id as a sort key; ascending or descending is not chosen in this file, so any
         * direction comes from the base segment.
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

        public OrderBy<O> jobType() {
            return column("jobType");
        }

        public OrderBy<O> description() {
            return column("description");
        }

        public OrderBy<O> jobParameter() {
            return column("jobParameter");
        }

        public OrderBy<O> shardingItems() {
            return column("shardingItems");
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

        public OrderBy<O> jobState() {
            return column("jobState");
        }

        /**
         * Sort keys reach column in call order, so orderBy().beginTime().id() puts beginTime ahead
         * of id as a key.
         */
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

        public OrderBy<O> jobExecutor() {
            return column("jobExecutor");
        }

        public OrderBy<O> jobCron() {
            return column("jobCron");
        }

        public OrderBy<O> shardingEnabled() {
            return column("shardingEnabled");
        }

        public OrderBy<O> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public OrderBy<O> shardingItemParameters() {
            return column("shardingItemParameters");
        }

        public OrderBy<O> failover() {
            return column("failover");
        }

        public OrderBy<O> misfire() {
            return column("misfire");
        }

        public OrderBy<O> streamingProcess() {
            return column("streamingProcess");
        }

        public OrderBy<O> monitorExecution() {
            return column("monitorExecution");
        }

        public OrderBy<O> maxTimeDiffSeconds() {
            return column("maxTimeDiffSeconds");
        }

        public OrderBy<O> monitorPort() {
            return column("monitorPort");
        }

        public OrderBy<O> jobShardingStrategy() {
            return column("jobShardingStrategy");
        }

        public OrderBy<O> disabled() {
            return column("disabled");
        }

        public OrderBy<O> overwrite() {
            return column("overwrite");
        }

        public OrderBy<O> reconcileIntervalMinutes() {
            return column("reconcileIntervalMinutes");
        }

        public OrderBy<O> jobAttrs() {
            return column("jobAttrs");
        }

        public OrderBy<O> jobExceptionHandler() {
            return column("jobExceptionHandler");
        }

        public OrderBy<O> executorServiceHandler() {
            return column("executorServiceHandler");
        }

        public OrderBy<O> executorPoolSize() {
            return column("executorPoolSize");
        }

        public OrderBy<O> deleted() {
            return column("deleted");
        }

        public OrderBy<O> createDate() {
            return column("createDate");
        }

        /**
         * Last OrderBy shortcut, forwarding "updateDate" like the others.
         */
        public OrderBy<O> updateDate() {
            return column("updateDate");
        }
    }

    /**
     * Criteria group whose shortcuts return a CriterionSegment for one property. and() and or()
     * create nested groups, and O records the parent's type so nesting depth shows in the generic
     * type.
     */
    public static class And<O extends Segment<O>> extends AndSegment<O, And<O>> {
        /**
         * The type parameter T only constrains the table argument; owner and table go straight to
         * AndSegment.
         */
        public <T extends TableSegment<?>> And(O owner, T table) {
            super(owner, table);
        }

        /**
         * Creates a child And whose owner is this group and whose table is shared, registers it
         * here, and returns the child so further criteria land inside it. Nesting shows in the
         * type: where() on Select gives And<Select>, and .and() on that gives And<And<Select>>.
         */
        @Override
        public JobRuntimeEntitySql.And<JobRuntimeEntitySql.And<O>> and() {
            JobRuntimeEntitySql.And<JobRuntimeEntitySql.And<O>> x = new JobRuntimeEntitySql.And<JobRuntimeEntitySql.And<O>>(
                    getThis(), getTable());
            // Registration happens before the child is returned, so the child is attached even if
            // the caller adds nothing to it; how an empty group is rendered is up to the base
            // classes.
            addCriterion(new CriterionSegment<>(getThis(), x));
            // Returns the child, not this group; a later call on the returned object affects the
            // nested group, not its parent.
            return x;
        }

        /**
         * Same pattern as and() but the child is this file's Or; where().or() yields
         * Or<And<Select>>, whose own and() and or() continue the nesting.
         */
        @Override
        public JobRuntimeEntitySql.Or<JobRuntimeEntitySql.And<O>> or() {
            JobRuntimeEntitySql.Or<JobRuntimeEntitySql.And<O>> x = new JobRuntimeEntitySql.Or<JobRuntimeEntitySql.And<O>>(
                    getThis(), getTable());
            // The child is wrapped in a CriterionSegment owned by this group before being added,
            // so it takes its place among this group's criteria in call order.
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Returns a CriterionSegment for id owned by this And, so the condition on id is chosen on
         * that segment rather than here.
         */
        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> id() {
            return column("id");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> profile() {
            return column("profile");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> sysId() {
            return column("sysId");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> jobName() {
            return column("jobName");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> jobType() {
            return column("jobType");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> description() {
            return column("description");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> jobParameter() {
            return column("jobParameter");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> shardingItems() {
            return column("shardingItems");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> vmProcessUid() {
            return column("vmProcessUid");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> vmStartTime() {
            return column("vmStartTime");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> vmThreadId() {
            return column("vmThreadId");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> vmThreadName() {
            return column("vmThreadName");
        }

        /**
         * Each call creates a condition on jobState in this group; calling it twice yields two
         * conditions, with no merging in this class.
         */
        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> jobState() {
            return column("jobState");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> beginTime() {
            return column("beginTime");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> endTime() {
            return column("endTime");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> message() {
            return column("message");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> stackTrace() {
            return column("stackTrace");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> jobExecutor() {
            return column("jobExecutor");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> jobCron() {
            return column("jobCron");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> shardingEnabled() {
            return column("shardingEnabled");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> shardingItemParameters() {
            return column("shardingItemParameters");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> failover() {
            return column("failover");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> misfire() {
            return column("misfire");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> streamingProcess() {
            return column("streamingProcess");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> monitorExecution() {
            return column("monitorExecution");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> maxTimeDiffSeconds() {
            return column("maxTimeDiffSeconds");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> monitorPort() {
            return column("monitorPort");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> jobShardingStrategy() {
            return column("jobShardingStrategy");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> disabled() {
            return column("disabled");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> overwrite() {
            return column("overwrite");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> reconcileIntervalMinutes() {
            return column("reconcileIntervalMinutes");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> jobAttrs() {
            return column("jobAttrs");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> jobExceptionHandler() {
            return column("jobExceptionHandler");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> executorServiceHandler() {
            return column("executorServiceHandler");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> executorPoolSize() {
            return column("executorPoolSize");
        }

        /**
         * Filtering on deleted is never added for the caller; a query that should skip deleted
         * rows needs where().deleted() with the wanted condition.
         */
        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> deleted() {
            return column("deleted");
        }

        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> createDate() {
            return column("createDate");
        }

        /**
         * Last And shortcut; its returned segment is typed with And<O> as owner, matching every
         * other shortcut here.
         */
        public CriterionSegment<JobRuntimeEntitySql.And<O>, ?> updateDate() {
            return column("updateDate");
        }
    }

    /**
     * Alternative group mirroring And: the same property shortcuts, plus and() and or() that nest
     * a child group under this one.
     */
    public static class Or<O extends Segment<O>> extends OrSegment<O, Or<O>> {
        /**
         * Constructor shape matches And, passing owner and table to OrSegment.
         */
        public <T extends TableSegment<?>> Or(O owner, T table) {
            super(owner, table);
        }

        /**
         * Creates a child And under this Or, registers it as one criterion of this group and
         * returns it; for example where().or().and() has type And<Or<And<Select>>>.
         */
        @Override
        public JobRuntimeEntitySql.And<JobRuntimeEntitySql.Or<O>> and() {
            JobRuntimeEntitySql.And<JobRuntimeEntitySql.Or<O>> x = new JobRuntimeEntitySql.And<JobRuntimeEntitySql.Or<O>>(
                    getThis(), getTable());
            // As in And, the child is added before it is returned, so it stays attached even if
            // left empty.
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Child Or under this Or, registered and returned in the same order as and() above.
         */
        @Override
        public JobRuntimeEntitySql.Or<JobRuntimeEntitySql.Or<O>> or() {
            JobRuntimeEntitySql.Or<JobRuntimeEntitySql.Or<O>> x = new JobRuntimeEntitySql.Or<JobRuntimeEntitySql.Or<O>>(
                    getThis(), getTable());
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Returns a CriterionSegment for id owned by this Or; the condition itself is set on that
         * segment.
         */
        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> id() {
            return column("id");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> profile() {
            return column("profile");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> sysId() {
            return column("sysId");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> jobName() {
            return column("jobName");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> jobType() {
            return column("jobType");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> description() {
            return column("description");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> jobParameter() {
            return column("jobParameter");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> shardingItems() {
            return column("shardingItems");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> vmProcessUid() {
            return column("vmProcessUid");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> vmStartTime() {
            return column("vmStartTime");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> vmThreadId() {
            return column("vmThreadId");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> vmThreadName() {
            return column("vmThreadName");
        }

        /**
         * Conditions on jobState made here belong to this Or group, not to the enclosing And,
         * because the segment's owner is this group.
         */
        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> jobState() {
            return column("jobState");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> beginTime() {
            return column("beginTime");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> endTime() {
            return column("endTime");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> message() {
            return column("message");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> stackTrace() {
            return column("stackTrace");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> jobExecutor() {
            return column("jobExecutor");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> jobCron() {
            return column("jobCron");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> shardingEnabled() {
            return column("shardingEnabled");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> shardingItemParameters() {
            return column("shardingItemParameters");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> failover() {
            return column("failover");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> misfire() {
            return column("misfire");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> streamingProcess() {
            return column("streamingProcess");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> monitorExecution() {
            return column("monitorExecution");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> maxTimeDiffSeconds() {
            return column("maxTimeDiffSeconds");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> monitorPort() {
            return column("monitorPort");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> jobShardingStrategy() {
            return column("jobShardingStrategy");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> disabled() {
            return column("disabled");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> overwrite() {
            return column("overwrite");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> reconcileIntervalMinutes() {
            return column("reconcileIntervalMinutes");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> jobAttrs() {
            return column("jobAttrs");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> jobExceptionHandler() {
            return column("jobExceptionHandler");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> executorServiceHandler() {
            return column("executorServiceHandler");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> executorPoolSize() {
            return column("executorPoolSize");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> deleted() {
            return column("deleted");
        }

        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> createDate() {
            return column("createDate");
        }

        /**
         * Last Or shortcut; as everywhere in this file, the property name is a plain string
         * checked only when the base code resolves it.
         */
        public CriterionSegment<JobRuntimeEntitySql.Or<O>, ?> updateDate() {
            return column("updateDate");
        }
    }
}
