/*
 * Builds typed SQL statements over JobExecutionLogEntity. Static factories at the top create
 * Select, Insert, Update and Delete statements bound to that entity class, with an optional alias,
 * and a JoinBuilder that attaches the entity as a joined table. The statement classes override
 * their build hooks so that where, select, group-by, order-by and on clauses come back as the
 * segment types declared below. Each of those segment types exposes the entity's eleven properties
 * by name. And and Or groups nest inside each other, and each child group is owned by the group
 * that created it. Every property method passes a fixed name string to an inherited method, so
 * chains stay typed to the statement or group that owns them.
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
 * Holds only static factories and nested types and keeps no state. Each factory call builds a new,
 * independent statement.
 */
public class JobExecutionLogEntitySql {

	/**
	 * Generic in the outer statement type O, so the builder makes joins owned by that statement. O
	 * is inferred at the call site: joining from a Select gives JoinBuilder<Select, Join<Select>>.
	 */
	public static <O extends SelectStatement<O>> JoinBuilder<O, Join<O>> join() {
		return Join.builder();
	}

	/**
	 * Each call creates a fresh statement, so two callers never share clauses. Without an alias,
	 * the SelectStatement constructor receives only the entity class.
	 */
	public static Select select() {
		return new Select();
	}

	/**
	 * The alias is passed unchanged to the base constructor along with the entity class.
	 */
	public static Select select(String alias) {
		return new Select(alias);
	}

	/**
	 * The insert, update and delete factories follow the same pattern as select: one plain and one
	 * aliased constructor per statement type, and a new object each call.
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

	public static Delete delete() {
		return new Delete();
	}

	public static Delete delete(String alias) {
		return new Delete(alias);
	}

	/**
	 * Overrides every build hook so it returns this file's segment types. The public accessors
	 * then cast the inherited result back, and that cast holds only while the matching hook
	 * creates the segment.
	 */
	public static class Select extends SelectStatement<Select> {
		public Select() {
			super(JobExecutionLogEntity.class);
		}

		public Select(String alias) {
			super(JobExecutionLogEntity.class, alias);
		}

		/**
		 * getThis() types the segment's owner as Select, so SelectCol calls can lead back to this
		 * statement. getTable() ties the columns to this statement's table.
		 */
		@Override
		protected SelectCol<Select> buildSelect() {
			return new SelectCol<>(getThis(), getTable());
		}

		/**
		 * Supplies the And group used for WHERE. Its property methods name this entity's
		 * properties against the same table.
		 */
		@Override
		protected And<Select> buildWhere() {
			return new And<>(getThis(), getTable());
		}

		@Override
		protected GroupBy<Select> buildGroupBy() {
			return new GroupBy<>(getThis(), getTable());
		}

		@Override
		protected OrderBy<Select> buildOrderBy() {
			return new OrderBy<>(getThis(), getTable());
		}

		/**
		 * This is an unchecked cast of the inherited segment, and it matches only the type that
		 * buildSelect creates. Changing that hook's return type means changing this cast too, or a
		 * ClassCastException follows at use.
		 */
		@Override
		public SelectCol<Select> select() {
			return (SelectCol<Select>) super.select();
		}

		@Override
		public And<Select> where() {
			return (And<Select>) super.where();
		}

		@Override
		public GroupBy<Select> groupBy() {
			return (GroupBy<Select>) super.groupBy();
		}

		/**
		 * Casts to the same And type as where(). No separate hook for having is overridden in this
		 * class.
		 */
		@Override
		public And<Select> having() {
			return (And<Select>) super.having();
		}

		@Override
		public OrderBy<Select> orderBy() {
			return (OrderBy<Select>) super.orderBy();
		}

		/**
		 * Each property has a pair of methods. The no-argument form selects the property under its
		 * own name, and the second form also passes a caller-given alias. Both return the Select
		 * itself, unlike SelectCol's methods, which return the segment.
		 */
		public Select id() {
			return select("id");
		}

		public Select id(String alias) {
			return select("id", alias);
		}

		public Select jobName() {
			return select("jobName");
		}

		public Select jobName(String alias) {
			return select("jobName", alias);
		}

		public Select taskId() {
			return select("taskId");
		}

		public Select taskId(String alias) {
			return select("taskId", alias);
		}

		public Select hostname() {
			return select("hostname");
		}

		public Select hostname(String alias) {
			return select("hostname", alias);
		}

		public Select ip() {
			return select("ip");
		}

		public Select ip(String alias) {
			return select("ip", alias);
		}

		public Select shardingItem() {
			return select("shardingItem");
		}

		public Select shardingItem(String alias) {
			return select("shardingItem", alias);
		}

		public Select executionSource() {
			return select("executionSource");
		}

		public Select executionSource(String alias) {
			return select("executionSource", alias);
		}

		public Select failureCause() {
			return select("failureCause");
		}

		public Select failureCause(String alias) {
			return select("failureCause", alias);
		}

		/**
		 * This literal is the same one used in every other nested class. Renaming the entity
		 * property means editing each occurrence in this file.
		 */
		public Select isSuccess() {
			return select("isSuccess");
		}

		public Select isSuccess(String alias) {
			return select("isSuccess", alias);
		}

		public Select startTime() {
			return select("startTime");
		}

		public Select startTime(String alias) {
			return select("startTime", alias);
		}

		public Select completeTime() {
			return select("completeTime");
		}

		public Select completeTime(String alias) {
			return select("completeTime", alias);
		}
	}

	/**
	 * Offers four overloads per property. A bare one returns a ColumnSegment, and one takes a
	 * value and returns the statement. Two more take the value plus a condition: one as a
	 * BiPredicate over a String and an Object, one as a no-argument Supplier<Boolean>.
	 */
	public static class Insert extends InsertStatement<Insert> {

		public Insert() {
			super(JobExecutionLogEntity.class);
		}

		public Insert(String alias) {
			super(JobExecutionLogEntity.class, alias);
		}

		/**
		 * Returns the column segment rather than the Insert, so the chain continues on that
		 * segment. The value overloads below return the statement directly.
		 */
		public ColumnSegment<Insert, ?> id() {
			return column("id");
		}

		/**
		 * The value is typed Object, so nothing at compile time ties it to the entity property's
		 * type. It is passed to the inherited column method as given.
		 */
		public Insert id(Object value) {
			return column("id", value);
		}

		/**
		 * The condition is forwarded together with the column name and the value. How and when it
		 * is evaluated is left to the inherited column method.
		 */
		public Insert id(Object value, BiPredicate<String, Object> predicate) {
			return column("id", value, predicate);
		}

		/**
		 * The Supplier form suits conditions that need neither the column name nor the value, such
		 * as a flag computed before the chain.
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

		public ColumnSegment<Insert, ?> hostname() {
			return column("hostname");
		}

		public Insert hostname(Object value) {
			return column("hostname", value);
		}

		public Insert hostname(Object value, BiPredicate<String, Object> predicate) {
			return column("hostname", value, predicate);
		}

		public Insert hostname(Object value, Supplier<Boolean> predicate) {
			return column("hostname", value, predicate);
		}

		public ColumnSegment<Insert, ?> ip() {
			return column("ip");
		}

		public Insert ip(Object value) {
			return column("ip", value);
		}

		public Insert ip(Object value, BiPredicate<String, Object> predicate) {
			return column("ip", value, predicate);
		}

		public Insert ip(Object value, Supplier<Boolean> predicate) {
			return column("ip", value, predicate);
		}

		public ColumnSegment<Insert, ?> shardingItem() {
			return column("shardingItem");
		}

		public Insert shardingItem(Object value) {
			return column("shardingItem", value);
		}

		public Insert shardingItem(Object value, BiPredicate<String, Object> predicate) {
			return column("shardingItem", value, predicate);
		}

		public Insert shardingItem(Object value, Supplier<Boolean> predicate) {
			return column("shardingItem", value, predicate);
		}

		public ColumnSegment<Insert, ?> executionSource() {
			return column("executionSource");
		}

		public Insert executionSource(Object value) {
			return column("executionSource", value);
		}

		public Insert executionSource(Object value, BiPredicate<String, Object> predicate) {
			return column("executionSource", value, predicate);
		}

		public Insert executionSource(Object value, Supplier<Boolean> predicate) {
			return column("executionSource", value, predicate);
		}

		public ColumnSegment<Insert, ?> failureCause() {
			return column("failureCause");
		}

		public Insert failureCause(Object value) {
			return column("failureCause", value);
		}

		public Insert failureCause(Object value, BiPredicate<String, Object> predicate) {
			return column("failureCause", value, predicate);
		}

		public Insert failureCause(Object value, Supplier<Boolean> predicate) {
			return column("failureCause", value, predicate);
		}

		public ColumnSegment<Insert, ?> isSuccess() {
			return column("isSuccess");
		}

		public Insert isSuccess(Object value) {
			return column("isSuccess", value);
		}

		public Insert isSuccess(Object value, BiPredicate<String, Object> predicate) {
			return column("isSuccess", value, predicate);
		}

		public Insert isSuccess(Object value, Supplier<Boolean> predicate) {
			return column("isSuccess", value, predicate);
		}

		public ColumnSegment<Insert, ?> startTime() {
			return column("startTime");
		}

		public Insert startTime(Object value) {
			return column("startTime", value);
		}

		public Insert startTime(Object value, BiPredicate<String, Object> predicate) {
			return column("startTime", value, predicate);
		}

		public Insert startTime(Object value, Supplier<Boolean> predicate) {
			return column("startTime", value, predicate);
		}

		public ColumnSegment<Insert, ?> completeTime() {
			return column("completeTime");
		}

		public Insert completeTime(Object value) {
			return column("completeTime", value);
		}

		public Insert completeTime(Object value, BiPredicate<String, Object> predicate) {
			return column("completeTime", value, predicate);
		}

		public Insert completeTime(Object value, Supplier<Boolean> predicate) {
			return column("completeTime", value, predicate);
		}
	}

	/**
	 * Has the same four overloads per property as Insert, plus a where clause. It overrides only
	 * the where hook, so where() is the only accessor here that returns a type from this file.
	 */
	public static class Update extends UpdateStatement<Update> {
		public Update() {
			super(JobExecutionLogEntity.class);
		}

		public Update(String alias) {
			super(JobExecutionLogEntity.class, alias);
		}

		/**
		 * Returning And is what lets where() cast to And<Update>. Criteria added through it name
		 * properties of this same entity via getTable().
		 */
		@Override
		protected And<Update> buildWhere() {
			return new And<>(getThis(), getTable());
		}

		@Override
		public And<Update> where() {
			return (And<Update>) super.where();
		}

		/**
		 * Same shape as the Insert overloads, except the ColumnSegment's owner type is Update, so
		 * chains return to the update statement.
		 */
		public ColumnSegment<Update, ?> id() {
			return column("id");
		}

		public Update id(Object value) {
			return column("id", value);
		}

		public Update id(Object value, BiPredicate<String, Object> predicate) {
			return column("id", value, predicate);
		}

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

		public ColumnSegment<Update, ?> taskId() {
			return column("taskId");
		}

		public Update taskId(Object value) {
			return column("taskId", value);
		}

		public Update taskId(Object value, BiPredicate<String, Object> predicate) {
			return column("taskId", value, predicate);
		}

		public Update taskId(Object value, Supplier<Boolean> predicate) {
			return column("taskId", value, predicate);
		}

		public ColumnSegment<Update, ?> hostname() {
			return column("hostname");
		}

		public Update hostname(Object value) {
			return column("hostname", value);
		}

		public Update hostname(Object value, BiPredicate<String, Object> predicate) {
			return column("hostname", value, predicate);
		}

		public Update hostname(Object value, Supplier<Boolean> predicate) {
			return column("hostname", value, predicate);
		}

		public ColumnSegment<Update, ?> ip() {
			return column("ip");
		}

		public Update ip(Object value) {
			return column("ip", value);
		}

		public Update ip(Object value, BiPredicate<String, Object> predicate) {
			return column("ip", value, predicate);
		}

		public Update ip(Object value, Supplier<Boolean> predicate) {
			return column("ip", value, predicate);
		}

		public ColumnSegment<Update, ?> shardingItem() {
			return column("shardingItem");
		}

		public Update shardingItem(Object value) {
			return column("shardingItem", value);
		}

		public Update shardingItem(Object value, BiPredicate<String, Object> predicate) {
			return column("shardingItem", value, predicate);
		}

		public Update shardingItem(Object value, Supplier<Boolean> predicate) {
			return column("shardingItem", value, predicate);
		}

		public ColumnSegment<Update, ?> executionSource() {
			return column("executionSource");
		}

		public Update executionSource(Object value) {
			return column("executionSource", value);
		}

		public Update executionSource(Object value, BiPredicate<String, Object> predicate) {
			return column("executionSource", value, predicate);
		}

		public Update executionSource(Object value, Supplier<Boolean> predicate) {
			return column("executionSource", value, predicate);
		}

		public ColumnSegment<Update, ?> failureCause() {
			return column("failureCause");
		}

		public Update failureCause(Object value) {
			return column("failureCause", value);
		}

		public Update failureCause(Object value, BiPredicate<String, Object> predicate) {
			return column("failureCause", value, predicate);
		}

		public Update failureCause(Object value, Supplier<Boolean> predicate) {
			return column("failureCause", value, predicate);
		}

		public ColumnSegment<Update, ?> isSuccess() {
			return column("isSuccess");
		}

		public Update isSuccess(Object value) {
			return column("isSuccess", value);
		}

		public Update isSuccess(Object value, BiPredicate<String, Object> predicate) {
			return column("isSuccess", value, predicate);
		}

		public Update isSuccess(Object value, Supplier<Boolean> predicate) {
			return column("isSuccess", value, predicate);
		}

		public ColumnSegment<Update, ?> startTime() {
			return column("startTime");
		}

		public Update startTime(Object value) {
			return column("startTime", value);
		}

		public Update startTime(Object value, BiPredicate<String, Object> predicate) {
			return column("startTime", value, predicate);
		}

		public Update startTime(Object value, Supplier<Boolean> predicate) {
			return column("startTime", value, predicate);
		}

		public ColumnSegment<Update, ?> completeTime() {
			return column("completeTime");
		}

		public Update completeTime(Object value) {
			return column("completeTime", value);
		}

		public Update completeTime(Object value, BiPredicate<String, Object> predicate) {
			return column("completeTime", value, predicate);
		}

		public Update completeTime(Object value, Supplier<Boolean> predicate) {
			return column("completeTime", value, predicate);
		}
	}

	/**
	 * Has no per-property methods. Rows are chosen only through where(), whose And segment offers
	 * the property criteria.
	 */
	public static class Delete extends DeleteStatement<Delete> {
		public Delete() {
			super(JobExecutionLogEntity.class);
		}

		public Delete(String alias) {
			super(JobExecutionLogEntity.class, alias);
		}

		/**
		 * Same hook as in Update. Without it, the cast in where() below would not match the
		 * inherited segment.
		 */
		@Override
		protected And<Delete> buildWhere() {
			return new And<>(getThis(), getTable());
		}

		@Override
		public And<Delete> where() {
			return (And<Delete>) super.where();
		}

	}

	/**
	 * Adds one column per call and returns itself, so several columns chain in a row. The owner O
	 * is whatever created it, for example Select or Join<Select>, depending on which buildSelect
	 * ran.
	 */
	public static class SelectCol<O extends Segment<O>> extends SelectSegment<O, SelectCol<O>> {

		/**
		 * Callers pass getTable() from the owning statement or join, so column names resolve
		 * against that table.
		 */
		public SelectCol(O owner, TableSegment<? extends TableSegment<?>> table) {
			super(owner, table);
		}

		public SelectCol<O> id() {
			return column("id");
		}

		public SelectCol<O> jobName() {
			return column("jobName");
		}

		public SelectCol<O> taskId() {
			return column("taskId");
		}

		public SelectCol<O> hostname() {
			return column("hostname");
		}

		public SelectCol<O> ip() {
			return column("ip");
		}

		public SelectCol<O> shardingItem() {
			return column("shardingItem");
		}

		public SelectCol<O> executionSource() {
			return column("executionSource");
		}

		public SelectCol<O> failureCause() {
			return column("failureCause");
		}

		public SelectCol<O> isSuccess() {
			return column("isSuccess");
		}

		public SelectCol<O> startTime() {
			return column("startTime");
		}

		public SelectCol<O> completeTime() {
			return column("completeTime");
		}
	}

	/**
	 * Joined-table counterpart of Select. It overrides the same build hooks and offers the same
	 * property pairs, but its segments are owned by Join<O>, and it adds on() for the join
	 * condition.
	 */
	public static class Join<O extends SelectStatement<O>> extends JoinSegment<O, Join<O>> {
		public Join(O owner, TextNode conj, Class<?> entityClass, String alias) {
			super(owner, conj, entityClass, alias);
		}

		/**
		 * Takes a subquery SelectStatement in place of an entity class. builder() below never uses
		 * this form, so it is reached only through a direct constructor call.
		 */
		public Join(O owner, TextNode conj, SelectStatement<?> select, String alias) {
			super(owner, conj, select, alias);
		}

		/**
		 * The lambda takes the owner, conjunction node and alias that JoinBuilder supplies, and
		 * always fixes the entity class to JobExecutionLogEntity. Each invocation creates a new
		 * Join.
		 */
		public static <O extends SelectStatement<O>> JoinBuilder<O, Join<O>> builder() {
			return (o, conj, alias) -> new Join<>(o, conj, JobExecutionLogEntity.class, alias);
		}

		/**
		 * Like Select.buildSelect, but getThis() is the Join, so the columns belong to the joined
		 * table rather than the outer statement.
		 */
		@Override
		protected SelectCol<Join<O>> buildSelect() {
			return new SelectCol<>(getThis(), getTable());
		}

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
		 * The join condition uses the same And type as where, so ON criteria can name these
		 * properties and nest and() or or() groups in the same way.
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

		@Override
		public And<Join<O>> having() {
			return (And<Join<O>>) super.having();
		}

		@Override
		public OrderBy<Join<O>> orderBy() {
			return (OrderBy<Join<O>>) super.orderBy();
		}

		/**
		 * Same pairs as in Select, but returning Join<O> keeps the chain on the join rather than
		 * on its outer statement.
		 */
		public Join<O> id() {
			return select("id");
		}

		public Join<O> id(String alias) {
			return select("id", alias);
		}

		public Join<O> jobName() {
			return select("jobName");
		}

		public Join<O> jobName(String alias) {
			return select("jobName", alias);
		}

		public Join<O> taskId() {
			return select("taskId");
		}

		public Join<O> taskId(String alias) {
			return select("taskId", alias);
		}

		public Join<O> hostname() {
			return select("hostname");
		}

		public Join<O> hostname(String alias) {
			return select("hostname", alias);
		}

		public Join<O> ip() {
			return select("ip");
		}

		public Join<O> ip(String alias) {
			return select("ip", alias);
		}

		public Join<O> shardingItem() {
			return select("shardingItem");
		}

		public Join<O> shardingItem(String alias) {
			return select("shardingItem", alias);
		}

		public Join<O> executionSource() {
			return select("executionSource");
		}

		public Join<O> executionSource(String alias) {
			return select("executionSource", alias);
		}

		public Join<O> failureCause() {
			return select("failureCause");
		}

		public Join<O> failureCause(String alias) {
			return select("failureCause", alias);
		}

		public Join<O> isSuccess() {
			return select("isSuccess");
		}

		public Join<O> isSuccess(String alias) {
			return select("isSuccess", alias);
		}

		public Join<O> startTime() {
			return select("startTime");
		}

		public Join<O> startTime(String alias) {
			return select("startTime", alias);
		}

		public Join<O> completeTime() {
			return select("completeTime");
		}

		public Join<O> completeTime(String alias) {
			return select("completeTime", alias);
		}
	}

	/**
	 * Each property call adds one grouping column and returns the segment. The owner O is the
	 * statement or join that built it.
	 */
	public static class GroupBy<O extends Segment<O>> extends GroupBySegment<O, GroupBy<O>> {

		public GroupBy(O owner, TableSegment<?> table) {
			super(owner, table);
		}

		public GroupBy<O> id() {
			return column("id");
		}

		public GroupBy<O> jobName() {
			return column("jobName");
		}

		public GroupBy<O> taskId() {
			return column("taskId");
		}

		public GroupBy<O> hostname() {
			return column("hostname");
		}

		public GroupBy<O> ip() {
			return column("ip");
		}

		public GroupBy<O> shardingItem() {
			return column("shardingItem");
		}

		public GroupBy<O> executionSource() {
			return column("executionSource");
		}

		public GroupBy<O> failureCause() {
			return column("failureCause");
		}

		public GroupBy<O> isSuccess() {
			return column("isSuccess");
		}

		public GroupBy<O> startTime() {
			return column("startTime");
		}

		public GroupBy<O> completeTime() {
			return column("completeTime");
		}
	}

	/**
	 * Adds sort columns by property name only. No sort direction is set anywhere in this class, so
	 * any such option must come from the inherited OrderBySegment.
	 */
	public static class OrderBy<O extends Segment<O>> extends OrderBySegment<O, OrderBy<O>> {

		public OrderBy(O owner, TableSegment<?> table) {
			super(owner, table);
		}

		public OrderBy<O> id() {
			return column("id");
		}

		public OrderBy<O> jobName() {
			return column("jobName");
		}

		public OrderBy<O> taskId() {
			return column("taskId");
		}

		public OrderBy<O> hostname() {
			return column("hostname");
		}

		public OrderBy<O> ip() {
			return column("ip");
		}

		public OrderBy<O> shardingItem() {
			return column("shardingItem");
		}

		public OrderBy<O> executionSource() {
			return column("executionSource");
		}

		public OrderBy<O> failureCause() {
			return column("failureCause");
		}

		public OrderBy<O> isSuccess() {
			return column("isSuccess");
		}

		public OrderBy<O> startTime() {
			return column("startTime");
		}

		public OrderBy<O> completeTime() {
			return column("completeTime");
		}
	}

	/**
	 * A group of criteria built on AndSegment. Its property methods return a CriterionSegment
	 * owned by this group, and the comparison is set on that segment.
	 */
	public static class And<O extends Segment<O>> extends AndSegment<O, And<O>> {
		/**
		 * The generic T only lets any TableSegment subtype be passed in. It does not become a type
		 * parameter of And.
		 */
		public <T extends TableSegment<?>> And(O owner, T table) {
			super(owner, table);
		}

		/**
		 * Creates a child And that shares this group's table and is owned by it. It registers the
		 * child as one criterion of this group, then returns it for filling. For example,
		 * select().where().and() yields And<And<Select>>, and each nesting level adds one layer to
		 * the owner type.
		 */
		@Override
		public And<And<O>> and() {
			And<And<O>> x = new And<>(getThis(), getTable());
			// Registration happens before the return, so the child is already part of this group
			// when the caller gets it. Its criteria must be added through the returned reference.
			addCriterion(new CriterionSegment<>(getThis(), x));
			return x;
		}

		/**
		 * The child here is an Or group. It is wrapped and registered just like the And child
		 * above, so it forms a single criterion of this group.
		 */
		@Override
		public Or<And<O>> or() {
			Or<And<O>> x = new Or<>(getThis(), getTable());
			addCriterion(new CriterionSegment<>(getThis(), x));
			return x;
		}

		/**
		 * Returns the criterion for one property, and the comparison set on it decides the
		 * condition. Its owner type, And<O>, leads the chain back to this group.
		 */
		public CriterionSegment<And<O>, ?> id() {
			return column("id");
		}

		public CriterionSegment<And<O>, ?> jobName() {
			return column("jobName");
		}

		public CriterionSegment<And<O>, ?> taskId() {
			return column("taskId");
		}

		public CriterionSegment<And<O>, ?> hostname() {
			return column("hostname");
		}

		public CriterionSegment<And<O>, ?> ip() {
			return column("ip");
		}

		public CriterionSegment<And<O>, ?> shardingItem() {
			return column("shardingItem");
		}

		public CriterionSegment<And<O>, ?> executionSource() {
			return column("executionSource");
		}

		public CriterionSegment<And<O>, ?> failureCause() {
			return column("failureCause");
		}

		public CriterionSegment<And<O>, ?> isSuccess() {
			return column("isSuccess");
		}

		public CriterionSegment<And<O>, ?> startTime() {
			return column("startTime");
		}

		public CriterionSegment<And<O>, ?> completeTime() {
			return column("completeTime");
		}
	}

	/**
	 * Mirrors And, with OrSegment as its base. Its and() and or() also build children owned by
	 * this group, so the two types can alternate, for example And<Or<And<Select>>>.
	 */
	public static class Or<O extends Segment<O>> extends OrSegment<O, Or<O>> {
		public <T extends TableSegment<?>> Or(O owner, T table) {
			super(owner, table);
		}

		/**
		 * The child And becomes one criterion of this Or group. It is registered before it is
		 * returned, as in And.and().
		 */
		@Override
		public And<Or<O>> and() {
			And<Or<O>> x = new And<>(getThis(), getTable());
			addCriterion(new CriterionSegment<>(getThis(), x));
			return x;
		}

		@Override
		public Or<Or<O>> or() {
			Or<Or<O>> x = new Or<>(getThis(), getTable());
			addCriterion(new CriterionSegment<>(getThis(), x));
			return x;
		}

		/**
		 * Criteria added here carry Or<O> as their owner. Otherwise they are built exactly as in
		 * And.
		 */
		public CriterionSegment<Or<O>, ?> id() {
			return column("id");
		}

		public CriterionSegment<Or<O>, ?> jobName() {
			return column("jobName");
		}

		public CriterionSegment<Or<O>, ?> taskId() {
			return column("taskId");
		}

		public CriterionSegment<Or<O>, ?> hostname() {
			return column("hostname");
		}

		public CriterionSegment<Or<O>, ?> ip() {
			return column("ip");
		}

		public CriterionSegment<Or<O>, ?> shardingItem() {
			return column("shardingItem");
		}

		public CriterionSegment<Or<O>, ?> executionSource() {
			return column("executionSource");
		}

		public CriterionSegment<Or<O>, ?> failureCause() {
			return column("failureCause");
		}

		public CriterionSegment<Or<O>, ?> isSuccess() {
			return column("isSuccess");
		}

		public CriterionSegment<Or<O>, ?> startTime() {
			return column("startTime");
		}

		/**
		 * The last of the eleven properties. A new entity property has no method in any nested
		 * class here until one is added to each of them.
		 */
		public CriterionSegment<Or<O>, ?> completeTime() {
			return column("completeTime");
		}
	}
}
