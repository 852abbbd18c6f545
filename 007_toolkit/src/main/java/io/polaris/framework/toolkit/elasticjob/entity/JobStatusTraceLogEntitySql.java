/*
 * Builds typed SQL statements and clause segments for JobStatusTraceLogEntity as a fluent API on
 * top of the io.polaris.core.jdbc statement classes. The static factories at the top create
 * Select, Insert, Update and Delete statements, or a JoinBuilder that makes Join segments bound to
 * the entity class. Each statement overrides the inherited build hooks so that its select-list,
 * where, group-by and order-by segments are the local SelectCol, And, GroupBy and OrderBy types.
 * Those types carry the eleven generated methods, each of which passes one fixed name string such
 * as "jobName" to the inherited column or select call. And and Or can nest inside each other to
 * any depth, and each child group is owned by the segment that created it.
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
 * Silences the unchecked-cast warnings raised by the many narrowing casts below, such as
 * (SelectCol<Select>) super.select(); it also hides every other compiler warning in this file, so
 * new code added here gets no warnings either.
 */
@SuppressWarnings("all")
public class JobStatusTraceLogEntitySql {
    /**
     * Generic entry point for joining this entity into another query. O is inferred from the
     * caller's statement type, so the Join segment it produces is typed with that statement as its
     * owner. The work is delegated to Join.builder(), which fixes the joined entity class to
     * JobStatusTraceLogEntity.
     */
    public static <O extends SelectStatement<O>> JoinBuilder<O, Join<O>> join() {
        return Join.builder();
    }

    /**
     * Creates a query without an alias; the overload below hands its alias string straight to the
     * Select constructor, and neither factory checks it for null or emptiness.
     */
    public static Select select() {
        return new Select();
    }

    public static Select select(String alias) {
        return new Select(alias);
    }

    /**
     * Insert factories follow the same pattern: each call returns a new, independent statement, so
     * statements are never shared between callers.
     */
    public static Insert insert() {
        return new Insert();
    }

    public static Insert insert(String alias) {
        return new Insert(alias);
    }

    public static Update update() {
        return new Update();
    }

    public static Update update(String alias) {
        return new Update(alias);
    }

    /**
     * Delete has no column methods; the only thing a caller can add to it is the where() condition
     * group.
     */
    public static Delete delete() {
        return new Delete();
    }

    public static Delete delete(String alias) {
        return new Delete(alias);
    }


    /**
     * Query over JobStatusTraceLogEntity. Passing Select itself as the type argument of
     * SelectStatement lets the inherited fluent methods return Select instead of the base type, so
     * chains keep access to the eleven column methods below.
     */
    public static class Select extends SelectStatement<Select> {

        /**
         * Both constructors pass the entity class to SelectStatement; the alias version also
         * forwards the alias unchanged.
         */
        public Select() {
            super(JobStatusTraceLogEntity.class);
        }

        public Select(String alias) {
            super(JobStatusTraceLogEntity.class, alias);
        }

        /**
         * Factory hook override: the select-list segment becomes a SelectCol that holds this
         * statement (via getThis()) as owner and shares this statement's table.
         */
        @Override
        protected SelectCol<Select> buildSelect() {
            return new SelectCol<>(getThis(), getTable());
        }

        /**
         * Condition groups for this statement are built as And over the same table, which gives
         * the result of where() its typed column methods.
         */
        @Override
        protected And<Select> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Group-by and order-by segments are built the same way, each with this statement as owner
         * and the same table.
         */
        @Override
        protected GroupBy<Select> buildGroupBy() {
            return new GroupBy<>(getThis(), getTable());
        }

        @Override
        protected OrderBy<Select> buildOrderBy() {
            return new OrderBy<>(getThis(), getTable());
        }

        /**
         * Narrowing override. The cast succeeds only if the inherited select() returns the segment
         * created by buildSelect above. If buildSelect were changed to return another type, this
         * line would fail at runtime with ClassCastException rather than at compile time.
         */
        @Override
        public SelectCol<Select> select() {
            return (SelectCol<Select>) super.select();
        }

        /**
         * Same narrowing for the where group; it relies on buildWhere returning an And.
         */
        @Override
        public And<Select> where() {
            return (And<Select>) super.where();
        }

        @Override
        public GroupBy<Select> groupBy() {
            return (GroupBy<Select>) super.groupBy();
        }

        /**
         * Having is narrowed to And as well, so it offers the same typed column methods as
         * where(); the cast succeeds only if the inherited having() yields an And.
         */
        @Override
        public And<Select> having() {
            return (And<Select>) super.having();
        }

        /**
         * Order-by narrowing, paired with buildOrderBy above in the same way as select() and
         * buildSelect.
         */
        @Override
        public OrderBy<Select> orderBy() {
            return (OrderBy<Select>) super.orderBy();
        }

        /**
         * Adds the fixed name "id" through the inherited select(String) and returns the Select so
         * that more columns can be chained. The other ten names below repeat this pattern with
         * their own strings.
         */
        public Select id() {
            return select("id");
        }

        /**
         * The alias overload forwards both strings to select(String, String); the alias is passed
         * through without any check.
         */
        public Select id(String alias) {
            return select("id", alias);
        }

        public Select jobName() {
            return select("jobName");
        }

        public Select jobName(String alias) {
            return select("jobName", alias);
        }

        public Select originalTaskId() {
            return select("originalTaskId");
        }

        public Select originalTaskId(String alias) {
            return select("originalTaskId", alias);
        }

        public Select taskId() {
            return select("taskId");
        }

        public Select taskId(String alias) {
            return select("taskId", alias);
        }

        /**
         * Two-method pattern for "slaveId": one overload with no alias and one with an alias.
         */
        public Select slaveId() {
            return select("slaveId");
        }

        public Select slaveId(String alias) {
            return select("slaveId", alias);
        }

        public Select source() {
            return select("source");
        }

        public Select source(String alias) {
            return select("source", alias);
        }

        public Select executionType() {
            return select("executionType");
        }

        public Select executionType(String alias) {
            return select("executionType", alias);
        }

        /**
         * "shardingItem" follows the same pair; only the name string differs.
         */
        public Select shardingItem() {
            return select("shardingItem");
        }

        public Select shardingItem(String alias) {
            return select("shardingItem", alias);
        }

        public Select state() {
            return select("state");
        }

        public Select state(String alias) {
            return select("state", alias);
        }

        public Select message() {
            return select("message");
        }

        public Select message(String alias) {
            return select("message", alias);
        }

        /**
         * Last generated pair; any new entity name would need its own pair here, plus matching
         * methods in Insert, Update, SelectCol, Join, GroupBy, OrderBy, And and Or.
         */
        public Select creationTime() {
            return select("creationTime");
        }

        public Select creationTime(String alias) {
            return select("creationTime", alias);
        }

    }


    /**
     * Insert statement. Each of the eleven names gets four methods: a bare one that returns the
     * column segment, and three that attach a value, either unconditionally or together with a
     * BiPredicate<String, Object> or a Supplier<Boolean>.
     */
    public static class Insert extends InsertStatement<Insert> {


        /**
         * The constructors hand the entity class and the optional alias to InsertStatement.
         */
        public Insert() {
            super(JobStatusTraceLogEntity.class);
        }

        public Insert(String alias) {
            super(JobStatusTraceLogEntity.class, alias);
        }

        /**
         * Returns the ColumnSegment rather than the Insert, so the caller keeps working on that
         * column instead of going back to the statement.
         */
        public ColumnSegment<Insert, ?> id() {
            return column("id");
        }

        /**
         * Value setter: forwards "id" and the value unchanged. The parameter type is Object, so
         * nothing here checks the value against the entity's field type.
         */
        public Insert id(Object value) {
            return column("id", value);
        }

        /**
         * Conditional variant: the predicate is passed along with the name and value, and this
         * method never calls it itself. Whatever evaluates it belongs to the inherited column
         * method.
         */
        public Insert id(Object value, BiPredicate<String, Object> predicate) {
            return column("id", value, predicate);
        }

        /**
         * Supplier variant for conditions that need neither name nor value. A zero-argument lambda
         * selects this overload and a two-argument lambda selects the BiPredicate one. A bare null
         * as the third argument matches both, so the call does not compile.
         */
        public Insert id(Object value, Supplier<Boolean> predicate) {
            return column("id", value, predicate);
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
         * Same four methods for "originalTaskId"; only the string literal differs from the "id"
         * group.
         */
        public ColumnSegment<Insert, ?> originalTaskId() {
            return column("originalTaskId");
        }

        public Insert originalTaskId(Object value) {
            return column("originalTaskId", value);
        }

        public Insert originalTaskId(Object value, BiPredicate<String, Object> predicate) {
            return column("originalTaskId", value, predicate);
        }

        public Insert originalTaskId(Object value, Supplier<Boolean> predicate) {
            return column("originalTaskId", value, predicate);
        }

        public ColumnSegment<Insert, ?> taskId() {
            return column("taskId");
        }

        public Insert taskId(Object value) {
            return column("taskId", value);
        }

        public Insert taskId(Object value, BiPredicate<String, Object> predicate) {
            return column("taskId", value, predicate);
        }

        public Insert taskId(Object value, Supplier<Boolean> predicate) {
            return column("taskId", value, predicate);
        }

        public ColumnSegment<Insert, ?> slaveId() {
            return column("slaveId");
        }

        public Insert slaveId(Object value) {
            return column("slaveId", value);
        }

        public Insert slaveId(Object value, BiPredicate<String, Object> predicate) {
            return column("slaveId", value, predicate);
        }

        public Insert slaveId(Object value, Supplier<Boolean> predicate) {
            return column("slaveId", value, predicate);
        }

        /**
         * The "source" methods forward the literal "source" exactly as written in the other
         * groups.
         */
        public ColumnSegment<Insert, ?> source() {
            return column("source");
        }

        public Insert source(Object value) {
            return column("source", value);
        }

        public Insert source(Object value, BiPredicate<String, Object> predicate) {
            return column("source", value, predicate);
        }

        public Insert source(Object value, Supplier<Boolean> predicate) {
            return column("source", value, predicate);
        }

        public ColumnSegment<Insert, ?> executionType() {
            return column("executionType");
        }

        public Insert executionType(Object value) {
            return column("executionType", value);
        }

        public Insert executionType(Object value, BiPredicate<String, Object> predicate) {
            return column("executionType", value, predicate);
        }

        public Insert executionType(Object value, Supplier<Boolean> predicate) {
            return column("executionType", value, predicate);
        }

        public ColumnSegment<Insert, ?> shardingItem() {
            return column("shardingItem");
        }

        /**
         * The value for "shardingItem" is also taken as Object, so a number or a string are both
         * accepted here, and any conversion is left to the inherited code.
         */
        public Insert shardingItem(Object value) {
            return column("shardingItem", value);
        }

        public Insert shardingItem(Object value, BiPredicate<String, Object> predicate) {
            return column("shardingItem", value, predicate);
        }

        public Insert shardingItem(Object value, Supplier<Boolean> predicate) {
            return column("shardingItem", value, predicate);
        }

        public ColumnSegment<Insert, ?> state() {
            return column("state");
        }

        public Insert state(Object value) {
            return column("state", value);
        }

        public Insert state(Object value, BiPredicate<String, Object> predicate) {
            return column("state", value, predicate);
        }

        /**
         * As with every Supplier overload, the predicate object is stored or evaluated by
         * column(...), not by this method.
         */
        public Insert state(Object value, Supplier<Boolean> predicate) {
            return column("state", value, predicate);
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

        public ColumnSegment<Insert, ?> creationTime() {
            return column("creationTime");
        }

        /**
         * The "creationTime" value is passed unchanged as Object; this class does not turn it into
         * any date or time type.
         */
        public Insert creationTime(Object value) {
            return column("creationTime", value);
        }

        public Insert creationTime(Object value, BiPredicate<String, Object> predicate) {
            return column("creationTime", value, predicate);
        }

        /**
         * Last generated group for Insert; new columns must be added with all four overloads to
         * match the existing ones.
         */
        public Insert creationTime(Object value, Supplier<Boolean> predicate) {
            return column("creationTime", value, predicate);
        }

    }

    /**
     * Update statement. Its column methods mirror Insert's four-per-name pattern and record a
     * column with its value, while where() supplies the row condition group.
     */
    public static class Update extends UpdateStatement<Update> {


        /**
         * The constructors pass the entity class and the optional alias to UpdateStatement.
         */
        public Update() {
            super(JobStatusTraceLogEntity.class);
        }

        public Update(String alias) {
            super(JobStatusTraceLogEntity.class, alias);
        }


        /**
         * Condition groups are built as And over this statement's table, exactly as in Select and
         * Delete.
         */
        @Override
        protected And<Update> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Narrowing cast that succeeds only if the inherited where() returns the And built by
         * buildWhere.
         */
        @Override
        public And<Update> where() {
            return (And<Update>) super.where();
        }

        /**
         * The bare form returns the ColumnSegment typed with Update as owner, for configuring that
         * column directly.
         */
        public ColumnSegment<Update, ?> id() {
            return column("id");
        }

        public Update id(Object value) {
            return column("id", value);

        }

        /**
         * The predicate is passed through without being called, as in Insert.
         */
        public Update id(Object value, BiPredicate<String, Object> predicate) {
            return column("id", value, predicate);
        }

        /**
         * A zero-argument lambda selects this overload, while null as the third argument is
         * ambiguous between the two predicate overloads and does not compile.
         */
        public Update id(Object value, Supplier<Boolean> predicate) {
            return column("id", value, predicate);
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

        public ColumnSegment<Update, ?> originalTaskId() {
            return column("originalTaskId");
        }

        public Update originalTaskId(Object value) {
            return column("originalTaskId", value);

        }

        public Update originalTaskId(Object value, BiPredicate<String, Object> predicate) {
            return column("originalTaskId", value, predicate);
        }

        public Update originalTaskId(Object value, Supplier<Boolean> predicate) {
            return column("originalTaskId", value, predicate);
        }

        public ColumnSegment<Update, ?> taskId() {
            return column("taskId");
        }

        /**
         * "taskId" and "originalTaskId" are separate names here, each with its own four methods.
         */
        public Update taskId(Object value) {
            return column("taskId", value);

        }

        public Update taskId(Object value, BiPredicate<String, Object> predicate) {
            return column("taskId", value, predicate);
        }

        public Update taskId(Object value, Supplier<Boolean> predicate) {
            return column("taskId", value, predicate);
        }

        public ColumnSegment<Update, ?> slaveId() {
            return column("slaveId");
        }

        public Update slaveId(Object value) {
            return column("slaveId", value);

        }

        public Update slaveId(Object value, BiPredicate<String, Object> predicate) {
            return column("slaveId", value, predicate);
        }

        public Update slaveId(Object value, Supplier<Boolean> predicate) {
            return column("slaveId", value, predicate);
        }

        public ColumnSegment<Update, ?> source() {
            return column("source");
        }

        public Update source(Object value) {
            return column("source", value);

        }

        public Update source(Object value, BiPredicate<String, Object> predicate) {
            return column("source", value, predicate);
        }

        public Update source(Object value, Supplier<Boolean> predicate) {
            return column("source", value, predicate);
        }

        public ColumnSegment<Update, ?> executionType() {
            return column("executionType");
        }

        public Update executionType(Object value) {
            return column("executionType", value);

        }

        public Update executionType(Object value, BiPredicate<String, Object> predicate) {
            return column("executionType", value, predicate);
        }

        public Update executionType(Object value, Supplier<Boolean> predicate) {
            return column("executionType", value, predicate);
        }

        public ColumnSegment<Update, ?> shardingItem() {
            return column("shardingItem");
        }

        /**
         * Like Insert, the update value for "shardingItem" is an Object, and no type is enforced
         * in this class.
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

        public ColumnSegment<Update, ?> state() {
            return column("state");
        }

        public Update state(Object value) {
            return column("state", value);

        }

        public Update state(Object value, BiPredicate<String, Object> predicate) {
            return column("state", value, predicate);
        }

        public Update state(Object value, Supplier<Boolean> predicate) {
            return column("state", value, predicate);
        }

        public ColumnSegment<Update, ?> message() {
            return column("message");
        }

        /**
         * Setter for "message"; the value is forwarded unchanged, with no length or null check
         * here.
         */
        public Update message(Object value) {
            return column("message", value);

        }

        public Update message(Object value, BiPredicate<String, Object> predicate) {
            return column("message", value, predicate);
        }

        public Update message(Object value, Supplier<Boolean> predicate) {
            return column("message", value, predicate);
        }

        public ColumnSegment<Update, ?> creationTime() {
            return column("creationTime");
        }

        public Update creationTime(Object value) {
            return column("creationTime", value);

        }

        public Update creationTime(Object value, BiPredicate<String, Object> predicate) {
            return column("creationTime", value, predicate);
        }

        /**
         * Last generated Update method; the groups above are the complete set of names this
         * statement can set.
         */
        public Update creationTime(Object value, Supplier<Boolean> predicate) {
            return column("creationTime", value, predicate);
        }

    }

    /**
     * Delete statement with no column methods; the only thing it exposes is the typed where()
     * group.
     */
    public static class Delete extends DeleteStatement<Delete> {

        /**
         * The constructors pass the entity class and the optional alias to DeleteStatement.
         */
        public Delete() {
            super(JobStatusTraceLogEntity.class);
        }

        public Delete(String alias) {
            super(JobStatusTraceLogEntity.class, alias);
        }

        /**
         * The where group is an And over this statement's table, as in Select and Update.
         */
        @Override
        protected And<Delete> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Narrowing cast paired with buildWhere above; changing either one alone can break the
         * cast at runtime.
         */
        @Override
        public And<Delete> where() {
            return (And<Delete>) super.where();
        }

    }

    /**
     * Select-list segment with one method per name. It is generic in its owner O, so the same
     * class serves both Select and Join, as their buildSelect overrides show.
     */
    public static class SelectCol<O extends Segment<O>> extends SelectSegment<O, SelectCol<O>> {

        /**
         * The owner is the statement or join that created this segment; the table is the one the
         * names are resolved against.
         */
        public SelectCol(O owner, TableSegment<? extends TableSegment<?>> table) {
            super(owner, table);
        }

        /**
         * The inherited column call returns the base segment type, so the cast restores
         * SelectCol<O> for chaining. It succeeds only if that call returns a SelectCol.
         */
        public SelectCol<O> id() {
            return (SelectCol<O>) column("id");
        }

        public SelectCol<O> jobName() {
            return (SelectCol<O>) column("jobName");
        }

        public SelectCol<O> originalTaskId() {
            return (SelectCol<O>) column("originalTaskId");
        }

        public SelectCol<O> taskId() {
            return (SelectCol<O>) column("taskId");
        }

        public SelectCol<O> slaveId() {
            return (SelectCol<O>) column("slaveId");
        }

        public SelectCol<O> source() {
            return (SelectCol<O>) column("source");
        }

        public SelectCol<O> executionType() {
            return (SelectCol<O>) column("executionType");
        }

        /**
         * Same cast-and-return pattern for "shardingItem"; only the literal differs.
         */
        public SelectCol<O> shardingItem() {
            return (SelectCol<O>) column("shardingItem");
        }

        public SelectCol<O> state() {
            return (SelectCol<O>) column("state");
        }

        public SelectCol<O> message() {
            return (SelectCol<O>) column("message");
        }

        /**
         * Last select-list name.
         */
        public SelectCol<O> creationTime() {
            return (SelectCol<O>) column("creationTime");
        }

    }

    /**
     * Join segment for this entity, owned by the outer statement O. It overrides the same build
     * hooks as Select, so its own select, where, group-by and order-by parts use the typed local
     * segments.
     */
    public static class Join<O extends SelectStatement<O>> extends JoinSegment<O, Join<O>> {

        /**
         * This constructor joins the entity class under an alias; builder() below always uses this
         * one.
         */
        public Join(O owner, TextNode conj, Class<?> entityClass, String alias) {
            super(owner, conj, entityClass, alias);
        }

        /**
         * This constructor joins another SelectStatement under an alias instead of an entity
         * class; nothing in this class calls it.
         */
        public Join(O owner, TextNode conj, SelectStatement<?> select, String alias) {
            super(owner, conj, select, alias);
        }

        /**
         * Implements JoinBuilder with a lambda that takes the outer statement, the conj TextNode
         * and the alias. Each call creates a new Join bound to JobStatusTraceLogEntity, so one
         * builder can serve several joins.
         */
        public static <O extends SelectStatement<O>> JoinBuilder<O, Join<O>> builder() {
            return (statement, conj, alias) -> new Join<>(statement, conj, JobStatusTraceLogEntity.class, alias);
        }

        /**
         * The select list of the join gets the join itself as owner, so chaining inside it returns
         * to the Join<O> and not directly to the outer statement.
         */
        @Override
        protected SelectCol<Join<O>> buildSelect() {
            return new SelectCol<>(getThis(), getTable());
        }

        /**
         * Where groups for the join are And segments over the join's own table.
         */
        @Override
        protected And<Join<O>> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        @Override
        protected GroupBy<Join<O>> buildGroupBy() {
            return new GroupBy<>(getThis(), getTable());
        }

        @Override
        protected OrderBy<Join<O>> buildOrderBy() {
            return new OrderBy<>(getThis(), getTable());
        }

        /**
         * on() is narrowed to And just like where(), so the join condition gets the same typed
         * column methods. The cast succeeds only if the inherited on() returns an And.
         */
        @Override
        public And<Join<O>> on() {
            return (And<Join<O>>) super.on();
        }

        @Override
        public And<Join<O>> where() {
            return (And<Join<O>>) super.where();
        }

        @Override
        public SelectCol<Join<O>> select() {
            return (SelectCol<Join<O>>) super.select();
        }

        @Override
        public GroupBy<Join<O>> groupBy() {
            return (GroupBy<Join<O>>) super.groupBy();
        }

        /**
         * Having is narrowed to And too, under the same condition as on() and where().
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
         * Adds "id" to the join's select list through the inherited select and returns Join<O>, so
         * chaining stays on the join.
         */
        public Join<O> id() {
            return select("id");
        }

        /**
         * The alias is forwarded to select(String, String) unchanged.
         */
        public Join<O> id(String alias) {
            return select("id", alias);
        }

        public Join<O> jobName() {
            return select("jobName");
        }

        public Join<O> jobName(String alias) {
            return select("jobName", alias);
        }

        public Join<O> originalTaskId() {
            return select("originalTaskId");
        }

        public Join<O> originalTaskId(String alias) {
            return select("originalTaskId", alias);
        }

        public Join<O> taskId() {
            return select("taskId");
        }

        public Join<O> taskId(String alias) {
            return select("taskId", alias);
        }

        public Join<O> slaveId() {
            return select("slaveId");
        }

        public Join<O> slaveId(String alias) {
            return select("slaveId", alias);
        }

        public Join<O> source() {
            return select("source");
        }

        public Join<O> source(String alias) {
            return select("source", alias);
        }

        public Join<O> executionType() {
            return select("executionType");
        }

        public Join<O> executionType(String alias) {
            return select("executionType", alias);
        }

        /**
         * Same pair for "shardingItem", returning the join for chaining.
         */
        public Join<O> shardingItem() {
            return select("shardingItem");
        }

        public Join<O> shardingItem(String alias) {
            return select("shardingItem", alias);
        }

        public Join<O> state() {
            return select("state");
        }

        public Join<O> state(String alias) {
            return select("state", alias);
        }

        public Join<O> message() {
            return select("message");
        }

        public Join<O> message(String alias) {
            return select("message", alias);
        }

        public Join<O> creationTime() {
            return select("creationTime");
        }

        /**
         * Last generated Join method.
         */
        public Join<O> creationTime(String alias) {
            return select("creationTime", alias);
        }

    }

    /**
     * Group-by segment with one method per name, generic in its owner so both Select and Join can
     * use it.
     */
    public static class GroupBy<O extends Segment<O>> extends GroupBySegment<O, GroupBy<O>> {

        public GroupBy(O owner, TableSegment<?> table) {
            super(owner, table);
        }

        /**
         * Narrows the inherited column result back to GroupBy<O>; the cast succeeds only if that
         * call returns a GroupBy.
         */
        public GroupBy<O> id() {
            return (GroupBy<O>) column("id");
        }

        public GroupBy<O> jobName() {
            return (GroupBy<O>) column("jobName");
        }

        public GroupBy<O> originalTaskId() {
            return (GroupBy<O>) column("originalTaskId");
        }

        public GroupBy<O> taskId() {
            return (GroupBy<O>) column("taskId");
        }

        public GroupBy<O> slaveId() {
            return (GroupBy<O>) column("slaveId");
        }

        public GroupBy<O> source() {
            return (GroupBy<O>) column("source");
        }

        public GroupBy<O> executionType() {
            return (GroupBy<O>) column("executionType");
        }

        public GroupBy<O> shardingItem() {
            return (GroupBy<O>) column("shardingItem");
        }

        public GroupBy<O> state() {
            return (GroupBy<O>) column("state");
        }

        public GroupBy<O> message() {
            return (GroupBy<O>) column("message");
        }

        /**
         * Last group-by name.
         */
        public GroupBy<O> creationTime() {
            return (GroupBy<O>) column("creationTime");
        }

    }

    /**
     * Order-by segment built the same way as GroupBy. No direction is chosen in this class, so
     * anything beyond the column name comes from the inherited OrderBySegment API.
     */
    public static class OrderBy<O extends Segment<O>> extends OrderBySegment<O, OrderBy<O>> {


        public OrderBy(O owner, TableSegment<?> table) {
            super(owner, table);
        }

        /**
         * Same narrowing cast as GroupBy, for chaining order-by columns.
         */
        public OrderBy<O> id() {
            return (OrderBy<O>) column("id");
        }

        public OrderBy<O> jobName() {
            return (OrderBy<O>) column("jobName");
        }

        public OrderBy<O> originalTaskId() {
            return (OrderBy<O>) column("originalTaskId");
        }

        public OrderBy<O> taskId() {
            return (OrderBy<O>) column("taskId");
        }

        public OrderBy<O> slaveId() {
            return (OrderBy<O>) column("slaveId");
        }

        public OrderBy<O> source() {
            return (OrderBy<O>) column("source");
        }

        public OrderBy<O> executionType() {
            return (OrderBy<O>) column("executionType");
        }

        public OrderBy<O> shardingItem() {
            return (OrderBy<O>) column("shardingItem");
        }

        public OrderBy<O> state() {
            return (OrderBy<O>) column("state");
        }

        public OrderBy<O> message() {
            return (OrderBy<O>) column("message");
        }

        /**
         * Last order-by name.
         */
        public OrderBy<O> creationTime() {
            return (OrderBy<O>) column("creationTime");
        }

    }

    /**
     * Condition group used for where, having and on. Its owner type O records what the group
     * belongs to, so nested groups get types such as And<And<Select>>.
     */
    public static class And<O extends Segment<O>> extends AndSegment<O, And<O>> {

        /**
         * Generic constructor that accepts any TableSegment subtype and keeps it as the table
         * shared by nested groups.
         */
        public <T extends TableSegment<?>> And(O owner, T table) {
            super(owner, table);
        }

        /**
         * Creates a nested And that shares this group's table and has this group as owner,
         * registers it through a CriterionSegment, and returns it. For example, select().where()
         * gives an And<Select>, and calling and() on it gives an And<And<Select>>. Because x
         * itself is registered before it is returned, conditions added to it afterwards go to that
         * same object.
         */
        @Override
        public And<And<O>> and() {
            And<And<O>> x = new And<>(getThis(), getTable());
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Same steps for an Or subgroup: select().where().or() gives an Or<And<Select>> registered
         * inside this And.
         */
        @Override
        public Or<And<O>> or() {
            Or<And<O>> x = new Or<>(getThis(), getTable());
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Starts a criterion on "id". The returned CriterionSegment is typed with And<O> as its
         * owner, so the condition belongs to this group.
         */
        public CriterionSegment<And<O>, ?> id() {
            return column("id");
        }

        public CriterionSegment<And<O>, ?> jobName() {
            return column("jobName");
        }

        public CriterionSegment<And<O>, ?> originalTaskId() {
            return column("originalTaskId");
        }

        public CriterionSegment<And<O>, ?> taskId() {
            return column("taskId");
        }

        public CriterionSegment<And<O>, ?> slaveId() {
            return column("slaveId");
        }

        public CriterionSegment<And<O>, ?> source() {
            return column("source");
        }

        public CriterionSegment<And<O>, ?> executionType() {
            return column("executionType");
        }

        /**
         * Criterion on "shardingItem", created through the same inherited column call.
         */
        public CriterionSegment<And<O>, ?> shardingItem() {
            return column("shardingItem");
        }

        public CriterionSegment<And<O>, ?> state() {
            return column("state");
        }

        public CriterionSegment<And<O>, ?> message() {
            return column("message");
        }

        /**
         * Last criterion name for And.
         */
        public CriterionSegment<And<O>, ?> creationTime() {
            return column("creationTime");
        }

    }

    /**
     * Or counterpart of And, with the same nesting methods and the same eleven criterion names.
     */
    public static class Or<O extends Segment<O>> extends OrSegment<O, Or<O>> {

        /**
         * Keeps the owner and the table used by the subgroups created below.
         */
        public <T extends TableSegment<?>> Or(O owner, T table) {
            super(owner, table);
        }

        /**
         * Nested And inside this Or: it shares the table, is owned by this Or and is registered
         * before being returned, giving types such as And<Or<And<Select>>> for deeper chains.
         */
        @Override
        public And<Or<O>> and() {
            And<Or<O>> x = new And<>(getThis(), getTable());
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Nested Or inside this Or, registered the same way; the depth of nesting is limited only
         * by how far callers chain.
         */
        @Override
        public Or<Or<O>> or() {
            Or<Or<O>> x = new Or<>(getThis(), getTable());
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Criterion on "id" typed with Or<O> as owner.
         */
        public CriterionSegment<Or<O>, ?> id() {
            return column("id");
        }

        public CriterionSegment<Or<O>, ?> jobName() {
            return column("jobName");
        }

        public CriterionSegment<Or<O>, ?> originalTaskId() {
            return column("originalTaskId");
        }

        public CriterionSegment<Or<O>, ?> taskId() {
            return column("taskId");
        }

        public CriterionSegment<Or<O>, ?> slaveId() {
            return column("slaveId");
        }

        public CriterionSegment<Or<O>, ?> source() {
            return column("source");
        }

        public CriterionSegment<Or<O>, ?> executionType() {
            return column("executionType");
        }

        /**
         * Criterion on "shardingItem" within the Or group.
         */
        public CriterionSegment<Or<O>, ?> shardingItem() {
            return column("shardingItem");
        }

        public CriterionSegment<Or<O>, ?> state() {
            return column("state");
        }

        public CriterionSegment<Or<O>, ?> message() {
            return column("message");
        }

        /**
         * Last criterion name; a new entity name must be added here as well as in And so that both
         * groups stay in step.
         */
        public CriterionSegment<Or<O>, ?> creationTime() {
            return column("creationTime");
        }

    }


}
