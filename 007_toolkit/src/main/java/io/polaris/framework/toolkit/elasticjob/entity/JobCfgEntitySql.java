/*
 * Builds typed, fluent SQL statements for JobCfgEntity. The static factories return Select,
 * Insert, Update or Delete statements bound to JobCfgEntity.class, with an optional table alias.
 * Select and Join override the inherited build hooks so their select list, conditions, GROUP BY
 * and ORDER BY come back as this file's SelectCol, And, GroupBy and OrderBy types; Update and
 * Delete override only the condition hook. Each per-attribute method passes a fixed camelCase
 * attribute name to the inherited column or select method. And and Or nest inside each other,
 * always handing the parent's table segment down. The nested classes declare no fields, so
 * everything they record lives in the io.polaris superclasses they extend.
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
 * JobCfgEntity 的SQL构建器<br/>
 *
 */
public class JobCfgEntitySql {

    /**
     * 构建Join
     *
     * @param <O> 当前表达式
     * @return JoinBuilder
     */
    public static <O extends SelectStatement<O>> JoinBuilder<O, Join<O>> join() {
        // The type parameter O is inferred at the call site, so one factory serves a join onto any
        // outer SelectStatement; the builder it returns always creates a Join over
        // JobCfgEntity.class, never over a subquery.
        return Join.builder();
    }

    /**
     * Each call returns a new Select on JobCfgEntity.class with no table alias, so separate calls
     * build separate statements.
     */
    public static Select select() {
        return new Select();
    }

    /**
     * Like select(), but the alias goes to the SelectStatement constructor; for example,
     * select("t") passes "t" as that constructor's alias argument.
     */
    public static Select select(String alias) {
        return new Select(alias);
    }

    /**
     * New Insert on JobCfgEntity.class without an alias; which columns it writes is decided
     * entirely by the attribute methods called on it afterwards.
     */
    public static Insert insert() {
        return new Insert();
    }

    /**
     * Alias form of insert(); the string is forwarded unchanged to the InsertStatement
     * constructor.
     */
    public static Insert insert(String alias) {
        return new Insert(alias);
    }

    /**
     * New Update on JobCfgEntity.class without an alias; its values come from the attribute
     * methods and its row filter from where().
     */
    public static Update update() {
        return new Update();
    }

    /**
     * Alias form of update(), handed unchanged to the UpdateStatement constructor.
     */
    public static Update update(String alias) {
        return new Update(alias);
    }

    /**
     * New Delete on JobCfgEntity.class without an alias; where() is its only builder method in
     * this file.
     */
    public static Delete delete() {
        return new Delete();
    }

    /**
     * Alias form of delete(), handed unchanged to the DeleteStatement constructor.
     */
    public static Delete delete(String alias) {
        return new Delete(alias);
    }

    /**
     * Select操作<br/>
     *
     */
    public static class Select extends SelectStatement<Select> {

        /**
         * Binds the statement to JobCfgEntity.class; the factory select() is the usual way in.
         */
        public Select() {
            super(JobCfgEntity.class);
        }

        /**
         * Same binding, plus the table alias the factory select(String) received.
         */
        public Select(String alias) {
            super(JobCfgEntity.class, alias);
        }

        /**
         * Factory override for the select-list segment: a SelectCol owned by this statement and
         * sharing its table. getThis() keeps the owner typed as Select, so the segment's methods
         * know which statement they belong to.
         */
        @Override
        protected SelectCol<Select> buildSelect() {
            return new SelectCol<>(getThis(), getTable());
        }

        /**
         * Conditions for this statement start as an And group over the same table. OR groups are
         * nested through And.or() rather than being the top level.
         */
        @Override
        protected And<Select> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Gives GROUP BY the typed GroupBy segment, so grouping columns are picked by attribute
         * method instead of raw strings.
         */
        @Override
        protected GroupBy<Select> buildGroupBy() {
            return new GroupBy<>(getThis(), getTable());
        }

        /**
         * Gives ORDER BY the typed OrderBy segment, which holds this statement as owner and shares
         * its table.
         */
        @Override
        protected OrderBy<Select> buildOrderBy() {
            return new OrderBy<>(getThis(), getTable());
        }

        /**
         * Overridden only to declare SelectCol<Select> as the return type; the body defers to the
         * superclass, so callers reach the attribute methods of SelectCol without a cast.
         */
        @Override
        public SelectCol<Select> select() {
            return super.select();
        }

        /**
         * Narrows the return type to And<Select>. For example, select().where().jobName() yields a
         * CriterionSegment<And<Select>, ?> for "jobName".
         */
        @Override
        public And<Select> where() {
            return super.where();
        }


        /**
         * Narrows the return type to GroupBy<Select>; the segment itself comes from the
         * superclass.
         */
        @Override
        public GroupBy<Select> groupBy() {
            return super.groupBy();
        }

        /**
         * HAVING conditions use the same And type as WHERE, so the same attribute criteria methods
         * are available for both.
         */
        @Override
        public And<Select> having() {
            return super.having();
        }

        /**
         * Narrows the return type to OrderBy<Select> so the attribute methods can be chained
         * directly.
         */
        @Override
        public OrderBy<Select> orderBy() {
            return super.orderBy();
        }

        /**
         * Adds "id" to the select list through the inherited select(String) and returns a Select,
         * so calls chain as select().id().jobName(). The string is the camelCase attribute name,
         * and nothing in this file checks it against JobCfgEntity.
         */
        public Select id() {
            return select("id");
        }

        /**
         * The two-argument form forwards its string as the second argument of select; for example,
         * id("jobId") passes "id" and "jobId".
         */
        public Select id(String alias) {
            return select("id", alias);
        }

        /**
         * Unlike SelectCol.profile(), this returns the Select itself, so the chain stays on the
         * statement and can move straight on to where().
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
         * Example chain: select().id().jobName().where() lists two attributes and then opens the
         * condition group, all on one Select.
         */
        public Select jobName() {
            return select("jobName");
        }

        public Select jobName(String alias) {
            return select("jobName", alias);
        }

        public Select jobType() {
            return select("jobType");
        }

        public Select jobType(String alias) {
            return select("jobType", alias);
        }

        public Select description() {
            return select("description");
        }

        public Select description(String alias) {
            return select("description", alias);
        }

        public Select jobParameter() {
            return select("jobParameter");
        }

        public Select jobParameter(String alias) {
            return select("jobParameter", alias);
        }

        public Select jobExecutor() {
            return select("jobExecutor");
        }

        public Select jobExecutor(String alias) {
            return select("jobExecutor", alias);
        }

        public Select jobCron() {
            return select("jobCron");
        }

        public Select jobCron(String alias) {
            return select("jobCron", alias);
        }

        public Select shardingEnabled() {
            return select("shardingEnabled");
        }

        public Select shardingEnabled(String alias) {
            return select("shardingEnabled", alias);
        }

        /**
         * Example: select("c").shardingTotalCount("total") forwards "shardingTotalCount" and
         * "total". The table alias "c" given to the factory is a separate value held by the
         * statement.
         */
        public Select shardingTotalCount() {
            return select("shardingTotalCount");
        }

        public Select shardingTotalCount(String alias) {
            return select("shardingTotalCount", alias);
        }

        public Select shardingItemParameters() {
            return select("shardingItemParameters");
        }

        public Select shardingItemParameters(String alias) {
            return select("shardingItemParameters", alias);
        }

        public Select failover() {
            return select("failover");
        }

        public Select failover(String alias) {
            return select("failover", alias);
        }

        public Select misfire() {
            return select("misfire");
        }

        public Select misfire(String alias) {
            return select("misfire", alias);
        }

        public Select streamingProcess() {
            return select("streamingProcess");
        }

        public Select streamingProcess(String alias) {
            return select("streamingProcess", alias);
        }

        public Select monitorExecution() {
            return select("monitorExecution");
        }

        public Select monitorExecution(String alias) {
            return select("monitorExecution", alias);
        }

        public Select maxTimeDiffSeconds() {
            return select("maxTimeDiffSeconds");
        }

        public Select maxTimeDiffSeconds(String alias) {
            return select("maxTimeDiffSeconds", alias);
        }

        public Select monitorPort() {
            return select("monitorPort");
        }

        public Select monitorPort(String alias) {
            return select("monitorPort", alias);
        }

        public Select jobShardingStrategy() {
            return select("jobShardingStrategy");
        }

        public Select jobShardingStrategy(String alias) {
            return select("jobShardingStrategy", alias);
        }

        /**
         * Each attribute has this pair of overloads, one without and one with a second string;
         * both go through the inherited select, differing only in argument count.
         */
        public Select disabled() {
            return select("disabled");
        }

        public Select disabled(String alias) {
            return select("disabled", alias);
        }

        public Select overwrite() {
            return select("overwrite");
        }

        public Select overwrite(String alias) {
            return select("overwrite", alias);
        }

        public Select reconcileIntervalMinutes() {
            return select("reconcileIntervalMinutes");
        }

        public Select reconcileIntervalMinutes(String alias) {
            return select("reconcileIntervalMinutes", alias);
        }

        public Select jobAttrs() {
            return select("jobAttrs");
        }

        public Select jobAttrs(String alias) {
            return select("jobAttrs", alias);
        }

        public Select jobExceptionHandler() {
            return select("jobExceptionHandler");
        }

        public Select jobExceptionHandler(String alias) {
            return select("jobExceptionHandler", alias);
        }

        public Select executorServiceHandler() {
            return select("executorServiceHandler");
        }

        public Select executorServiceHandler(String alias) {
            return select("executorServiceHandler", alias);
        }

        public Select executorPoolSize() {
            return select("executorPoolSize");
        }

        public Select executorPoolSize(String alias) {
            return select("executorPoolSize", alias);
        }

        /**
         * Selecting an attribute here only names it in the select list; any filtering on it has to
         * be added separately through where().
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

        /**
         * Last of the attribute pairs. A new entity attribute needs a matching pair here and
         * matching methods in Insert, Update, SelectCol, Join, GroupBy, OrderBy, And and Or,
         * because each builder spells the name out on its own.
         */
        public Select updateDate() {
            return select("updateDate");
        }

        public Select updateDate(String alias) {
            return select("updateDate", alias);
        }
    }


    /**
     * Insert操作<br/>
     *
     */
    public static class Insert extends InsertStatement<Insert> {
        /**
         * Binds the insert to JobCfgEntity.class. Insert overrides no build hooks, since the
         * attribute methods below are all it uses.
         */
        public Insert() {
            super(JobCfgEntity.class);
        }

        /**
         * Alias variant, forwarded unchanged to InsertStatement.
         */
        public Insert(String alias) {
            super(JobCfgEntity.class, alias);
        }

        /**
         * Returns the ColumnSegment for "id" instead of the Insert, so the column is configured on
         * the segment itself. The segment is typed with Insert as its owner, and the wildcard
         * hides the segment's own self type.
         */
        public ColumnSegment<Insert, ?> id() {
            return column("id");
        }

        /**
         * Hands the name and value to the inherited column method and returns an Insert for
         * chaining; for example, insert().id(1L).jobName("demo").
         */
        public Insert id(Object arg) {
            return column("id", arg);
        }

        /**
         * The value and a BiPredicate<String, Object> test go unchanged to the inherited column
         * method along with the name; this class adds no check of its own.
         */
        public Insert id(Object arg, BiPredicate<String, Object> test) {
            return column("id", arg, test);
        }

        /**
         * Overload choice follows lambda arity: () -> flag picks this Supplier form, and (k, v) ->
         * v != null picks the BiPredicate form. A bare null test fits both and does not compile
         * unless it is cast.
         */
        public Insert id(Object arg, Supplier<Boolean> test) {
            return column("id", arg, test);
        }

        public ColumnSegment<Insert, ?> profile() {
            return column("profile");
        }

        public Insert profile(Object arg) {
            return column("profile", arg);
        }

        public Insert profile(Object arg, BiPredicate<String, Object> test) {
            return column("profile", arg, test);
        }

        public Insert profile(Object arg, Supplier<Boolean> test) {
            return column("profile", arg, test);
        }

        public ColumnSegment<Insert, ?> sysId() {
            return column("sysId");
        }

        public Insert sysId(Object arg) {
            return column("sysId", arg);
        }

        public Insert sysId(Object arg, BiPredicate<String, Object> test) {
            return column("sysId", arg, test);
        }

        public Insert sysId(Object arg, Supplier<Boolean> test) {
            return column("sysId", arg, test);
        }

        /**
         * Same four overloads as for id; the single-argument one is the only form that returns a
         * ColumnSegment instead of the Insert.
         */
        public ColumnSegment<Insert, ?> jobName() {
            return column("jobName");
        }

        public Insert jobName(Object arg) {
            return column("jobName", arg);
        }

        public Insert jobName(Object arg, BiPredicate<String, Object> test) {
            return column("jobName", arg, test);
        }

        public Insert jobName(Object arg, Supplier<Boolean> test) {
            return column("jobName", arg, test);
        }

        public ColumnSegment<Insert, ?> jobType() {
            return column("jobType");
        }

        public Insert jobType(Object arg) {
            return column("jobType", arg);
        }

        public Insert jobType(Object arg, BiPredicate<String, Object> test) {
            return column("jobType", arg, test);
        }

        public Insert jobType(Object arg, Supplier<Boolean> test) {
            return column("jobType", arg, test);
        }

        public ColumnSegment<Insert, ?> description() {
            return column("description");
        }

        public Insert description(Object arg) {
            return column("description", arg);
        }

        public Insert description(Object arg, BiPredicate<String, Object> test) {
            return column("description", arg, test);
        }

        public Insert description(Object arg, Supplier<Boolean> test) {
            return column("description", arg, test);
        }

        public ColumnSegment<Insert, ?> jobParameter() {
            return column("jobParameter");
        }

        public Insert jobParameter(Object arg) {
            return column("jobParameter", arg);
        }

        public Insert jobParameter(Object arg, BiPredicate<String, Object> test) {
            return column("jobParameter", arg, test);
        }

        public Insert jobParameter(Object arg, Supplier<Boolean> test) {
            return column("jobParameter", arg, test);
        }

        public ColumnSegment<Insert, ?> jobExecutor() {
            return column("jobExecutor");
        }

        public Insert jobExecutor(Object arg) {
            return column("jobExecutor", arg);
        }

        public Insert jobExecutor(Object arg, BiPredicate<String, Object> test) {
            return column("jobExecutor", arg, test);
        }

        public Insert jobExecutor(Object arg, Supplier<Boolean> test) {
            return column("jobExecutor", arg, test);
        }

        public ColumnSegment<Insert, ?> jobCron() {
            return column("jobCron");
        }

        public Insert jobCron(Object arg) {
            return column("jobCron", arg);
        }

        public Insert jobCron(Object arg, BiPredicate<String, Object> test) {
            return column("jobCron", arg, test);
        }

        public Insert jobCron(Object arg, Supplier<Boolean> test) {
            return column("jobCron", arg, test);
        }

        /**
         * As with every attribute here, the value is typed Object, so the compiler does not match
         * it against the entity field's type.
         */
        public ColumnSegment<Insert, ?> shardingEnabled() {
            return column("shardingEnabled");
        }

        public Insert shardingEnabled(Object arg) {
            return column("shardingEnabled", arg);
        }

        public Insert shardingEnabled(Object arg, BiPredicate<String, Object> test) {
            return column("shardingEnabled", arg, test);
        }

        public Insert shardingEnabled(Object arg, Supplier<Boolean> test) {
            return column("shardingEnabled", arg, test);
        }

        public ColumnSegment<Insert, ?> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public Insert shardingTotalCount(Object arg) {
            return column("shardingTotalCount", arg);
        }

        public Insert shardingTotalCount(Object arg, BiPredicate<String, Object> test) {
            return column("shardingTotalCount", arg, test);
        }

        public Insert shardingTotalCount(Object arg, Supplier<Boolean> test) {
            return column("shardingTotalCount", arg, test);
        }

        public ColumnSegment<Insert, ?> shardingItemParameters() {
            return column("shardingItemParameters");
        }

        public Insert shardingItemParameters(Object arg) {
            return column("shardingItemParameters", arg);
        }

        public Insert shardingItemParameters(Object arg, BiPredicate<String, Object> test) {
            return column("shardingItemParameters", arg, test);
        }

        public Insert shardingItemParameters(Object arg, Supplier<Boolean> test) {
            return column("shardingItemParameters", arg, test);
        }

        public ColumnSegment<Insert, ?> failover() {
            return column("failover");
        }

        public Insert failover(Object arg) {
            return column("failover", arg);
        }

        public Insert failover(Object arg, BiPredicate<String, Object> test) {
            return column("failover", arg, test);
        }

        public Insert failover(Object arg, Supplier<Boolean> test) {
            return column("failover", arg, test);
        }

        public ColumnSegment<Insert, ?> misfire() {
            return column("misfire");
        }

        public Insert misfire(Object arg) {
            return column("misfire", arg);
        }

        public Insert misfire(Object arg, BiPredicate<String, Object> test) {
            return column("misfire", arg, test);
        }

        public Insert misfire(Object arg, Supplier<Boolean> test) {
            return column("misfire", arg, test);
        }

        public ColumnSegment<Insert, ?> streamingProcess() {
            return column("streamingProcess");
        }

        public Insert streamingProcess(Object arg) {
            return column("streamingProcess", arg);
        }

        public Insert streamingProcess(Object arg, BiPredicate<String, Object> test) {
            return column("streamingProcess", arg, test);
        }

        public Insert streamingProcess(Object arg, Supplier<Boolean> test) {
            return column("streamingProcess", arg, test);
        }

        public ColumnSegment<Insert, ?> monitorExecution() {
            return column("monitorExecution");
        }

        public Insert monitorExecution(Object arg) {
            return column("monitorExecution", arg);
        }

        public Insert monitorExecution(Object arg, BiPredicate<String, Object> test) {
            return column("monitorExecution", arg, test);
        }

        public Insert monitorExecution(Object arg, Supplier<Boolean> test) {
            return column("monitorExecution", arg, test);
        }

        public ColumnSegment<Insert, ?> maxTimeDiffSeconds() {
            return column("maxTimeDiffSeconds");
        }

        /**
         * Example: maxTimeDiffSeconds(60) forwards the name "maxTimeDiffSeconds" and the boxed
         * Integer 60 to column, then returns the Insert.
         */
        public Insert maxTimeDiffSeconds(Object arg) {
            return column("maxTimeDiffSeconds", arg);
        }

        public Insert maxTimeDiffSeconds(Object arg, BiPredicate<String, Object> test) {
            return column("maxTimeDiffSeconds", arg, test);
        }

        public Insert maxTimeDiffSeconds(Object arg, Supplier<Boolean> test) {
            return column("maxTimeDiffSeconds", arg, test);
        }

        public ColumnSegment<Insert, ?> monitorPort() {
            return column("monitorPort");
        }

        public Insert monitorPort(Object arg) {
            return column("monitorPort", arg);
        }

        public Insert monitorPort(Object arg, BiPredicate<String, Object> test) {
            return column("monitorPort", arg, test);
        }

        public Insert monitorPort(Object arg, Supplier<Boolean> test) {
            return column("monitorPort", arg, test);
        }

        public ColumnSegment<Insert, ?> jobShardingStrategy() {
            return column("jobShardingStrategy");
        }

        public Insert jobShardingStrategy(Object arg) {
            return column("jobShardingStrategy", arg);
        }

        public Insert jobShardingStrategy(Object arg, BiPredicate<String, Object> test) {
            return column("jobShardingStrategy", arg, test);
        }

        public Insert jobShardingStrategy(Object arg, Supplier<Boolean> test) {
            return column("jobShardingStrategy", arg, test);
        }

        /**
         * The test overloads let one chain handle optional values; for example, disabled(v, () ->
         * v != null) hands the Supplier to column along with v.
         */
        public ColumnSegment<Insert, ?> disabled() {
            return column("disabled");
        }

        public Insert disabled(Object arg) {
            return column("disabled", arg);
        }

        public Insert disabled(Object arg, BiPredicate<String, Object> test) {
            return column("disabled", arg, test);
        }

        public Insert disabled(Object arg, Supplier<Boolean> test) {
            return column("disabled", arg, test);
        }

        public ColumnSegment<Insert, ?> overwrite() {
            return column("overwrite");
        }

        public Insert overwrite(Object arg) {
            return column("overwrite", arg);
        }

        public Insert overwrite(Object arg, BiPredicate<String, Object> test) {
            return column("overwrite", arg, test);
        }

        public Insert overwrite(Object arg, Supplier<Boolean> test) {
            return column("overwrite", arg, test);
        }

        public ColumnSegment<Insert, ?> reconcileIntervalMinutes() {
            return column("reconcileIntervalMinutes");
        }

        public Insert reconcileIntervalMinutes(Object arg) {
            return column("reconcileIntervalMinutes", arg);
        }

        public Insert reconcileIntervalMinutes(Object arg, BiPredicate<String, Object> test) {
            return column("reconcileIntervalMinutes", arg, test);
        }

        public Insert reconcileIntervalMinutes(Object arg, Supplier<Boolean> test) {
            return column("reconcileIntervalMinutes", arg, test);
        }

        public ColumnSegment<Insert, ?> jobAttrs() {
            return column("jobAttrs");
        }

        public Insert jobAttrs(Object arg) {
            return column("jobAttrs", arg);
        }

        public Insert jobAttrs(Object arg, BiPredicate<String, Object> test) {
            return column("jobAttrs", arg, test);
        }

        public Insert jobAttrs(Object arg, Supplier<Boolean> test) {
            return column("jobAttrs", arg, test);
        }

        public ColumnSegment<Insert, ?> jobExceptionHandler() {
            return column("jobExceptionHandler");
        }

        public Insert jobExceptionHandler(Object arg) {
            return column("jobExceptionHandler", arg);
        }

        public Insert jobExceptionHandler(Object arg, BiPredicate<String, Object> test) {
            return column("jobExceptionHandler", arg, test);
        }

        public Insert jobExceptionHandler(Object arg, Supplier<Boolean> test) {
            return column("jobExceptionHandler", arg, test);
        }

        public ColumnSegment<Insert, ?> executorServiceHandler() {
            return column("executorServiceHandler");
        }

        public Insert executorServiceHandler(Object arg) {
            return column("executorServiceHandler", arg);
        }

        public Insert executorServiceHandler(Object arg, BiPredicate<String, Object> test) {
            return column("executorServiceHandler", arg, test);
        }

        public Insert executorServiceHandler(Object arg, Supplier<Boolean> test) {
            return column("executorServiceHandler", arg, test);
        }

        public ColumnSegment<Insert, ?> executorPoolSize() {
            return column("executorPoolSize");
        }

        public Insert executorPoolSize(Object arg) {
            return column("executorPoolSize", arg);
        }

        public Insert executorPoolSize(Object arg, BiPredicate<String, Object> test) {
            return column("executorPoolSize", arg, test);
        }

        public Insert executorPoolSize(Object arg, Supplier<Boolean> test) {
            return column("executorPoolSize", arg, test);
        }

        /**
         * Behaves exactly like the other attributes; the name "deleted" gets no special handling
         * in this class.
         */
        public ColumnSegment<Insert, ?> deleted() {
            return column("deleted");
        }

        public Insert deleted(Object arg) {
            return column("deleted", arg);
        }

        public Insert deleted(Object arg, BiPredicate<String, Object> test) {
            return column("deleted", arg, test);
        }

        public Insert deleted(Object arg, Supplier<Boolean> test) {
            return column("deleted", arg, test);
        }

        public ColumnSegment<Insert, ?> createUser() {
            return column("createUser");
        }

        public Insert createUser(Object arg) {
            return column("createUser", arg);
        }

        public Insert createUser(Object arg, BiPredicate<String, Object> test) {
            return column("createUser", arg, test);
        }

        public Insert createUser(Object arg, Supplier<Boolean> test) {
            return column("createUser", arg, test);
        }

        public ColumnSegment<Insert, ?> createUserName() {
            return column("createUserName");
        }

        public Insert createUserName(Object arg) {
            return column("createUserName", arg);
        }

        public Insert createUserName(Object arg, BiPredicate<String, Object> test) {
            return column("createUserName", arg, test);
        }

        public Insert createUserName(Object arg, Supplier<Boolean> test) {
            return column("createUserName", arg, test);
        }

        public ColumnSegment<Insert, ?> createDate() {
            return column("createDate");
        }

        public Insert createDate(Object arg) {
            return column("createDate", arg);
        }

        public Insert createDate(Object arg, BiPredicate<String, Object> test) {
            return column("createDate", arg, test);
        }

        public Insert createDate(Object arg, Supplier<Boolean> test) {
            return column("createDate", arg, test);
        }

        public ColumnSegment<Insert, ?> updateUser() {
            return column("updateUser");
        }

        public Insert updateUser(Object arg) {
            return column("updateUser", arg);
        }

        public Insert updateUser(Object arg, BiPredicate<String, Object> test) {
            return column("updateUser", arg, test);
        }

        public Insert updateUser(Object arg, Supplier<Boolean> test) {
            return column("updateUser", arg, test);
        }

        public ColumnSegment<Insert, ?> updateUserName() {
            return column("updateUserName");
        }

        public Insert updateUserName(Object arg) {
            return column("updateUserName", arg);
        }

        public Insert updateUserName(Object arg, BiPredicate<String, Object> test) {
            return column("updateUserName", arg, test);
        }

        public Insert updateUserName(Object arg, Supplier<Boolean> test) {
            return column("updateUserName", arg, test);
        }

        public ColumnSegment<Insert, ?> updateDate() {
            return column("updateDate");
        }

        public Insert updateDate(Object arg) {
            return column("updateDate", arg);
        }

        public Insert updateDate(Object arg, BiPredicate<String, Object> test) {
            return column("updateDate", arg, test);
        }

        /**
         * Last Insert attribute. The four overloads per attribute must stay in step with the
         * Update class, which repeats the same set typed to Update.
         */
        public Insert updateDate(Object arg, Supplier<Boolean> test) {
            return column("updateDate", arg, test);
        }
    }


    /**
     * Update操作<br/>
     *
     */
    public static class Update extends UpdateStatement<Update> {
        /**
         * Binds the update to JobCfgEntity.class; its alias variant follows below.
         */
        public Update() {
            super(JobCfgEntity.class);
        }

        /**
         * Alias variant, handed unchanged to UpdateStatement.
         */
        public Update(String alias) {
            super(JobCfgEntity.class, alias);
        }

        /**
         * Update overrides only the condition hook. Its conditions go through this And, while the
         * attribute methods below go through the inherited column methods.
         */
        @Override
        protected And<Update> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * Narrows the return type to And<Update>. For example, update().jobCron("0 0 * * *
         * ?").where().id() sets one value and then starts a criterion on "id".
         */
        @Override
        public And<Update> where() {
            return super.where();
        }

        /**
         * Same four-overload pattern as Insert, but typed to Update. id appears here like every
         * other attribute, since the name list is shared across builders.
         */
        public ColumnSegment<Update, ?> id() {
            return column("id");
        }

        /**
         * Forwards the name and value to the inherited column method and returns an Update, so
         * further attributes or where() can follow.
         */
        public Update id(Object arg) {
            return column("id", arg);
        }

        /**
         * The BiPredicate goes unchanged to column; its result is interpreted by UpdateStatement,
         * not here.
         */
        public Update id(Object arg, BiPredicate<String, Object> test) {
            return column("id", arg, test);
        }

        /**
         * The Supplier form is selected by a zero-argument lambda. A bare null test is ambiguous
         * with the BiPredicate form and does not compile unless it is cast.
         */
        public Update id(Object arg, Supplier<Boolean> test) {
            return column("id", arg, test);
        }

        public ColumnSegment<Update, ?> profile() {
            return column("profile");
        }

        public Update profile(Object arg) {
            return column("profile", arg);
        }

        public Update profile(Object arg, BiPredicate<String, Object> test) {
            return column("profile", arg, test);
        }

        public Update profile(Object arg, Supplier<Boolean> test) {
            return column("profile", arg, test);
        }

        public ColumnSegment<Update, ?> sysId() {
            return column("sysId");
        }

        public Update sysId(Object arg) {
            return column("sysId", arg);
        }

        public Update sysId(Object arg, BiPredicate<String, Object> test) {
            return column("sysId", arg, test);
        }

        public Update sysId(Object arg, Supplier<Boolean> test) {
            return column("sysId", arg, test);
        }

        public ColumnSegment<Update, ?> jobName() {
            return column("jobName");
        }

        public Update jobName(Object arg) {
            return column("jobName", arg);
        }

        public Update jobName(Object arg, BiPredicate<String, Object> test) {
            return column("jobName", arg, test);
        }

        public Update jobName(Object arg, Supplier<Boolean> test) {
            return column("jobName", arg, test);
        }

        public ColumnSegment<Update, ?> jobType() {
            return column("jobType");
        }

        public Update jobType(Object arg) {
            return column("jobType", arg);
        }

        public Update jobType(Object arg, BiPredicate<String, Object> test) {
            return column("jobType", arg, test);
        }

        public Update jobType(Object arg, Supplier<Boolean> test) {
            return column("jobType", arg, test);
        }

        public ColumnSegment<Update, ?> description() {
            return column("description");
        }

        public Update description(Object arg) {
            return column("description", arg);
        }

        public Update description(Object arg, BiPredicate<String, Object> test) {
            return column("description", arg, test);
        }

        public Update description(Object arg, Supplier<Boolean> test) {
            return column("description", arg, test);
        }

        public ColumnSegment<Update, ?> jobParameter() {
            return column("jobParameter");
        }

        public Update jobParameter(Object arg) {
            return column("jobParameter", arg);
        }

        public Update jobParameter(Object arg, BiPredicate<String, Object> test) {
            return column("jobParameter", arg, test);
        }

        public Update jobParameter(Object arg, Supplier<Boolean> test) {
            return column("jobParameter", arg, test);
        }

        public ColumnSegment<Update, ?> jobExecutor() {
            return column("jobExecutor");
        }

        public Update jobExecutor(Object arg) {
            return column("jobExecutor", arg);
        }

        public Update jobExecutor(Object arg, BiPredicate<String, Object> test) {
            return column("jobExecutor", arg, test);
        }

        public Update jobExecutor(Object arg, Supplier<Boolean> test) {
            return column("jobExecutor", arg, test);
        }

        public ColumnSegment<Update, ?> jobCron() {
            return column("jobCron");
        }

        /**
         * Example: jobCron(expr, () -> expr != null) hands expr and the Supplier to column;
         * whether the value is used depends on what UpdateStatement does with that Supplier.
         */
        public Update jobCron(Object arg) {
            return column("jobCron", arg);
        }

        public Update jobCron(Object arg, BiPredicate<String, Object> test) {
            return column("jobCron", arg, test);
        }

        public Update jobCron(Object arg, Supplier<Boolean> test) {
            return column("jobCron", arg, test);
        }

        public ColumnSegment<Update, ?> shardingEnabled() {
            return column("shardingEnabled");
        }

        public Update shardingEnabled(Object arg) {
            return column("shardingEnabled", arg);
        }

        public Update shardingEnabled(Object arg, BiPredicate<String, Object> test) {
            return column("shardingEnabled", arg, test);
        }

        public Update shardingEnabled(Object arg, Supplier<Boolean> test) {
            return column("shardingEnabled", arg, test);
        }

        public ColumnSegment<Update, ?> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public Update shardingTotalCount(Object arg) {
            return column("shardingTotalCount", arg);
        }

        public Update shardingTotalCount(Object arg, BiPredicate<String, Object> test) {
            return column("shardingTotalCount", arg, test);
        }

        public Update shardingTotalCount(Object arg, Supplier<Boolean> test) {
            return column("shardingTotalCount", arg, test);
        }

        public ColumnSegment<Update, ?> shardingItemParameters() {
            return column("shardingItemParameters");
        }

        public Update shardingItemParameters(Object arg) {
            return column("shardingItemParameters", arg);
        }

        public Update shardingItemParameters(Object arg, BiPredicate<String, Object> test) {
            return column("shardingItemParameters", arg, test);
        }

        public Update shardingItemParameters(Object arg, Supplier<Boolean> test) {
            return column("shardingItemParameters", arg, test);
        }

        public ColumnSegment<Update, ?> failover() {
            return column("failover");
        }

        public Update failover(Object arg) {
            return column("failover", arg);
        }

        public Update failover(Object arg, BiPredicate<String, Object> test) {
            return column("failover", arg, test);
        }

        public Update failover(Object arg, Supplier<Boolean> test) {
            return column("failover", arg, test);
        }

        public ColumnSegment<Update, ?> misfire() {
            return column("misfire");
        }

        public Update misfire(Object arg) {
            return column("misfire", arg);
        }

        public Update misfire(Object arg, BiPredicate<String, Object> test) {
            return column("misfire", arg, test);
        }

        public Update misfire(Object arg, Supplier<Boolean> test) {
            return column("misfire", arg, test);
        }

        public ColumnSegment<Update, ?> streamingProcess() {
            return column("streamingProcess");
        }

        public Update streamingProcess(Object arg) {
            return column("streamingProcess", arg);
        }

        public Update streamingProcess(Object arg, BiPredicate<String, Object> test) {
            return column("streamingProcess", arg, test);
        }

        public Update streamingProcess(Object arg, Supplier<Boolean> test) {
            return column("streamingProcess", arg, test);
        }

        public ColumnSegment<Update, ?> monitorExecution() {
            return column("monitorExecution");
        }

        public Update monitorExecution(Object arg) {
            return column("monitorExecution", arg);
        }

        public Update monitorExecution(Object arg, BiPredicate<String, Object> test) {
            return column("monitorExecution", arg, test);
        }

        public Update monitorExecution(Object arg, Supplier<Boolean> test) {
            return column("monitorExecution", arg, test);
        }

        public ColumnSegment<Update, ?> maxTimeDiffSeconds() {
            return column("maxTimeDiffSeconds");
        }

        public Update maxTimeDiffSeconds(Object arg) {
            return column("maxTimeDiffSeconds", arg);
        }

        public Update maxTimeDiffSeconds(Object arg, BiPredicate<String, Object> test) {
            return column("maxTimeDiffSeconds", arg, test);
        }

        public Update maxTimeDiffSeconds(Object arg, Supplier<Boolean> test) {
            return column("maxTimeDiffSeconds", arg, test);
        }

        public ColumnSegment<Update, ?> monitorPort() {
            return column("monitorPort");
        }

        public Update monitorPort(Object arg) {
            return column("monitorPort", arg);
        }

        public Update monitorPort(Object arg, BiPredicate<String, Object> test) {
            return column("monitorPort", arg, test);
        }

        public Update monitorPort(Object arg, Supplier<Boolean> test) {
            return column("monitorPort", arg, test);
        }

        public ColumnSegment<Update, ?> jobShardingStrategy() {
            return column("jobShardingStrategy");
        }

        public Update jobShardingStrategy(Object arg) {
            return column("jobShardingStrategy", arg);
        }

        public Update jobShardingStrategy(Object arg, BiPredicate<String, Object> test) {
            return column("jobShardingStrategy", arg, test);
        }

        public Update jobShardingStrategy(Object arg, Supplier<Boolean> test) {
            return column("jobShardingStrategy", arg, test);
        }

        /**
         * The Update attribute methods match the Insert ones; only the owner type of the returned
         * ColumnSegment differs.
         */
        public ColumnSegment<Update, ?> disabled() {
            return column("disabled");
        }

        public Update disabled(Object arg) {
            return column("disabled", arg);
        }

        public Update disabled(Object arg, BiPredicate<String, Object> test) {
            return column("disabled", arg, test);
        }

        public Update disabled(Object arg, Supplier<Boolean> test) {
            return column("disabled", arg, test);
        }

        public ColumnSegment<Update, ?> overwrite() {
            return column("overwrite");
        }

        public Update overwrite(Object arg) {
            return column("overwrite", arg);
        }

        public Update overwrite(Object arg, BiPredicate<String, Object> test) {
            return column("overwrite", arg, test);
        }

        public Update overwrite(Object arg, Supplier<Boolean> test) {
            return column("overwrite", arg, test);
        }

        public ColumnSegment<Update, ?> reconcileIntervalMinutes() {
            return column("reconcileIntervalMinutes");
        }

        public Update reconcileIntervalMinutes(Object arg) {
            return column("reconcileIntervalMinutes", arg);
        }

        public Update reconcileIntervalMinutes(Object arg, BiPredicate<String, Object> test) {
            return column("reconcileIntervalMinutes", arg, test);
        }

        public Update reconcileIntervalMinutes(Object arg, Supplier<Boolean> test) {
            return column("reconcileIntervalMinutes", arg, test);
        }

        public ColumnSegment<Update, ?> jobAttrs() {
            return column("jobAttrs");
        }

        public Update jobAttrs(Object arg) {
            return column("jobAttrs", arg);
        }

        public Update jobAttrs(Object arg, BiPredicate<String, Object> test) {
            return column("jobAttrs", arg, test);
        }

        public Update jobAttrs(Object arg, Supplier<Boolean> test) {
            return column("jobAttrs", arg, test);
        }

        public ColumnSegment<Update, ?> jobExceptionHandler() {
            return column("jobExceptionHandler");
        }

        public Update jobExceptionHandler(Object arg) {
            return column("jobExceptionHandler", arg);
        }

        public Update jobExceptionHandler(Object arg, BiPredicate<String, Object> test) {
            return column("jobExceptionHandler", arg, test);
        }

        public Update jobExceptionHandler(Object arg, Supplier<Boolean> test) {
            return column("jobExceptionHandler", arg, test);
        }

        public ColumnSegment<Update, ?> executorServiceHandler() {
            return column("executorServiceHandler");
        }

        public Update executorServiceHandler(Object arg) {
            return column("executorServiceHandler", arg);
        }

        public Update executorServiceHandler(Object arg, BiPredicate<String, Object> test) {
            return column("executorServiceHandler", arg, test);
        }

        public Update executorServiceHandler(Object arg, Supplier<Boolean> test) {
            return column("executorServiceHandler", arg, test);
        }

        public ColumnSegment<Update, ?> executorPoolSize() {
            return column("executorPoolSize");
        }

        public Update executorPoolSize(Object arg) {
            return column("executorPoolSize", arg);
        }

        public Update executorPoolSize(Object arg, BiPredicate<String, Object> test) {
            return column("executorPoolSize", arg, test);
        }

        public Update executorPoolSize(Object arg, Supplier<Boolean> test) {
            return column("executorPoolSize", arg, test);
        }

        public ColumnSegment<Update, ?> deleted() {
            return column("deleted");
        }

        public Update deleted(Object arg) {
            return column("deleted", arg);
        }

        public Update deleted(Object arg, BiPredicate<String, Object> test) {
            return column("deleted", arg, test);
        }

        public Update deleted(Object arg, Supplier<Boolean> test) {
            return column("deleted", arg, test);
        }

        public ColumnSegment<Update, ?> createUser() {
            return column("createUser");
        }

        public Update createUser(Object arg) {
            return column("createUser", arg);
        }

        public Update createUser(Object arg, BiPredicate<String, Object> test) {
            return column("createUser", arg, test);
        }

        public Update createUser(Object arg, Supplier<Boolean> test) {
            return column("createUser", arg, test);
        }

        public ColumnSegment<Update, ?> createUserName() {
            return column("createUserName");
        }

        public Update createUserName(Object arg) {
            return column("createUserName", arg);
        }

        public Update createUserName(Object arg, BiPredicate<String, Object> test) {
            return column("createUserName", arg, test);
        }

        public Update createUserName(Object arg, Supplier<Boolean> test) {
            return column("createUserName", arg, test);
        }

        public ColumnSegment<Update, ?> createDate() {
            return column("createDate");
        }

        public Update createDate(Object arg) {
            return column("createDate", arg);
        }

        public Update createDate(Object arg, BiPredicate<String, Object> test) {
            return column("createDate", arg, test);
        }

        public Update createDate(Object arg, Supplier<Boolean> test) {
            return column("createDate", arg, test);
        }

        public ColumnSegment<Update, ?> updateUser() {
            return column("updateUser");
        }

        public Update updateUser(Object arg) {
            return column("updateUser", arg);
        }

        public Update updateUser(Object arg, BiPredicate<String, Object> test) {
            return column("updateUser", arg, test);
        }

        public Update updateUser(Object arg, Supplier<Boolean> test) {
            return column("updateUser", arg, test);
        }

        public ColumnSegment<Update, ?> updateUserName() {
            return column("updateUserName");
        }

        public Update updateUserName(Object arg) {
            return column("updateUserName", arg);
        }

        public Update updateUserName(Object arg, BiPredicate<String, Object> test) {
            return column("updateUserName", arg, test);
        }

        public Update updateUserName(Object arg, Supplier<Boolean> test) {
            return column("updateUserName", arg, test);
        }

        public ColumnSegment<Update, ?> updateDate() {
            return column("updateDate");
        }

        public Update updateDate(Object arg) {
            return column("updateDate", arg);
        }

        public Update updateDate(Object arg, BiPredicate<String, Object> test) {
            return column("updateDate", arg, test);
        }

        /**
         * Last Update attribute; keep this list aligned with Insert and the query builders when
         * attributes change.
         */
        public Update updateDate(Object arg, Supplier<Boolean> test) {
            return column("updateDate", arg, test);
        }
    }


    /**
     * Delete操作<br/>
     *
     */
    public static class Delete extends DeleteStatement<Delete> {
        /**
         * Binds the delete to JobCfgEntity.class; this class has no attribute methods.
         */
        public Delete() {
            super(JobCfgEntity.class);
        }

        /**
         * Alias variant, handed unchanged to DeleteStatement.
         */
        public Delete(String alias) {
            super(JobCfgEntity.class, alias);
        }

        /**
         * The only hook Delete overrides: its conditions are an And group over the same table
         * segment.
         */
        @Override
        protected And<Delete> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * The only way to narrow a Delete from this class; for example, delete().where().id()
         * yields a CriterionSegment<And<Delete>, ?> for "id".
         */
        @Override
        public And<Delete> where() {
            return super.where();
        }
    }


    /**
     * Select Columns操作<br/>
     *
     */
    public static class SelectCol<O extends Segment<O>> extends SelectSegment<O, SelectCol<O>> {
        /**
         * owner is the statement or join this select list belongs to, and table is the segment the
         * attribute names refer to. O extends Segment<O>, so both Select and Join<O> can own it.
         */
        public SelectCol(O owner, TableSegment<? extends TableSegment<?>> table) {
            super(owner, table);
        }

        /**
         * Adds "id" through the inherited column method and returns the SelectCol, so
         * select().select().id().jobName() keeps adding to the list. Select.id(), by contrast,
         * returns the statement.
         */
        public SelectCol<O> id() {
            return column("id");
        }

        /**
         * Only the attribute name is passed; this segment method takes no alias, unlike the
         * two-argument Select and Join shortcuts.
         */
        public SelectCol<O> profile() {
            return column("profile");
        }

        public SelectCol<O> sysId() {
            return column("sysId");
        }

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

        /**
         * Each call appends one name through column, so the order of calls is the order in which
         * names reach the segment.
         */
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
         * Last SelectCol attribute; the same segment type serves a Select and a Join, which is why
         * it is generic in its owner.
         */
        public SelectCol<O> updateDate() {
            return column("updateDate");
        }
    }


    /**
     * Join操作<br/>
     *
     */
    public static class Join<O extends SelectStatement<O>> extends JoinSegment<O, Join<O>> {
        /**
         * Joins the given entity class under the given alias; conj is a TextNode passed straight
         * to JoinSegment.
         */
        public Join(O owner, TextNode conj, Class<?> entityClass, String alias) {
            super(owner, conj, entityClass, alias);
        }

        /**
         * Joins a subquery instead of an entity class. builder() never uses this form, so it has
         * to be called directly.
         */
        public Join(O owner, TextNode conj, SelectStatement<?> select, String alias) {
            super(owner, conj, select, alias);
        }

        /**
         * Implements JoinBuilder as a lambda over owner, conj and alias that always passes
         * JobCfgEntity.class. The same builder that join() returns comes from here.
         */
        public static <O extends SelectStatement<O>> JoinBuilder<O, Join<O>> builder() {
            return (owner, conj, alias) -> new Join<>(owner, conj, JobCfgEntity.class, alias);
        }

        /**
         * The owner is the Join itself, so a join's select list is typed to Join<O> rather than to
         * the outer statement.
         */
        @Override
        protected SelectCol<Join<O>> buildSelect() {
            return new SelectCol<>(getThis(), getTable());
        }

        /**
         * WHERE conditions added through the join are an And group over the joined table's
         * segment, not the outer statement's.
         */
        @Override
        protected And<Join<O>> buildWhere() {
            return new And<>(getThis(), getTable());
        }

        /**
         * GROUP BY columns chosen here refer to the joined table through getTable().
         */
        @Override
        protected GroupBy<Join<O>> buildGroupBy() {
            return new GroupBy<>(getThis(), getTable());
        }

        /**
         * ORDER BY columns chosen here refer to the joined table through getTable().
         */
        @Override
        protected OrderBy<Join<O>> buildOrderBy() {
            return new OrderBy<>(getThis(), getTable());
        }

        /**
         * ON conditions use the same And type as WHERE; for example, join().on().jobName() returns
         * a CriterionSegment<And<Join<O>>, ?>.
         */
        @Override
        public And<Join<O>> on() {
            return super.on();
        }

        /**
         * Narrows the return type to And<Join<O>>; the segment comes from the superclass, built
         * through buildWhere above.
         */
        @Override
        public And<Join<O>> where() {
            return super.where();
        }

        /**
         * Narrows the return type to SelectCol<Join<O>> so the attribute methods are reachable
         * directly.
         */
        @Override
        public SelectCol<Join<O>> select() {
            return super.select();
        }

        /**
         * Narrows the return type to GroupBy<Join<O>>.
         */
        @Override
        public GroupBy<Join<O>> groupBy() {
            return super.groupBy();
        }

        /**
         * HAVING reuses And, like WHERE and ON, typed to this Join.
         */
        @Override
        public And<Join<O>> having() {
            return super.having();
        }

        /**
         * Narrows the return type to OrderBy<Join<O>>.
         */
        @Override
        public OrderBy<Join<O>> orderBy() {
            return super.orderBy();
        }

        /**
         * Join mirrors Select's attribute pairs but returns Join<O>, so the chain stays on the
         * joined table; the outer statement of type O is not returned by these methods.
         */
        public Join<O> id() {
            return select("id");
        }

        /**
         * The second string goes to select unchanged; for example, id("jobId") passes "id" and
         * "jobId" under the join's own table.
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

        public Join<O> jobType() {
            return select("jobType");
        }

        public Join<O> jobType(String alias) {
            return select("jobType", alias);
        }

        public Join<O> description() {
            return select("description");
        }

        public Join<O> description(String alias) {
            return select("description", alias);
        }

        public Join<O> jobParameter() {
            return select("jobParameter");
        }

        public Join<O> jobParameter(String alias) {
            return select("jobParameter", alias);
        }

        public Join<O> jobExecutor() {
            return select("jobExecutor");
        }

        public Join<O> jobExecutor(String alias) {
            return select("jobExecutor", alias);
        }

        public Join<O> jobCron() {
            return select("jobCron");
        }

        public Join<O> jobCron(String alias) {
            return select("jobCron", alias);
        }

        public Join<O> shardingEnabled() {
            return select("shardingEnabled");
        }

        public Join<O> shardingEnabled(String alias) {
            return select("shardingEnabled", alias);
        }

        public Join<O> shardingTotalCount() {
            return select("shardingTotalCount");
        }

        public Join<O> shardingTotalCount(String alias) {
            return select("shardingTotalCount", alias);
        }

        public Join<O> shardingItemParameters() {
            return select("shardingItemParameters");
        }

        public Join<O> shardingItemParameters(String alias) {
            return select("shardingItemParameters", alias);
        }

        public Join<O> failover() {
            return select("failover");
        }

        public Join<O> failover(String alias) {
            return select("failover", alias);
        }

        public Join<O> misfire() {
            return select("misfire");
        }

        public Join<O> misfire(String alias) {
            return select("misfire", alias);
        }

        public Join<O> streamingProcess() {
            return select("streamingProcess");
        }

        public Join<O> streamingProcess(String alias) {
            return select("streamingProcess", alias);
        }

        public Join<O> monitorExecution() {
            return select("monitorExecution");
        }

        /**
         * Any attribute of the joined entity can be selected by name with or without the second
         * string.
         */
        public Join<O> monitorExecution(String alias) {
            return select("monitorExecution", alias);
        }

        public Join<O> maxTimeDiffSeconds() {
            return select("maxTimeDiffSeconds");
        }

        public Join<O> maxTimeDiffSeconds(String alias) {
            return select("maxTimeDiffSeconds", alias);
        }

        public Join<O> monitorPort() {
            return select("monitorPort");
        }

        public Join<O> monitorPort(String alias) {
            return select("monitorPort", alias);
        }

        public Join<O> jobShardingStrategy() {
            return select("jobShardingStrategy");
        }

        public Join<O> jobShardingStrategy(String alias) {
            return select("jobShardingStrategy", alias);
        }

        public Join<O> disabled() {
            return select("disabled");
        }

        public Join<O> disabled(String alias) {
            return select("disabled", alias);
        }

        public Join<O> overwrite() {
            return select("overwrite");
        }

        public Join<O> overwrite(String alias) {
            return select("overwrite", alias);
        }

        public Join<O> reconcileIntervalMinutes() {
            return select("reconcileIntervalMinutes");
        }

        public Join<O> reconcileIntervalMinutes(String alias) {
            return select("reconcileIntervalMinutes", alias);
        }

        public Join<O> jobAttrs() {
            return select("jobAttrs");
        }

        public Join<O> jobAttrs(String alias) {
            return select("jobAttrs", alias);
        }

        public Join<O> jobExceptionHandler() {
            return select("jobExceptionHandler");
        }

        public Join<O> jobExceptionHandler(String alias) {
            return select("jobExceptionHandler", alias);
        }

        public Join<O> executorServiceHandler() {
            return select("executorServiceHandler");
        }

        public Join<O> executorServiceHandler(String alias) {
            return select("executorServiceHandler", alias);
        }

        public Join<O> executorPoolSize() {
            return select("executorPoolSize");
        }

        public Join<O> executorPoolSize(String alias) {
            return select("executorPoolSize", alias);
        }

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
         * Last Join attribute pair; it must match the Select pairs, since both expose the same
         * entity.
         */
        public Join<O> updateDate(String alias) {
            return select("updateDate", alias);
        }
    }

    /**
     * GroupBy操作<br/>
     *
     */
    public static class GroupBy<O extends Segment<O>> extends GroupBySegment<O, GroupBy<O>> {

        /**
         * owner is the Select or Join the grouping belongs to, and table is the segment whose
         * attributes are named.
         */
        public GroupBy(O owner, TableSegment<?> table) {
            super(owner, table);
        }

        /**
         * Appends "id" to the grouping through column and returns the GroupBy for chaining, e.g.
         * groupBy().jobType().sysId().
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

        /**
         * Grouping columns are named only by attribute; these methods take no expression or alias.
         */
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
            // Last GroupBy attribute; keep it aligned with the other builders' name lists.
            return column("updateDate");
        }
    }

    /**
     * OrderBy操作<br/>
     *
     */
    public static class OrderBy<O extends Segment<O>> extends OrderBySegment<O, OrderBy<O>> {

        /**
         * owner is the Select or Join being ordered, and table is the segment whose attributes are
         * named.
         */
        public OrderBy(O owner, TableSegment<?> table) {
            super(owner, table);
        }

        /**
         * Each call appends one column through column, so orderBy().createDate().id() passes
         * "createDate" before "id". These methods take no direction argument; anything beyond the
         * name is left to OrderBySegment.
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

        public OrderBy<O> createUser() {
            return column("createUser");
        }

        public OrderBy<O> createUserName() {
            return column("createUserName");
        }

        /**
         * Same pattern as id(): one name per call, returning the OrderBy.
         */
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
            // Last OrderBy attribute; the list matches GroupBy and SelectCol.
            return column("updateDate");
        }
    }

    /**
     * And表达式<br/>
     *
     */
    public static class And<O extends Segment<O>> extends AndSegment<O, And<O>> {
        /**
         * T only constrains table to a TableSegment; both arguments go straight to AndSegment, and
         * nested groups receive the same table.
         */
        public <T extends TableSegment<?>> And(O owner, T table) {
            super(owner, table);
        }

        /**
         * Opens a nested AND group inside this one. The type grows one level per nesting, so
         * where().and() is And<And<Select>>, which keeps the owner of each group exactly typed.
         */
        @Override
        public And<And<O>> and() {
            // The child gets this group as owner and the same table, so its attribute names
            // resolve against the same entity and alias.
            And<And<O>> x = new And<>(getThis(), getTable());
            // The child is registered as a criterion before it is returned, so it is already part
            // of this group even before any condition is added to it.
            addCriterion(new CriterionSegment<>(getThis(), x));
            // Returns the child, not this, so the following calls add conditions inside the new
            // group.
            return x;
        }

        /**
         * Opens an OR group inside this AND group; for example, where().or() is Or<And<Select>>,
         * and conditions added to it are alternatives within one criterion of the outer AND.
         */
        @Override
        public Or<And<O>> or() {
            // Same owner and table as the AND case; only the group type differs.
            Or<And<O>> x = new Or<>(getThis(), getTable());
            // Registers the OR group immediately, in the same way as and(), before the caller
            // fills it.
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Starts a criterion on "id" within this group and returns the CriterionSegment, on which
         * the comparison is then chosen; the segment is owned by this And.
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

        public CriterionSegment<And<O>, ?> jobType() {
            return column("jobType");
        }

        public CriterionSegment<And<O>, ?> description() {
            return column("description");
        }

        public CriterionSegment<And<O>, ?> jobParameter() {
            return column("jobParameter");
        }

        public CriterionSegment<And<O>, ?> jobExecutor() {
            return column("jobExecutor");
        }

        public CriterionSegment<And<O>, ?> jobCron() {
            return column("jobCron");
        }

        public CriterionSegment<And<O>, ?> shardingEnabled() {
            return column("shardingEnabled");
        }

        public CriterionSegment<And<O>, ?> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public CriterionSegment<And<O>, ?> shardingItemParameters() {
            return column("shardingItemParameters");
        }

        public CriterionSegment<And<O>, ?> failover() {
            return column("failover");
        }

        public CriterionSegment<And<O>, ?> misfire() {
            return column("misfire");
        }

        public CriterionSegment<And<O>, ?> streamingProcess() {
            return column("streamingProcess");
        }

        public CriterionSegment<And<O>, ?> monitorExecution() {
            return column("monitorExecution");
        }

        public CriterionSegment<And<O>, ?> maxTimeDiffSeconds() {
            return column("maxTimeDiffSeconds");
        }

        public CriterionSegment<And<O>, ?> monitorPort() {
            return column("monitorPort");
        }

        public CriterionSegment<And<O>, ?> jobShardingStrategy() {
            return column("jobShardingStrategy");
        }

        public CriterionSegment<And<O>, ?> disabled() {
            return column("disabled");
        }

        public CriterionSegment<And<O>, ?> overwrite() {
            return column("overwrite");
        }

        public CriterionSegment<And<O>, ?> reconcileIntervalMinutes() {
            return column("reconcileIntervalMinutes");
        }

        public CriterionSegment<And<O>, ?> jobAttrs() {
            return column("jobAttrs");
        }

        public CriterionSegment<And<O>, ?> jobExceptionHandler() {
            return column("jobExceptionHandler");
        }

        public CriterionSegment<And<O>, ?> executorServiceHandler() {
            return column("executorServiceHandler");
        }

        public CriterionSegment<And<O>, ?> executorPoolSize() {
            return column("executorPoolSize");
        }

        /**
         * Conditions on any attribute, this one included, go through the same column call; none is
         * added automatically by this class.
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
            // Last And attribute; the same list appears in Or typed to Or<O>.
            return column("updateDate");
        }

    }


    /**
     * Or表达式<br/>
     *
     */
    public static class Or<O extends Segment<O>> extends OrSegment<O, Or<O>> {
        /**
         * Same construction as And: owner and table are passed straight to OrSegment.
         */
        public <T extends TableSegment<?>> Or(O owner, T table) {
            super(owner, table);
        }

        /**
         * Opens an AND group inside this OR group; for example, where().or().and() is
         * And<Or<And<Select>>>, an all-must-hold group that forms one alternative of the OR.
         */
        @Override
        public And<Or<O>> and() {
            // The child keeps this group's table, so alias and entity stay the same at every
            // depth.
            And<Or<O>> x = new And<>(getThis(), getTable());
            // Registering before returning makes the child part of this OR group even if the
            // caller adds nothing to it.
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Nests a further OR group inside this one, typed Or<Or<O>>, registered the same way as
         * the AND child.
         */
        @Override
        public Or<Or<O>> or() {
            // Owner is this Or group, so the nested group's type records the full nesting path.
            Or<Or<O>> x = new Or<>(getThis(), getTable());
            // The wrapper CriterionSegment is what this group keeps; the returned x is the same
            // object the wrapper holds.
            addCriterion(new CriterionSegment<>(getThis(), x));
            return x;
        }

        /**
         * Starts a criterion on "id" as one alternative of this OR group; the returned segment is
         * owned by this Or.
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

        public CriterionSegment<Or<O>, ?> jobType() {
            return column("jobType");
        }

        public CriterionSegment<Or<O>, ?> description() {
            return column("description");
        }

        public CriterionSegment<Or<O>, ?> jobParameter() {
            return column("jobParameter");
        }

        public CriterionSegment<Or<O>, ?> jobExecutor() {
            return column("jobExecutor");
        }

        public CriterionSegment<Or<O>, ?> jobCron() {
            return column("jobCron");
        }

        public CriterionSegment<Or<O>, ?> shardingEnabled() {
            return column("shardingEnabled");
        }

        public CriterionSegment<Or<O>, ?> shardingTotalCount() {
            return column("shardingTotalCount");
        }

        public CriterionSegment<Or<O>, ?> shardingItemParameters() {
            return column("shardingItemParameters");
        }

        public CriterionSegment<Or<O>, ?> failover() {
            return column("failover");
        }

        public CriterionSegment<Or<O>, ?> misfire() {
            return column("misfire");
        }

        public CriterionSegment<Or<O>, ?> streamingProcess() {
            return column("streamingProcess");
        }

        public CriterionSegment<Or<O>, ?> monitorExecution() {
            return column("monitorExecution");
        }

        public CriterionSegment<Or<O>, ?> maxTimeDiffSeconds() {
            return column("maxTimeDiffSeconds");
        }

        public CriterionSegment<Or<O>, ?> monitorPort() {
            return column("monitorPort");
        }

        public CriterionSegment<Or<O>, ?> jobShardingStrategy() {
            return column("jobShardingStrategy");
        }

        /**
         * Same pattern as id(); the name string is the only per-attribute difference.
         */
        public CriterionSegment<Or<O>, ?> disabled() {
            return column("disabled");
        }

        public CriterionSegment<Or<O>, ?> overwrite() {
            return column("overwrite");
        }

        public CriterionSegment<Or<O>, ?> reconcileIntervalMinutes() {
            return column("reconcileIntervalMinutes");
        }

        public CriterionSegment<Or<O>, ?> jobAttrs() {
            return column("jobAttrs");
        }

        public CriterionSegment<Or<O>, ?> jobExceptionHandler() {
            return column("jobExceptionHandler");
        }

        public CriterionSegment<Or<O>, ?> executorServiceHandler() {
            return column("executorServiceHandler");
        }

        public CriterionSegment<Or<O>, ?> executorPoolSize() {
            return column("executorPoolSize");
        }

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

        public CriterionSegment<Or<O>, ?> updateDate() {
            // Last Or attribute; keep it in step with And, because both condition types must offer
            // the same attributes.
            return column("updateDate");
        }

    }
}
