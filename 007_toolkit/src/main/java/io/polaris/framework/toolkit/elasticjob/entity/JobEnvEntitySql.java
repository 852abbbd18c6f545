/*
 * Builds typed SQL statements over JobEnvEntity: static factories hand out Select, Insert, Update
 * and Delete statements bound to that entity class, optionally with a table alias. Each statement
 * exposes one method per entity property, and that method forwards the property name as a string
 * to an inherited column or select method. The statement classes override build hooks so that
 * where, select, group-by and order-by segments come back as the nested And, SelectCol, GroupBy
 * and OrderBy classes, which carry the same property-named methods. And and Or can each open a
 * child group of either kind, which is added as a criterion of its parent before being returned.
 * Join supplies a builder that attaches JobEnvEntity as a joined table to another select
 * statement.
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
 * Suppresses every compiler warning for the class, including the unchecked ones raised by the raw
 * casts such as (SelectCol) and (And) in the overridden accessors below. The outer class holds no
 * fields, so it only groups the static factories and nested builder classes for this entity.
 */
@SuppressWarnings("all")
public class JobEnvEntitySql {

    /**
     * The caller's context fixes the type parameter O. The builder returned by Join.builder()
     * turns its owner argument into the Join's owner, so the join is always typed against the
     * select statement it is attached to.
     */
    public static <O extends SelectStatement<O>> JoinBuilder<O, Join<O>> join() {
        return Join.builder();
    }

    /**
     * Starts a SELECT against JobEnvEntity with no alias. Each call constructs a new Select, so
     * two calls never share conditions or columns.
     */
    public static Select select() {
        return new Select();
    }

    /**
     * Forwards the alias string to the Select constructor unchanged, with no null or blank check
     * in this class.
     */
    public static Select select(String alias) {
        return new Select(alias);
    }

    /**
     * Starts an INSERT for JobEnvEntity with no alias. Like the other factories, it returns a
     * newly constructed object on every call.
     */
    public static Insert insert() {
        return new Insert();
    }

    /**
     * Alias variant of insert(); the string is passed straight to the Insert constructor.
     */
    public static Insert insert(String alias) {
        return new Insert(alias);
    }

    /**
     * Starts an UPDATE for JobEnvEntity with no alias. Chain property setters and where() on the
     * returned object.
     */
    public static Update update() {
        return new Update();
    }

    /**
     * Alias variant of update(); the alias reaches UpdateStatement without any change.
     */
    public static Update update(String alias) {
        return new Update(alias);
    }

    /**
     * Starts a DELETE for JobEnvEntity with no alias. The returned Delete has no property methods
     * of its own, only the where() accessor.
     */
    public static Delete delete() {
        return new Delete();
    }

    /**
     * Alias variant of delete(); the alias is forwarded as given.
     */
    public static Delete delete(String alias) {
        return new Delete(alias);
    }

    /**
     * SELECT builder bound to JobEnvEntity.class. Passing Select as its own type argument makes
     * inherited fluent methods return Select, so the property shortcuts below stay reachable in
     * the middle of a chain.
     */
    public static class Select extends SelectStatement<Select> {
        /**
         * Binds the statement to JobEnvEntity.class without an alias. The build hooks below pass
         * getTable() to every segment they create, so all of those segments share this statement's
         * table.
         */
        public Select() {
            super(JobEnvEntity.class);
        }

        /**
         * Same binding as the no-alias constructor, plus the alias. Segments built later still
         * obtain the table through getTable().
         */
        public Select(String alias) {
            super(JobEnvEntity.class, alias);
        }

        /**
         * Hook that creates the column-list segment. Returning this file's SelectCol instead of a
         * plain SelectSegment is what lets select() below cast safely and offer property-named
         * column methods. The owner is getThis(), this Select.
         */
        @Override
        protected SelectCol<Select> buildSelect() {
            return new SelectCol<>(getThis(), getTable());
        }

        /**
         * Creates the condition group for WHERE as this file's And. Its property methods yield
         * CriterionSegment entries, and its and()/or() methods open nested groups.
         */
        @Override
        protected And<Select> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Creates the GROUP BY segment as this file's GroupBy, owned by this Select and using the
         * same table as every other segment of the statement.
         */
        @Override
        protected GroupBy<Select> buildGroupBy() {
            return new GroupBy<>(getThis(), getTable());
        }

        /**
         * Creates the ORDER BY segment as this file's OrderBy. Its property methods add columns by
         * name, just like GroupBy.
         */
        @Override
        protected OrderBy<Select> buildOrderBy() {
            return new OrderBy<>(getThis(), getTable());
        }

        /**
         * Narrows the inherited return type with a raw cast. The cast succeeds only while the
         * inherited select() hands back a SelectCol, such as the one buildSelect creates. Any
         * other segment type would throw ClassCastException at this line.
         */
        @Override
        public SelectCol<Select> select() {
            return (SelectCol)super.select();
        }

        /**
         * Raw cast to And. It holds for the segment made by buildWhere and throws
         * ClassCastException for any other type.
         */
        @Override
        public And<Select> where() {
            return (And)super.where();
        }

        /**
         * Narrows to GroupBy so that callers get the property-named grouping methods directly,
         * without casting themselves.
         */
        @Override
        public GroupBy<Select> groupBy() {
            return (GroupBy)super.groupBy();
        }

        /**
         * No having hook is overridden in this class. The cast therefore holds only while the
         * inherited having() yields an instance of this file's And; otherwise the call throws
         * ClassCastException.
         */
        @Override
        public And<Select> having() {
            return (And)super.having();
        }

        /**
         * Narrows to OrderBy. The cast relies on the segment built by buildOrderBy.
         */
        @Override
        public OrderBy<Select> orderBy() {
            return (OrderBy)super.orderBy();
        }

        /**
         * Calls the inherited select(String) overload, not the no-argument select() above. That
         * overload returns the statement rather than the column segment, which is why the result
         * type here is Select.
         */
        public Select id() {
            return select("id");
        }

        /**
         * Forwards an output alias together with the property name. For example, id("envId")
         * passes "id" and "envId" to select(String, String).
         */
        public Select id(String alias) {
            return select("id", alias);
        }

        /**
         * The property name is passed as a literal string. Renaming the entity property means
         * updating "profile" in Select, Insert, Update, SelectCol, Join, GroupBy, OrderBy, And and
         * Or, because each holds its own copy.
         */
        public Select profile() {
            return select("profile");
        }

        public Select profile(String alias) {
            return select("profile", alias);
        }

        public Select sysId() {
            return select("sysId");
        }

        public Select sysId(String alias) {
            return select("sysId", alias);
        }

        /**
         * Like every shortcut in Select, this returns what the inherited select(String) returns,
         * so calls chain: select().id().zkAddress() adds two columns to the same statement.
         */
        public Select zkAddress() {
            return select("zkAddress");
        }

        public Select zkAddress(String alias) {
            return select("zkAddress", alias);
        }

        public Select zkJobNamespace() {
            return select("zkJobNamespace");
        }

        public Select zkJobNamespace(String alias) {
            return select("zkJobNamespace", alias);
        }

        public Select zkRegPath() {
            return select("zkRegPath");
        }

        public Select zkRegPath(String alias) {
            return select("zkRegPath", alias);
        }

        /**
         * The string matches the method name letter for letter. Every property method in this file
         * follows that convention, so the method name is the column key that gets passed on.
         */
        public Select baseSleepTime() {
            return select("baseSleepTime");
        }

        public Select baseSleepTime(String alias) {
            return select("baseSleepTime", alias);
        }

        public Select maxSleepTime() {
            return select("maxSleepTime");
        }

        public Select maxSleepTime(String alias) {
            return select("maxSleepTime", alias);
        }

        public Select maxRetries() {
            return select("maxRetries");
        }

        public Select maxRetries(String alias) {
            return select("maxRetries", alias);
        }

        public Select sessionTimeout() {
            return select("sessionTimeout");
        }

        public Select sessionTimeout(String alias) {
            return select("sessionTimeout", alias);
        }

        public Select connectionTimeout() {
            return select("connectionTimeout");
        }

        public Select connectionTimeout(String alias) {
            return select("connectionTimeout", alias);
        }

        public Select digest() {
            return select("digest");
        }

        public Select digest(String alias) {
            return select("digest", alias);
        }

        public Select ctxAttrs() {
            return select("ctxAttrs");
        }

        public Select ctxAttrs(String alias) {
            return select("ctxAttrs", alias);
        }

        /**
         * This is an ordinary column shortcut. Nothing in this class adds a condition on this
         * property automatically, in SELECT or in any other statement type.
         */
        public Select deleted() {
            return select("deleted");
        }

        public Select deleted(String alias) {
            return select("deleted", alias);
        }

        public Select createUser() {
            return select("createUser");
        }

        public Select createUser(String alias) {
            return select("createUser", alias);
        }

        public Select createUserName() {
            return select("createUserName");
        }

        public Select createUserName(String alias) {
            return select("createUserName", alias);
        }

        /**
         * Selects the property by name only. Any conversion of the stored value is left to
         * whatever reads the query result.
         */
        public Select createDate() {
            return select("createDate");
        }

        public Select createDate(String alias) {
            return select("createDate", alias);
        }

        public Select updateUser() {
            return select("updateUser");
        }

        public Select updateUser(String alias) {
            return select("updateUser", alias);
        }

        public Select updateUserName() {
            return select("updateUserName");
        }

        public Select updateUserName(String alias) {
            return select("updateUserName", alias);
        }

        public Select updateDate() {
            return select("updateDate");
        }

        /**
         * Last of the twenty property shortcuts in Select. The same twenty names, in the same
         * order, appear in every other column-aware class in this file.
         */
        public Select updateDate(String alias) {
            return select("updateDate", alias);
        }

    }

    /**
     * INSERT builder for JobEnvEntity. Each property has four overloads: one returns the
     * ColumnSegment for further configuration, and three set a value, with or without a condition,
     * and return Insert for chaining.
     */
    public static class Insert extends InsertStatement<Insert> {
        /**
         * Binds the insert to JobEnvEntity.class without an alias. No build hooks are overridden
         * here because the insert only deals with columns and values.
         */
        public Insert() {
            super(JobEnvEntity.class);
        }

        public Insert(String alias) {
            super(JobEnvEntity.class, alias);
        }

        /**
         * Returns the column segment itself, typed ColumnSegment<Insert, ?>, rather than the
         * statement. The wildcard hides the segment's own self type, so callers configure the
         * column through the methods ColumnSegment declares.
         */
        public ColumnSegment<Insert, ?> id() {
            return column("id");
        }

        /**
         * The value is typed Object and is forwarded as given. This class does no conversion or
         * type check against the entity property.
         */
        public Insert id(Object value) {
            return column("id", value);
        }

        /**
         * Forwards a BiPredicate over a String and an Object along with the name and value. This
         * class never invokes it; when it runs and what it receives are decided by the inherited
         * column method.
         */
        public Insert id(Object value, BiPredicate<String, Object> predicate) {
            return column("id", value, predicate);
        }

        /**
         * The two three-argument overloads differ only in their functional type, so a lambda picks
         * one by arity: () -> flag fits this Supplier form, and (k, v) -> v != null fits the
         * BiPredicate form. A bare null as the third argument is ambiguous and does not compile.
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

        /**
         * Same four-overload pattern as id. All four forms route to the same inherited column
         * method, differing only in the arguments they supply.
         */
        public Insert sysId(Object value) {
            return column("sysId", value);
        }

        public Insert sysId(Object value, BiPredicate<String, Object> predicate) {
            return column("sysId", value, predicate);
        }

        public Insert sysId(Object value, Supplier<Boolean> predicate) {
            return column("sysId", value, predicate);
        }

        public ColumnSegment<Insert, ?> zkAddress() {
            return column("zkAddress");
        }

        public Insert zkAddress(Object value) {
            return column("zkAddress", value);
        }

        public Insert zkAddress(Object value, BiPredicate<String, Object> predicate) {
            return column("zkAddress", value, predicate);
        }

        public Insert zkAddress(Object value, Supplier<Boolean> predicate) {
            return column("zkAddress", value, predicate);
        }

        public ColumnSegment<Insert, ?> zkJobNamespace() {
            return column("zkJobNamespace");
        }

        public Insert zkJobNamespace(Object value) {
            return column("zkJobNamespace", value);
        }

        public Insert zkJobNamespace(Object value, BiPredicate<String, Object> predicate) {
            return column("zkJobNamespace", value, predicate);
        }

        public Insert zkJobNamespace(Object value, Supplier<Boolean> predicate) {
            return column("zkJobNamespace", value, predicate);
        }

        public ColumnSegment<Insert, ?> zkRegPath() {
            return column("zkRegPath");
        }

        public Insert zkRegPath(Object value) {
            return column("zkRegPath", value);
        }

        public Insert zkRegPath(Object value, BiPredicate<String, Object> predicate) {
            return column("zkRegPath", value, predicate);
        }

        public Insert zkRegPath(Object value, Supplier<Boolean> predicate) {
            return column("zkRegPath", value, predicate);
        }

        public ColumnSegment<Insert, ?> baseSleepTime() {
            return column("baseSleepTime");
        }

        /**
         * The value accepts any Object, including boxed numbers or strings. Whatever is passed
         * reaches column("baseSleepTime", value) untouched.
         */
        public Insert baseSleepTime(Object value) {
            return column("baseSleepTime", value);
        }

        public Insert baseSleepTime(Object value, BiPredicate<String, Object> predicate) {
            return column("baseSleepTime", value, predicate);
        }

        public Insert baseSleepTime(Object value, Supplier<Boolean> predicate) {
            return column("baseSleepTime", value, predicate);
        }

        public ColumnSegment<Insert, ?> maxSleepTime() {
            return column("maxSleepTime");
        }

        public Insert maxSleepTime(Object value) {
            return column("maxSleepTime", value);
        }

        public Insert maxSleepTime(Object value, BiPredicate<String, Object> predicate) {
            return column("maxSleepTime", value, predicate);
        }

        public Insert maxSleepTime(Object value, Supplier<Boolean> predicate) {
            return column("maxSleepTime", value, predicate);
        }

        public ColumnSegment<Insert, ?> maxRetries() {
            return column("maxRetries");
        }

        public Insert maxRetries(Object value) {
            return column("maxRetries", value);
        }

        public Insert maxRetries(Object value, BiPredicate<String, Object> predicate) {
            return column("maxRetries", value, predicate);
        }

        public Insert maxRetries(Object value, Supplier<Boolean> predicate) {
            return column("maxRetries", value, predicate);
        }

        public ColumnSegment<Insert, ?> sessionTimeout() {
            return column("sessionTimeout");
        }

        public Insert sessionTimeout(Object value) {
            return column("sessionTimeout", value);
        }

        public Insert sessionTimeout(Object value, BiPredicate<String, Object> predicate) {
            return column("sessionTimeout", value, predicate);
        }

        public Insert sessionTimeout(Object value, Supplier<Boolean> predicate) {
            return column("sessionTimeout", value, predicate);
        }

        public ColumnSegment<Insert, ?> connectionTimeout() {
            return column("connectionTimeout");
        }

        public Insert connectionTimeout(Object value) {
            return column("connectionTimeout", value);
        }

        public Insert connectionTimeout(Object value, BiPredicate<String, Object> predicate) {
            return column("connectionTimeout", value, predicate);
        }

        public Insert connectionTimeout(Object value, Supplier<Boolean> predicate) {
            return column("connectionTimeout", value, predicate);
        }

        public ColumnSegment<Insert, ?> digest() {
            return column("digest");
        }

        public Insert digest(Object value) {
            return column("digest", value);
        }

        public Insert digest(Object value, BiPredicate<String, Object> predicate) {
            return column("digest", value, predicate);
        }

        public Insert digest(Object value, Supplier<Boolean> predicate) {
            return column("digest", value, predicate);
        }

        public ColumnSegment<Insert, ?> ctxAttrs() {
            return column("ctxAttrs");
        }

        /**
         * ctxAttrs takes a single Object like every other property. Any structured value is handed
         * on as one object, not broken into parts here.
         */
        public Insert ctxAttrs(Object value) {
            return column("ctxAttrs", value);
        }

        public Insert ctxAttrs(Object value, BiPredicate<String, Object> predicate) {
            return column("ctxAttrs", value, predicate);
        }

        public Insert ctxAttrs(Object value, Supplier<Boolean> predicate) {
            return column("ctxAttrs", value, predicate);
        }

        public ColumnSegment<Insert, ?> deleted() {
            return column("deleted");
        }

        public Insert deleted(Object value) {
            return column("deleted", value);
        }

        public Insert deleted(Object value, BiPredicate<String, Object> predicate) {
            return column("deleted", value, predicate);
        }

        public Insert deleted(Object value, Supplier<Boolean> predicate) {
            return column("deleted", value, predicate);
        }

        public ColumnSegment<Insert, ?> createUser() {
            return column("createUser");
        }

        public Insert createUser(Object value) {
            return column("createUser", value);
        }

        public Insert createUser(Object value, BiPredicate<String, Object> predicate) {
            return column("createUser", value, predicate);
        }

        public Insert createUser(Object value, Supplier<Boolean> predicate) {
            return column("createUser", value, predicate);
        }

        public ColumnSegment<Insert, ?> createUserName() {
            return column("createUserName");
        }

        public Insert createUserName(Object value) {
            return column("createUserName", value);
        }

        public Insert createUserName(Object value, BiPredicate<String, Object> predicate) {
            return column("createUserName", value, predicate);
        }

        public Insert createUserName(Object value, Supplier<Boolean> predicate) {
            return column("createUserName", value, predicate);
        }

        public ColumnSegment<Insert, ?> createDate() {
            return column("createDate");
        }

        /**
         * Setting createDate is never done automatically by this class. If the caller does not
         * call one of these overloads, the builder adds nothing for this column.
         */
        public Insert createDate(Object value) {
            return column("createDate", value);
        }

        public Insert createDate(Object value, BiPredicate<String, Object> predicate) {
            return column("createDate", value, predicate);
        }

        public Insert createDate(Object value, Supplier<Boolean> predicate) {
            return column("createDate", value, predicate);
        }

        public ColumnSegment<Insert, ?> updateUser() {
            return column("updateUser");
        }

        public Insert updateUser(Object value) {
            return column("updateUser", value);
        }

        public Insert updateUser(Object value, BiPredicate<String, Object> predicate) {
            return column("updateUser", value, predicate);
        }

        public Insert updateUser(Object value, Supplier<Boolean> predicate) {
            return column("updateUser", value, predicate);
        }

        public ColumnSegment<Insert, ?> updateUserName() {
            return column("updateUserName");
        }

        public Insert updateUserName(Object value) {
            return column("updateUserName", value);
        }

        public Insert updateUserName(Object value, BiPredicate<String, Object> predicate) {
            return column("updateUserName", value, predicate);
        }

        public Insert updateUserName(Object value, Supplier<Boolean> predicate) {
            return column("updateUserName", value, predicate);
        }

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
         * Last Insert overload. The Supplier form is evaluated, if at all, by the inherited column
         * method, never by this class.
         */
        public Insert updateDate(Object value, Supplier<Boolean> predicate) {
            return column("updateDate", value, predicate);
        }

    }

    /**
     * UPDATE builder for JobEnvEntity. It has the same four overloads per property as Insert and
     * also overrides the where hooks, so conditions use this file's And.
     */
    public static class Update extends UpdateStatement<Update> {
        /**
         * Binds the update to JobEnvEntity.class; where() segments take their table from
         * getTable() of this statement.
         */
        public Update() {
            super(JobEnvEntity.class);
        }

        public Update(String alias) {
            super(JobEnvEntity.class, alias);
        }

        /**
         * Creates the condition group as this file's And, owned by this Update. This is the only
         * segment hook Update overrides.
         */
        @Override
        protected And<Update> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Raw cast that depends on the segment built by buildWhere. Another segment type would
         * throw ClassCastException.
         */
        @Override
        public And<Update> where() {
            return (And)super.where();
        }

        /**
         * id has the same column overloads here as every other property; nothing in this class
         * treats key columns differently from ordinary ones.
         */
        public ColumnSegment<Update, ?> id() {
            return column("id");
        }

        /**
         * Calls return the Update, so setters and where() can be mixed in one chain, e.g.
         * update().profile(p).where().id().
         */
        public Update id(Object value) {
            return column("id", value);
        }

        public Update id(Object value, BiPredicate<String, Object> predicate) {
            return column("id", value, predicate);
        }

        /**
         * A Supplier is forwarded unevaluated. This class never reads its Boolean, so side effects
         * inside it happen only if and when the inherited code calls it.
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

        public ColumnSegment<Update, ?> zkAddress() {
            return column("zkAddress");
        }

        public Update zkAddress(Object value) {
            return column("zkAddress", value);
        }

        public Update zkAddress(Object value, BiPredicate<String, Object> predicate) {
            return column("zkAddress", value, predicate);
        }

        public Update zkAddress(Object value, Supplier<Boolean> predicate) {
            return column("zkAddress", value, predicate);
        }

        public ColumnSegment<Update, ?> zkJobNamespace() {
            return column("zkJobNamespace");
        }

        public Update zkJobNamespace(Object value) {
            return column("zkJobNamespace", value);
        }

        public Update zkJobNamespace(Object value, BiPredicate<String, Object> predicate) {
            return column("zkJobNamespace", value, predicate);
        }

        public Update zkJobNamespace(Object value, Supplier<Boolean> predicate) {
            return column("zkJobNamespace", value, predicate);
        }

        public ColumnSegment<Update, ?> zkRegPath() {
            return column("zkRegPath");
        }

        public Update zkRegPath(Object value) {
            return column("zkRegPath", value);
        }

        public Update zkRegPath(Object value, BiPredicate<String, Object> predicate) {
            return column("zkRegPath", value, predicate);
        }

        public Update zkRegPath(Object value, Supplier<Boolean> predicate) {
            return column("zkRegPath", value, predicate);
        }

        public ColumnSegment<Update, ?> baseSleepTime() {
            return column("baseSleepTime");
        }

        public Update baseSleepTime(Object value) {
            return column("baseSleepTime", value);
        }

        public Update baseSleepTime(Object value, BiPredicate<String, Object> predicate) {
            return column("baseSleepTime", value, predicate);
        }

        public Update baseSleepTime(Object value, Supplier<Boolean> predicate) {
            return column("baseSleepTime", value, predicate);
        }

        public ColumnSegment<Update, ?> maxSleepTime() {
            return column("maxSleepTime");
        }

        /**
         * Same pattern as the other properties. The value is Object, so no numeric range check on
         * the sleep time exists at this level.
         */
        public Update maxSleepTime(Object value) {
            return column("maxSleepTime", value);
        }

        public Update maxSleepTime(Object value, BiPredicate<String, Object> predicate) {
            return column("maxSleepTime", value, predicate);
        }

        public Update maxSleepTime(Object value, Supplier<Boolean> predicate) {
            return column("maxSleepTime", value, predicate);
        }

        public ColumnSegment<Update, ?> maxRetries() {
            return column("maxRetries");
        }

        public Update maxRetries(Object value) {
            return column("maxRetries", value);
        }

        public Update maxRetries(Object value, BiPredicate<String, Object> predicate) {
            return column("maxRetries", value, predicate);
        }

        public Update maxRetries(Object value, Supplier<Boolean> predicate) {
            return column("maxRetries", value, predicate);
        }

        public ColumnSegment<Update, ?> sessionTimeout() {
            return column("sessionTimeout");
        }

        public Update sessionTimeout(Object value) {
            return column("sessionTimeout", value);
        }

        public Update sessionTimeout(Object value, BiPredicate<String, Object> predicate) {
            return column("sessionTimeout", value, predicate);
        }

        public Update sessionTimeout(Object value, Supplier<Boolean> predicate) {
            return column("sessionTimeout", value, predicate);
        }

        public ColumnSegment<Update, ?> connectionTimeout() {
            return column("connectionTimeout");
        }

        public Update connectionTimeout(Object value) {
            return column("connectionTimeout", value);
        }

        public Update connectionTimeout(Object value, BiPredicate<String, Object> predicate) {
            return column("connectionTimeout", value, predicate);
        }

        public Update connectionTimeout(Object value, Supplier<Boolean> predicate) {
            return column("connectionTimeout", value, predicate);
        }

        public ColumnSegment<Update, ?> digest() {
            return column("digest");
        }

        public Update digest(Object value) {
            return column("digest", value);
        }

        public Update digest(Object value, BiPredicate<String, Object> predicate) {
            return column("digest", value, predicate);
        }

        public Update digest(Object value, Supplier<Boolean> predicate) {
            return column("digest", value, predicate);
        }

        public ColumnSegment<Update, ?> ctxAttrs() {
            return column("ctxAttrs");
        }

        public Update ctxAttrs(Object value) {
            return column("ctxAttrs", value);
        }

        public Update ctxAttrs(Object value, BiPredicate<String, Object> predicate) {
            return column("ctxAttrs", value, predicate);
        }

        public Update ctxAttrs(Object value, Supplier<Boolean> predicate) {
            return column("ctxAttrs", value, predicate);
        }

        public ColumnSegment<Update, ?> deleted() {
            return column("deleted");
        }

        /**
         * Writes the deleted property like any other column. Nothing in this class couples it to
         * Delete or to a condition.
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

        public ColumnSegment<Update, ?> createUser() {
            return column("createUser");
        }

        public Update createUser(Object value) {
            return column("createUser", value);
        }

        public Update createUser(Object value, BiPredicate<String, Object> predicate) {
            return column("createUser", value, predicate);
        }

        public Update createUser(Object value, Supplier<Boolean> predicate) {
            return column("createUser", value, predicate);
        }

        public ColumnSegment<Update, ?> createUserName() {
            return column("createUserName");
        }

        public Update createUserName(Object value) {
            return column("createUserName", value);
        }

        public Update createUserName(Object value, BiPredicate<String, Object> predicate) {
            return column("createUserName", value, predicate);
        }

        public Update createUserName(Object value, Supplier<Boolean> predicate) {
            return column("createUserName", value, predicate);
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

        public ColumnSegment<Update, ?> updateUser() {
            return column("updateUser");
        }

        public Update updateUser(Object value) {
            return column("updateUser", value);
        }

        public Update updateUser(Object value, BiPredicate<String, Object> predicate) {
            return column("updateUser", value, predicate);
        }

        public Update updateUser(Object value, Supplier<Boolean> predicate) {
            return column("updateUser", value, predicate);
        }

        public ColumnSegment<Update, ?> updateUserName() {
            return column("updateUserName");
        }

        public Update updateUserName(Object value) {
            return column("updateUserName", value);
        }

        public Update updateUserName(Object value, BiPredicate<String, Object> predicate) {
            return column("updateUserName", value, predicate);
        }

        public Update updateUserName(Object value, Supplier<Boolean> predicate) {
            return column("updateUserName", value, predicate);
        }

        public ColumnSegment<Update, ?> updateDate() {
            return column("updateDate");
        }

        /**
         * The Update setters follow the same order as Insert's, which keeps the two lists easy to
         * compare line by line when a property is added.
         */
        public Update updateDate(Object value) {
            return column("updateDate", value);
        }

        public Update updateDate(Object value, BiPredicate<String, Object> predicate) {
            return column("updateDate", value, predicate);
        }

        /**
         * Last Update overload for the final property. The same twenty names that Insert covers
         * are repeated here.
         */
        public Update updateDate(Object value, Supplier<Boolean> predicate) {
            return column("updateDate", value, predicate);
        }

    }

    /**
     * DELETE builder for JobEnvEntity. Its only customisation is the where hook, whose And carries
     * the property-named criteria.
     */
    public static class Delete extends DeleteStatement<Delete> {
        /**
         * Binds the delete to JobEnvEntity.class without an alias. The alias constructor below is
         * the only other way to create one.
         */
        public Delete() {
            super(JobEnvEntity.class);
        }

        public Delete(String alias) {
            super(JobEnvEntity.class, alias);
        }

        /**
         * Creates the WHERE group as this file's And, owned by this Delete and sharing its table.
         */
        @Override
        protected And<Delete> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Raw cast that relies on buildWhere above and throws ClassCastException if another
         * segment type arrives.
         */
        @Override
        public And<Delete> where() {
            return (And)super.where();
        }

    }

    /**
     * Column-list segment for any owner segment type O, used by both Select and Join. Each method
     * returns SelectCol<O>, so columns chain: select().id().profile().
     */
    public static class SelectCol<O extends Segment<O>> extends SelectSegment<O, SelectCol<O>> {
        /**
         * The wildcard bound on TableSegment accepts any table segment. Select and Join both pass
         * their own getTable() here.
         */
        public SelectCol(O owner, TableSegment<? extends TableSegment<?>> table) {
            super(owner, table);
        }

        /**
         * Adds a property to the column list through the inherited column(String), keeping the
         * SelectCol type for further chaining.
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

        public SelectCol<O> zkAddress() {
            return column("zkAddress");
        }

        public SelectCol<O> zkJobNamespace() {
            return column("zkJobNamespace");
        }

        public SelectCol<O> zkRegPath() {
            return column("zkRegPath");
        }

        public SelectCol<O> baseSleepTime() {
            return column("baseSleepTime");
        }

        public SelectCol<O> maxSleepTime() {
            return column("maxSleepTime");
        }

        public SelectCol<O> maxRetries() {
            return column("maxRetries");
        }

        public SelectCol<O> sessionTimeout() {
            return column("sessionTimeout");
        }

        public SelectCol<O> connectionTimeout() {
            return column("connectionTimeout");
        }

        /**
         * Plain name forwarding. Any alias support for a column in this segment would come from
         * inherited methods, since SelectCol defines no alias overloads.
         */
        public SelectCol<O> digest() {
            return column("digest");
        }

        public SelectCol<O> ctxAttrs() {
            return column("ctxAttrs");
        }

        public SelectCol<O> deleted() {
            return column("deleted");
        }

        public SelectCol<O> createUser() {
            return column("createUser");
        }

        public SelectCol<O> createUserName() {
            return column("createUserName");
        }

        public SelectCol<O> createDate() {
            return column("createDate");
        }

        public SelectCol<O> updateUser() {
            return column("updateUser");
        }

        public SelectCol<O> updateUserName() {
            return column("updateUserName");
        }

        /**
         * Last SelectCol column. The list mirrors the twenty shortcuts on Select and Join.
         */
        public SelectCol<O> updateDate() {
            return column("updateDate");
        }

    }

    /**
     * Join segment for JobEnvEntity, attached to an owning select O. Like Select, it overrides
     * every build hook and adds on(), so join conditions and the joined table's select, where,
     * group-by and order-by all use this file's typed segments.
     */
    public static class Join<O extends SelectStatement<O>> extends JoinSegment<O, Join<O>> {
        /**
         * Entity-class form: the conjunction TextNode and the alias are handed to JoinSegment
         * unchanged, together with the owner and entity class.
         */
        public Join(O owner, TextNode conj, Class<?> entityClass, String alias) {
            super(owner, conj, entityClass, alias);
        }

        /**
         * Takes a SelectStatement in place of an entity class. Join.builder() below never calls
         * this constructor; only direct construction reaches it.
         */
        public Join(O owner, TextNode conj, SelectStatement<?> select, String alias) {
            super(owner, conj, select, alias);
        }

        /**
         * The lambda maps the builder's three arguments onto the entity-class constructor and
         * hardwires JobEnvEntity.class. Every Join created by the builder therefore targets this
         * entity.
         */
        public static <O extends SelectStatement<O>> JoinBuilder<O, Join<O>> builder() {
            return (owner, conj, alias) -> new Join<>(owner, conj, JobEnvEntity.class, alias);
        }

        /**
         * The owner is getThis(), the Join, so the column segment is typed SelectCol<Join<O>> and
         * belongs to the joined table rather than the outer select.
         */
        @Override
        protected SelectCol<Join<O>> buildSelect() {
            return new SelectCol<>(getThis(), getTable());
        }

        /**
         * The WHERE group for the joined part is owned by the Join and uses the Join's own table
         * from getTable().
         */
        @Override
        protected And<Join<O>> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Grouping columns added here resolve against the joined table, because this segment is
         * created with the Join's getTable().
         */
        @Override
        protected GroupBy<Join<O>> buildGroupBy() {
            return new GroupBy<>(getThis(), getTable());
        }

        /**
         * Ordering segment for the joined table, built the same way as the other hooks.
         */
        @Override
        protected OrderBy<Join<O>> buildOrderBy() {
            return new OrderBy<>(getThis(), getTable());
        }

        /**
         * Join condition group, cast to this file's And. The cast holds only while the inherited
         * on() yields that type; otherwise it throws ClassCastException.
         */
        @Override
        public And<Join<O>> on() {
            return (And)super.on();
        }

        /**
         * Separate from on(): this returns the WHERE group built by buildWhere, not the join
         * condition.
         */
        @Override
        public And<Join<O>> where() {
            return (And)super.where();
        }

        @Override
        public SelectCol<Join<O>> select() {
            return (SelectCol)super.select();
        }

        @Override
        public GroupBy<Join<O>> groupBy() {
            return (GroupBy)super.groupBy();
        }

        /**
         * No having hook is overridden in Join, so this cast depends on the inherited having()
         * producing this file's And.
         */
        @Override
        public And<Join<O>> having() {
            return (And)super.having();
        }

        @Override
        public OrderBy<Join<O>> orderBy() {
            return (OrderBy)super.orderBy();
        }

        /**
         * Adds the joined table's id to the select list through the inherited select(String) and
         * returns the Join for chaining.
         */
        public Join<O> id() {
            return select("id");
        }

        /**
         * Alias form. The alias lets this column be told apart from a same-named column of the
         * outer statement, e.g. id("envId").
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

        public Join<O> zkAddress() {
            return select("zkAddress");
        }

        public Join<O> zkAddress(String alias) {
            return select("zkAddress", alias);
        }

        public Join<O> zkJobNamespace() {
            return select("zkJobNamespace");
        }

        public Join<O> zkJobNamespace(String alias) {
            return select("zkJobNamespace", alias);
        }

        public Join<O> zkRegPath() {
            return select("zkRegPath");
        }

        public Join<O> zkRegPath(String alias) {
            return select("zkRegPath", alias);
        }

        public Join<O> baseSleepTime() {
            return select("baseSleepTime");
        }

        public Join<O> baseSleepTime(String alias) {
            return select("baseSleepTime", alias);
        }

        public Join<O> maxSleepTime() {
            return select("maxSleepTime");
        }

        public Join<O> maxSleepTime(String alias) {
            return select("maxSleepTime", alias);
        }

        public Join<O> maxRetries() {
            return select("maxRetries");
        }

        public Join<O> maxRetries(String alias) {
            return select("maxRetries", alias);
        }

        public Join<O> sessionTimeout() {
            return select("sessionTimeout");
        }

        public Join<O> sessionTimeout(String alias) {
            return select("sessionTimeout", alias);
        }

        public Join<O> connectionTimeout() {
            return select("connectionTimeout");
        }

        public Join<O> connectionTimeout(String alias) {
            return select("connectionTimeout", alias);
        }

        public Join<O> digest() {
            return select("digest");
        }

        public Join<O> digest(String alias) {
            return select("digest", alias);
        }

        public Join<O> ctxAttrs() {
            return select("ctxAttrs");
        }

        public Join<O> ctxAttrs(String alias) {
            return select("ctxAttrs", alias);
        }

        /**
         * Shortcut for the deleted column of the joined table. It is selected only when called; no
         * filter on it is added.
         */
        public Join<O> deleted() {
            return select("deleted");
        }

        public Join<O> deleted(String alias) {
            return select("deleted", alias);
        }

        public Join<O> createUser() {
            return select("createUser");
        }

        public Join<O> createUser(String alias) {
            return select("createUser", alias);
        }

        public Join<O> createUserName() {
            return select("createUserName");
        }

        public Join<O> createUserName(String alias) {
            return select("createUserName", alias);
        }

        public Join<O> createDate() {
            return select("createDate");
        }

        public Join<O> createDate(String alias) {
            return select("createDate", alias);
        }

        public Join<O> updateUser() {
            return select("updateUser");
        }

        public Join<O> updateUser(String alias) {
            return select("updateUser", alias);
        }

        public Join<O> updateUserName() {
            return select("updateUserName");
        }

        public Join<O> updateUserName(String alias) {
            return select("updateUserName", alias);
        }

        public Join<O> updateDate() {
            return select("updateDate");
        }

        /**
         * Last Join shortcut. Its name list matches Select's, so the two classes must be kept in
         * step when properties change.
         */
        public Join<O> updateDate(String alias) {
            return select("updateDate", alias);
        }

    }

    /**
     * GROUP BY segment for any owner O. Each method adds a property by name and returns GroupBy<O>
     * for chaining.
     */
    public static class GroupBy<O extends Segment<O>> extends GroupBySegment<O, GroupBy<O>> {
        /**
         * The table comes from the owner's getTable(), so every column name is resolved against
         * that owner's entity.
         */
        public GroupBy(O owner, TableSegment<?> table) {
            super(owner, table);
        }

        /**
         * Forwards "id" to the inherited column(String). Calling it twice passes the name twice;
         * this class does not check for duplicates.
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

        public GroupBy<O> zkAddress() {
            return column("zkAddress");
        }

        public GroupBy<O> zkJobNamespace() {
            return column("zkJobNamespace");
        }

        public GroupBy<O> zkRegPath() {
            return column("zkRegPath");
        }

        public GroupBy<O> baseSleepTime() {
            return column("baseSleepTime");
        }

        public GroupBy<O> maxSleepTime() {
            return column("maxSleepTime");
        }

        public GroupBy<O> maxRetries() {
            return column("maxRetries");
        }

        public GroupBy<O> sessionTimeout() {
            return column("sessionTimeout");
        }

        public GroupBy<O> connectionTimeout() {
            return column("connectionTimeout");
        }

        public GroupBy<O> digest() {
            return column("digest");
        }

        public GroupBy<O> ctxAttrs() {
            return column("ctxAttrs");
        }

        public GroupBy<O> deleted() {
            return column("deleted");
        }

        public GroupBy<O> createUser() {
            return column("createUser");
        }

        public GroupBy<O> createUserName() {
            return column("createUserName");
        }

        public GroupBy<O> createDate() {
            return column("createDate");
        }

        public GroupBy<O> updateUser() {
            return column("updateUser");
        }

        public GroupBy<O> updateUserName() {
            return column("updateUserName");
        }

        public GroupBy<O> updateDate() {
            // Last grouping column. The set is identical to OrderBy's and SelectCol's.
            return column("updateDate");
        }

    }

    /**
     * ORDER BY segment for any owner O. Property methods add columns by name; ordering direction
     * is not set anywhere in this class.
     */
    public static class OrderBy<O extends Segment<O>> extends OrderBySegment<O, OrderBy<O>> {
        /**
         * Takes the owner's table so the column names are interpreted against the same entity as
         * the rest of the statement.
         */
        public OrderBy(O owner, TableSegment<?> table) {
            super(owner, table);
        }

        /**
         * Returns OrderBy<O>, so several keys chain in call order, e.g.
         * orderBy().createDate().id() passes "createDate" first and "id" second.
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

        public OrderBy<O> zkAddress() {
            return column("zkAddress");
        }

        public OrderBy<O> zkJobNamespace() {
            return column("zkJobNamespace");
        }

        public OrderBy<O> zkRegPath() {
            return column("zkRegPath");
        }

        public OrderBy<O> baseSleepTime() {
            return column("baseSleepTime");
        }

        public OrderBy<O> maxSleepTime() {
            return column("maxSleepTime");
        }

        public OrderBy<O> maxRetries() {
            return column("maxRetries");
        }

        public OrderBy<O> sessionTimeout() {
            return column("sessionTimeout");
        }

        public OrderBy<O> connectionTimeout() {
            return column("connectionTimeout");
        }

        public OrderBy<O> digest() {
            return column("digest");
        }

        public OrderBy<O> ctxAttrs() {
            return column("ctxAttrs");
        }

        public OrderBy<O> deleted() {
            return column("deleted");
        }

        public OrderBy<O> createUser() {
            return column("createUser");
        }

        public OrderBy<O> createUserName() {
            return column("createUserName");
        }

        public OrderBy<O> createDate() {
            return column("createDate");
        }

        public OrderBy<O> updateUser() {
            return column("updateUser");
        }

        public OrderBy<O> updateUserName() {
            return column("updateUserName");
        }

        public OrderBy<O> updateDate() {
            // Last ordering column, matching the final property of every other list in this file.
            return column("updateDate");
        }

    }

    /**
     * Condition group for any owner O. The self type And<O> lets inherited methods return this
     * class, whose property methods open criteria and whose and()/or() create child groups typed
     * with this group as owner.
     */
    public static class And<O extends Segment<O>> extends AndSegment<O, And<O>> {
        /**
         * The generic constructor accepts any TableSegment subtype. Callers pass the owning
         * statement's getTable(), so nested groups all refer to one table.
         */
        public <T extends TableSegment<?>> And(O owner, T table) {
            super(owner, table);
        }

        @Override
        public And<And<O>> and() {
            // The child group's owner is this And, and it reuses this group's table, so its type
            // becomes And<And<O>>.
            And<And<O>> x = new And<>(getThis(), getTable());
            // The child is wrapped in a CriterionSegment and added to this group before being
            // returned. A child opened and then left empty is still added as a criterion.
            addCriterion(new CriterionSegment<>(getThis(), x));
            // Returns the child rather than this group, so the conditions that follow go inside
            // it. For example, where().or().id() places the id criterion in the nested Or, not at
            // the top level.
            return x;
        }

        @Override
        public Or<And<O>> or() {
            // Same steps as and() but creates an Or child. Its type is Or<And<O>>, which keeps a
            // typed path back to this group through its owner.
            Or<And<O>> x = new Or<>(getThis(), getTable());
            // Adds the Or child as a criterion of this And, in the order of the calls relative to
            // the other criteria.
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Returns a CriterionSegment owned by this group. The comparison itself is made through
         * that segment's methods, which this class does not define.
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

        public CriterionSegment<And<O>, ?> zkAddress() {
            return column("zkAddress");
        }

        public CriterionSegment<And<O>, ?> zkJobNamespace() {
            return column("zkJobNamespace");
        }

        public CriterionSegment<And<O>, ?> zkRegPath() {
            return column("zkRegPath");
        }

        public CriterionSegment<And<O>, ?> baseSleepTime() {
            return column("baseSleepTime");
        }

        public CriterionSegment<And<O>, ?> maxSleepTime() {
            return column("maxSleepTime");
        }

        public CriterionSegment<And<O>, ?> maxRetries() {
            return column("maxRetries");
        }

        public CriterionSegment<And<O>, ?> sessionTimeout() {
            return column("sessionTimeout");
        }

        public CriterionSegment<And<O>, ?> connectionTimeout() {
            return column("connectionTimeout");
        }

        public CriterionSegment<And<O>, ?> digest() {
            return column("digest");
        }

        public CriterionSegment<And<O>, ?> ctxAttrs() {
            return column("ctxAttrs");
        }

        /**
         * Criterion on the deleted property. It is used only when the caller asks for it; no group
         * in this file adds it by default.
         */
        public CriterionSegment<And<O>, ?> deleted() {
            return column("deleted");
        }

        public CriterionSegment<And<O>, ?> createUser() {
            return column("createUser");
        }

        public CriterionSegment<And<O>, ?> createUserName() {
            return column("createUserName");
        }

        public CriterionSegment<And<O>, ?> createDate() {
            return column("createDate");
        }

        public CriterionSegment<And<O>, ?> updateUser() {
            return column("updateUser");
        }

        public CriterionSegment<And<O>, ?> updateUserName() {
            return column("updateUserName");
        }

        public CriterionSegment<And<O>, ?> updateDate() {
            // Last criterion accessor of And. Or below repeats the same twenty names with owner
            // Or<O>.
            return column("updateDate");
        }

    }

    /**
     * Mirror of And with an OrSegment base. Its property methods and child groups are typed with
     * Or as owner, so a chain keeps track of which kind of group it is inside.
     */
    public static class Or<O extends Segment<O>> extends OrSegment<O, Or<O>> {
        /**
         * Same generic table parameter as And; nested groups pass getTable() down, so all levels
         * share one table.
         */
        public <T extends TableSegment<?>> Or(O owner, T table) {
            super(owner, table);
        }

        @Override
        public And<Or<O>> and() {
            // Opens an And child owned by this Or and using the same table. Nesting can alternate
            // without limit, e.g. And<Or<And<O>>>.
            And<Or<O>> x = new And<>(getThis(), getTable());
            // The child is added as a criterion of this Or before it is returned, so it takes its
            // place among this group's criteria in call order.
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        @Override
        public Or<Or<O>> or() {
            // An Or inside an Or, built the same way. Its type records both levels: Or<Or<O>>.
            Or<Or<O>> x = new Or<>(getThis(), getTable());
            // Adds the child Or to this group's criteria and then returns it, so the caller fills
            // in the child.
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Criterion owned by this Or. The comparison is made through the returned segment's
         * methods.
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

        public CriterionSegment<Or<O>, ?> zkAddress() {
            return column("zkAddress");
        }

        public CriterionSegment<Or<O>, ?> zkJobNamespace() {
            return column("zkJobNamespace");
        }

        public CriterionSegment<Or<O>, ?> zkRegPath() {
            return column("zkRegPath");
        }

        public CriterionSegment<Or<O>, ?> baseSleepTime() {
            return column("baseSleepTime");
        }

        public CriterionSegment<Or<O>, ?> maxSleepTime() {
            return column("maxSleepTime");
        }

        public CriterionSegment<Or<O>, ?> maxRetries() {
            return column("maxRetries");
        }

        public CriterionSegment<Or<O>, ?> sessionTimeout() {
            return column("sessionTimeout");
        }

        public CriterionSegment<Or<O>, ?> connectionTimeout() {
            return column("connectionTimeout");
        }

        public CriterionSegment<Or<O>, ?> digest() {
            return column("digest");
        }

        public CriterionSegment<Or<O>, ?> ctxAttrs() {
            return column("ctxAttrs");
        }

        /**
         * Criterion on deleted inside an Or group, reached the same way as in And.
         */
        public CriterionSegment<Or<O>, ?> deleted() {
            return column("deleted");
        }

        public CriterionSegment<Or<O>, ?> createUser() {
            return column("createUser");
        }

        public CriterionSegment<Or<O>, ?> createUserName() {
            return column("createUserName");
        }

        public CriterionSegment<Or<O>, ?> createDate() {
            return column("createDate");
        }

        public CriterionSegment<Or<O>, ?> updateUser() {
            return column("updateUser");
        }

        public CriterionSegment<Or<O>, ?> updateUserName() {
            return column("updateUserName");
        }

        /**
         * Last criterion accessor in the file. Any new entity property needs a matching method
         * here and in the other eight column-aware classes.
         */
        public CriterionSegment<Or<O>, ?> updateDate() {
            return column("updateDate");
        }

    }

}
