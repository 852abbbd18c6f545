/*
 * Stores and updates per-shard job status rows in the CRM_JOB_SHARDING_STATUS table, keyed by
 * profile, sysId and jobName, with shardingTotalCount and shardingItem narrowing a query to one
 * shard layout or one shard. Each public method first checks a table-existence flag computed once
 * in the constructor, then runs its SQL through doWithConnection. Writes go through
 * doRetryWithTransaction, and their row counts leave the lambda through a one-element array.
 * Initialization writes INITIAL rows, begin calls set RUNNING with beginTime, finish calls set
 * SUCCESS or ERROR with endTime, and the count update adjusts the deal, success and error counters
 * of a single shard.
 */
package io.polaris.framework.toolkit.elasticjob.repository;

import io.polaris.core.collection.Iterables;
import io.polaris.core.jdbc.Jdbcs;
import io.polaris.core.jdbc.sql.PreparedSql;
import io.polaris.core.jdbc.sql.statement.expression.Expressions;
import io.polaris.framework.toolkit.elasticjob.context.JobState;
import io.polaris.framework.toolkit.elasticjob.entity.JobShardingStatusCountVo;
import io.polaris.framework.toolkit.elasticjob.entity.JobShardingStatusEntity;
import io.polaris.framework.toolkit.elasticjob.entity.JobShardingStatusEntitySql;
import io.polaris.framework.toolkit.elasticjob.err.JobException;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 作业分片状态数据仓库实现
 */
public class RdbJobShardingStatusRepository extends BaseRepository implements JobShardingStatusRepository {
    private static final Logger log = LoggerFactory.getLogger(RdbJobShardingStatusRepository.class);
    /**
     * Computed once at construction, so a table created later is not seen by this instance and
     * every method keeps throwing JobException until the repository is rebuilt.
     */
    private final boolean existsTableJobShardingStatus;

    public RdbJobShardingStatusRepository(DataSource dataSource) {
        super(dataSource);
        this.existsTableJobShardingStatus = super.existsTable("CRM_JOB_SHARDING_STATUS");
    }

    @Override
    public boolean isInitializedAllShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount) {
        // Fails fast with JobException instead of issuing SQL against a table that was not found;
        // every method repeats this guard.
        if (!existsTableJobShardingStatus) {
            throw new JobException("作业分片状态表不存在");
        }
        return doWithConnection(conn -> {
            log.info("查询作业各分片状态是否全部初始化.profile={},sysId={},jobName={},shardingTotalCount={}", profile, sysId, jobName, shardingTotalCount);
            // sql1 counts the job's rows recorded under the requested total, while sql2 counts all
            // of the job's rows whatever total they carry.
            PreparedSql sql1 = JobShardingStatusEntitySql.select()
                    .select()
                    .id().count()
                    .end()
                    .where()
                    .profile().eq(profile)
                    .sysId().eq(sysId)
                    .jobName().eq(jobName)
                    .shardingTotalCount().eq(shardingTotalCount)
                    .end().toSqlNode().asPreparedSql();

            PreparedSql sql2 = JobShardingStatusEntitySql.select()
                    .select()
                    .id().count()
                    .end()
                    .where()
                    .profile().eq(profile)
                    .sysId().eq(sysId)
                    .jobName().eq(jobName)
                    .end().toSqlNode().asPreparedSql();
            // The count comes back as an Object and is cast to Integer, then unboxed in the
            // comparison below.
            Integer count1 = (Integer) Jdbcs.queryForObject(conn, sql1.getText(), sql1.getBindings(), int.class);
            Integer count2 = (Integer) Jdbcs.queryForObject(conn, sql2.getText(), sql2.getBindings(), int.class);
            // Both counts must equal the total. With a total of 4 and exactly 4 rows at total 4,
            // the result is true. If 3 leftover rows from an earlier total of 3 also remain,
            // count2 is 7 and the result is false, so a changed shard count forces
            // re-initialization.
            return count1 == shardingTotalCount && count2 == shardingTotalCount;
        });
    }

    @Override
    public boolean isInitializedShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem) {
        if (!existsTableJobShardingStatus) {
            throw new JobException("作业分片状态表不存在");
        }
        return doWithConnection(conn -> {
            log.info("查询作业分片状态是否初始化.profile={},sysId={},jobName={},shardingItem={},shardingTotalCount={}", profile, sysId, jobName, shardingItem, shardingTotalCount);
            PreparedSql sql = JobShardingStatusEntitySql.select()
                    .selectAll()
                    .where()
                    .profile().eq(profile)
                    .sysId().eq(sysId)
                    .jobName().eq(jobName)
                    .shardingTotalCount().eq(shardingTotalCount)
                    .shardingItem().eq(shardingItem)
                    .end().toSqlNode().asPreparedSql();
            // The shard counts as initialized when a row with this exact total and item is found;
            // its contents are not inspected.
            JobShardingStatusEntity entity = Jdbcs.queryForObject(conn, sql.getText(), sql.getBindings(), JobShardingStatusEntity.class);
            return entity != null;
        });
    }

    @Override
    public JobShardingStatusEntity getJobShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem) {
        if (!existsTableJobShardingStatus) {
            throw new JobException("作业分片状态表不存在");
        }
        return doWithConnection(conn -> {
            log.info("查询作业状态.profile={},sysId={},jobName={},shardingItem={},shardingTotalCount={}", profile, sysId, jobName, shardingItem, shardingTotalCount);
            PreparedSql sql = JobShardingStatusEntitySql.select()
                    .selectAll()
                    .where()
                    .profile().eq(profile)
                    .sysId().eq(sysId)
                    .jobName().eq(jobName)
                    .shardingTotalCount().eq(shardingTotalCount)
                    .shardingItem().eq(shardingItem)
                    .end().toSqlNode().asPreparedSql();
            // The entity is returned as the query produced it, so callers must handle the case
            // where no row matched.
            JobShardingStatusEntity entity = Jdbcs.queryForObject(conn, sql.getText(), sql.getBindings(), JobShardingStatusEntity.class);
            log.info("查询结果：{}", entity);
            return entity;
        });
    }

    @Override
    public List<JobShardingStatusEntity> getAllShardingStatus(String profile, String sysId, String jobName, JobState... states) {
        if (!existsTableJobShardingStatus) {
            throw new JobException("作业分片状态表不存在");
        }
        return doWithConnection(conn -> {
            // Varargs are turned into a list so they can feed the IN condition and the log line.
            List<JobState> jobStateList = Iterables.asList(states);
            log.info("查询作业状态.profile={},sysId={},jobName={},states={}", profile, sysId, jobName, jobStateList);
            PreparedSql sql = JobShardingStatusEntitySql.select()
                    .selectAll()
                    .where()
                    .profile().eq(profile)
                    .sysId().eq(sysId)
                    .jobName().eq(jobName)
                    .jobState().in(jobStateList, !jobStateList.isEmpty())
                    .end().toSqlNode().asPreparedSql();
            List<JobShardingStatusEntity> list = Jdbcs.queryForList(conn, sql.getText(), sql.getBindings(), JobShardingStatusEntity.class);
            log.info("查询结果：{}", list);
            return list;
        });
    }

    @Override
    public int doInitializeAllShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount) {
        if (!existsTableJobShardingStatus) {
            throw new JobException("作业分片状态表不存在");
        }
        return doWithConnection(conn -> {
            // A one-element array lets the transaction lambda hand its result out, since a lambda
            // cannot assign an enclosing local variable.
            int[] rows = new int[]{0};
            // The delete and all the inserts run inside one doRetryWithTransaction call, so they
            // are grouped as a single unit of work.
            doRetryWithTransaction(conn, () -> {
                log.info("清理历史状态信息.profile={},sysId={},jobName={},shardingTotalCount={}", profile, sysId, jobName, shardingTotalCount);
                // Deletes every row of the job regardless of its shardingTotalCount. This clears
                // rows left from an older total, which is what lets the count check in
                // isInitializedAllShardingStatus pass afterwards.
                Jdbcs.update(conn, JobShardingStatusEntitySql.delete()
                        .where()
                        .profile().eq(profile)
                        .sysId().eq(sysId)
                        .jobName().eq(jobName)
                        .end().toSqlNode());
                log.info("添加状态记录信息.profile={},sysId={},jobName={},shardingTotalCount={}", profile, sysId, jobName, shardingTotalCount);
                Timestamp now = new Timestamp(System.currentTimeMillis());
                // One entity object is reused for every insert; only id and shardingItem change on
                // each pass.
                JobShardingStatusEntity entity = new JobShardingStatusEntity();
                entity.setProfile(profile);
                entity.setSysId(sysId);
                entity.setJobName(jobName);
                entity.setShardingTotalCount(shardingTotalCount);
                entity.setJobState(JobState.INITIAL);
                entity.setDeleted(false);
                entity.setCreateDate(now);
                entity.setUpdateDate(now);
                // With a total of 3, rows for items 0, 1 and 2 are inserted. A total of zero or
                // less inserts nothing.
                for (int i = 0; i < shardingTotalCount; i++) {
                    // Each row gets a fresh random UUID with its dashes removed, giving a
                    // 32-character hex id.
                    entity.setId(UUID.randomUUID().toString().replace("-", ""));
                    entity.setShardingItem(i);
                    Jdbcs.update(conn, JobShardingStatusEntitySql.insert().withEntity(entity).toSqlNode());
                }
                // Reports the requested total rather than summing the insert results.
                rows[0] = shardingTotalCount;
            });
            return rows[0];
        });

    }

    @Override
    public int doInitializeShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem) {
        if (!existsTableJobShardingStatus) {
            throw new JobException("作业分片状态表不存在");
        }
        return doWithConnection(conn -> {
            int[] rows = new int[]{0};
            doRetryWithTransaction(conn, () -> {
                log.info("清理历史状态信息.profile={},sysId={},jobName={},shardingTotalCount={},shardingItem={}", profile, sysId, jobName, shardingTotalCount, shardingItem);
                // The delete matches the item but not shardingTotalCount, so rows for this item
                // under any total are replaced by the single new row.
                Jdbcs.update(conn, JobShardingStatusEntitySql.delete()
                        .where()
                        .profile().eq(profile)
                        .sysId().eq(sysId)
                        .jobName().eq(jobName)
                        .shardingItem().eq(shardingItem)
                        .end().toSqlNode());
                log.info("添加状态记录信息.profile={},sysId={},jobName={},shardingTotalCount={},shardingItem={}", profile, sysId, jobName, shardingTotalCount, shardingItem);
                Timestamp now = new Timestamp(System.currentTimeMillis());
                JobShardingStatusEntity entity = new JobShardingStatusEntity();
                entity.setProfile(profile);
                entity.setSysId(sysId);
                entity.setJobName(jobName);
                entity.setShardingTotalCount(shardingTotalCount);
                entity.setJobState(JobState.INITIAL);
                entity.setDeleted(false);
                entity.setCreateDate(now);
                entity.setUpdateDate(now);
                entity.setId(UUID.randomUUID().toString().replace("-", ""));
                entity.setShardingItem(shardingItem);
                // Unlike the bulk variant, this reports the row count returned by the insert
                // itself.
                rows[0] = Jdbcs.update(conn, JobShardingStatusEntitySql.insert().withEntity(entity).toSqlNode());
            });
            return rows[0];
        });

    }

    @Override
    public int doBeginAllShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, String message) {
        if (!existsTableJobShardingStatus) {
            throw new JobException("作业分片状态表不存在");
        }
        return doWithConnection(conn -> {
            int[] rows = new int[]{0};
            doRetryWithTransaction(conn, () -> {
                log.info("更新作业状态.profile={},sysId={},jobName={},message={}", profile, sysId, jobName, message);
                Timestamp now = new Timestamp(System.currentTimeMillis());
                // Moves every shard row of the job recorded under this total to RUNNING; rows
                // stored under another total are left as they are. The message is capped at 500
                // characters, so a 600-character message keeps its first 500; null is written as
                // null. stackTrace is reset to an empty string so text from an earlier error does
                // not remain.
                rows[0] = Jdbcs.update(conn, JobShardingStatusEntitySql.update()
                        .jobState(JobState.RUNNING)
                        .beginTime(now)
                        .message(message != null && message.length() > 500 ? message.substring(0, 500) : message)
                        .stackTrace("")
                        .updateDate(now)
                        .where()
                        .profile().eq(profile)
                        .sysId().eq(sysId)
                        .jobName().eq(jobName)
                        .shardingTotalCount().eq(shardingTotalCount)
                        .end().toSqlNode());
            });
            // Zero means no rows matched, for example when initialization has not run for this
            // total.
            return rows[0];
        });
    }

    @Override
    public int doBeginShardingStatus(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem, String message) {
        if (!existsTableJobShardingStatus) {
            throw new JobException("作业分片状态表不存在");
        }
        return doWithConnection(conn -> {
            int[] rows = new int[]{0};
            doRetryWithTransaction(conn, () -> {
                log.info("更新作业状态.profile={},sysId={},jobName={},shardingItem={},message={}", profile, sysId, jobName, shardingItem, message);
                Timestamp now = new Timestamp(System.currentTimeMillis());
                // The same update as the all-shards variant, narrowed to one shardingItem.
                rows[0] = Jdbcs.update(conn, JobShardingStatusEntitySql.update()
                        .jobState(JobState.RUNNING)
                        .beginTime(now)
                        .message(message != null && message.length() > 500 ? message.substring(0, 500) : message)
                        .stackTrace("")
                        .updateDate(now)
                        .where()
                        .profile().eq(profile)
                        .sysId().eq(sysId)
                        .jobName().eq(jobName)
                        .shardingTotalCount().eq(shardingTotalCount)
                        .shardingItem().eq(shardingItem)
                        .end().toSqlNode());
            });
            return rows[0];
        });
    }

    @Override
    public int doFinishShardingStatusSuccess(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem, String message) {
        if (!existsTableJobShardingStatus) {
            throw new JobException("作业分片状态表不存在");
        }
        return doWithConnection(conn -> {
            int[] rows = new int[]{0};
            doRetryWithTransaction(conn, () -> {
                log.info("更新作业状态.profile={},sysId={},jobName={},shardingItem={},message={}", profile, sysId, jobName, shardingItem, message);
                Timestamp now = new Timestamp(System.currentTimeMillis());
                // Sets endTime and leaves beginTime from the begin call in place. The stack trace
                // is cleared, as on begin.
                rows[0] = Jdbcs.update(conn, JobShardingStatusEntitySql.update()
                        .jobState(JobState.SUCCESS)
                        .endTime(now)
                        .message(message != null && message.length() > 500 ? message.substring(0, 500) : message)
                        .stackTrace("")
                        .updateDate(now)
                        .where()
                        .profile().eq(profile)
                        .sysId().eq(sysId)
                        .jobName().eq(jobName)
                        .shardingTotalCount().eq(shardingTotalCount)
                        .shardingItem().eq(shardingItem)
                        .end().toSqlNode());
            });
            // Zero means no row exists for this total and item.
            return rows[0];
        });
    }

    @Override
    public int doFinishShardingStatusError(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem, String message, String stackTrace) {
        if (!existsTableJobShardingStatus) {
            throw new JobException("作业分片状态表不存在");
        }
        return doWithConnection(conn -> {
            int[] rows = new int[]{0};
            doRetryWithTransaction(conn, () -> {
                log.info("更新作业状态.profile={},sysId={},jobName={},shardingItem={},message={}", profile, sysId, jobName, shardingItem, message);
                Timestamp now = new Timestamp(System.currentTimeMillis());
                // The message is capped at 500 characters and the stack trace at 2000; values at
                // or under the limit, and nulls, are written unchanged.
                rows[0] = Jdbcs.update(conn, JobShardingStatusEntitySql.update()
                        .jobState(JobState.ERROR)
                        .endTime(now)
                        .message(message != null && message.length() > 500 ? message.substring(0, 500) : message)
                        .stackTrace(stackTrace != null && stackTrace.length() > 2000 ? stackTrace.substring(0, 2000) : stackTrace)
                        .updateDate(now)
                        .where()
                        .profile().eq(profile)
                        .sysId().eq(sysId)
                        .jobName().eq(jobName)
                        .shardingTotalCount().eq(shardingTotalCount)
                        .shardingItem().eq(shardingItem)
                        .end().toSqlNode());
            });
            // Zero means no row exists for this total and item.
            return rows[0];
        });
    }

    @Override
    public int doUpdateShardingDealCount(String profile, String sysId, String jobName, int shardingTotalCount, int shardingItem, JobShardingStatusCountVo statusCount) {
        if (!existsTableJobShardingStatus) {
            throw new JobException("作业分片状态表不存在");
        }
        return doWithConnection(conn -> {
            int[] rows = new int[]{0};
            doRetryWithTransaction(conn, () -> {
                log.info("更新作业状态.profile={},sysId={},jobName={},shardingItem={},statusCount={}", profile, sysId, jobName, shardingItem, statusCount);
                Timestamp now = new Timestamp(System.currentTimeMillis());
                // The WHERE clause is built first and the SET parts are added afterwards on the
                // same Update object; they are included because the SQL is only rendered by
                // toSqlNode below. updateDate is the only column that is always set.
                JobShardingStatusEntitySql.Update update = JobShardingStatusEntitySql.update()
                        .updateDate(now)
                        .where()
                        .profile().eq(profile)
                        .sysId().eq(sysId)
                        .jobName().eq(jobName)
                        .shardingTotalCount().eq(shardingTotalCount)
                        .shardingItem().eq(shardingItem)
                        .end();
                // For each counter an absolute value takes priority over an increment, and when
                // both are null the column is left unchanged. For example, dealCount null and
                // dealCountInc 5 becomes a SET of the column to itself plus 5: ${ref} refers to
                // the column and #{0} to the bound argument. Values are passed through intValue().
                if (statusCount.getDealCount() != null) {
                    update.dealCount(statusCount.getDealCount().intValue());
                } else if (statusCount.getDealCountInc() != null) {
                    update.dealCount().apply(Expressions.pattern("${ref} + #{0}"), statusCount.getDealCountInc().intValue());
                }
                // The success counter follows the same rule: absolute value first, otherwise an
                // increment, otherwise no change.
                if (statusCount.getSuccessCount() != null) {
                    update.successCount(statusCount.getSuccessCount().intValue());
                } else if (statusCount.getSuccessCountInc() != null) {
                    update.successCount().apply(Expressions.pattern("${ref} + #{0}"), statusCount.getSuccessCountInc().intValue());
                }
                // The error counter follows the same rule: absolute value first, otherwise an
                // increment, otherwise no change.
                if (statusCount.getErrorCount() != null) {
                    update.errorCount(statusCount.getErrorCount().intValue());
                } else if (statusCount.getErrorCountInc() != null) {
                    update.errorCount().apply(Expressions.pattern("${ref} + #{0}"), statusCount.getErrorCountInc().intValue());
                }
                // Reports how many shard rows were updated; zero if the shard row does not exist.
                rows[0] = Jdbcs.update(conn, update.toSqlNode());
            });
            return rows[0];
        });
    }


}
