/*
 * Persists job runtime and per-shard runtime rows in a relational database through fluent SQL
 * builders and the connection and transaction helpers inherited from BaseRepository. The
 * constructor checks once whether each of the two tables exists, and every method returns early
 * when its table is missing; getJobRuntime then returns null. Writes run in a transaction scope on
 * one connection. Shard rows are upserted by profile, sysId, job name and sharding item, while job
 * runtime rows are addressed by id.
 */
package io.polaris.framework.toolkit.elasticjob.repository;

import com.dangdang.ddframe.job.event.type.JobExecutionEvent;

import io.polaris.core.jdbc.Jdbcs;
import io.polaris.core.jdbc.sql.PreparedSql;
import io.polaris.core.jdbc.sql.node.SqlNode;
import io.polaris.core.os.OS;
import io.polaris.framework.toolkit.elasticjob.context.JobState;
import io.polaris.framework.toolkit.elasticjob.entity.JobRuntimeEntity;
import io.polaris.framework.toolkit.elasticjob.entity.JobRuntimeEntitySql;
import io.polaris.framework.toolkit.elasticjob.entity.JobShardingRuntimeEntity;
import io.polaris.framework.toolkit.elasticjob.entity.JobShardingRuntimeEntitySql;

import java.sql.Connection;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RdbJobRuntimeRepository extends BaseRepository implements JobRuntimeRepository {
    private static final Logger log = LoggerFactory.getLogger(RdbJobRuntimeRepository.class);
    /**
     * Set once in the constructor and never refreshed, so a table created later is not seen by
     * this instance.
     */
    private final boolean existsTableJobRuntime;
    private final boolean existsTableJobShardingRuntime;

    public RdbJobRuntimeRepository(DataSource dataSource) {
        super(dataSource);
        this.existsTableJobRuntime = existsTable("CRM_JOB_RUNTIME");
        this.existsTableJobShardingRuntime = existsTable("CRM_JOB_SHARDING_RUNTIME");
    }

    @Override
    public void deleteJobRuntimeExcept(String profile, String sysId, Set<String> keptProcessUids) {
        if (!existsTableJobRuntime) {
            return;
        }
        doWithConnection((Connection conn) -> {
            log.debug("查询当前作业运行终端信息.profile={},sysId={}", profile, sysId);
            PreparedSql sql = JobRuntimeEntitySql.select()
                    .distinct()
                    .vmProcessUid()
                    .where()
                    .profile().eq(profile)
                    .sysId().eq(sysId)
                    .end()
                    .toSqlNode()
                    .asPreparedSql();
            List<JobRuntimeEntity> list = Jdbcs.queryForList(conn, sql.getText(), sql.getBindings(), JobRuntimeEntity.class);
            // Null or blank uids are dropped, so rows without a process uid are never deleted
            // here.
            Set<String> toRemoved = list.stream()
                    .filter(o -> Strings.isNotBlank(o.getVmProcessUid()))
                    .map(JobRuntimeEntity::getVmProcessUid).collect(Collectors.toSet());
            // Example: stored uids {A, B, C} with kept {A} leave {B, C} to delete; if every stored
            // uid is kept, the method returns before opening a transaction.
            toRemoved.removeAll(keptProcessUids);
            if (toRemoved.isEmpty()) {
                return;
            }
            // Both deletes share one transaction, so the runtime and sharding rows of a process go
            // together or not at all.
            doTransaction(conn, () -> {
                log.info("删除指定终端的作业运行信息: {}", toRemoved);
                Jdbcs.update(conn, JobRuntimeEntitySql
                        .delete()
                        .where()
                        .profile().eq(profile)
                        .sysId().eq(sysId)
                        .vmProcessUid().in(toRemoved)
                        .end()
                        .toSqlNode());
                log.info("删除指定终端的作业分片信息: {}", toRemoved);
                Jdbcs.update(conn, JobShardingRuntimeEntitySql
                        .delete()
                        .where()
                        .profile().eq(profile)
                        .sysId().eq(sysId)
                        .vmProcessUid().in(toRemoved)
                        .end()
                        .toSqlNode());
            });
        });
    }

    @Override
    public void insertJobRuntimeList(Collection<JobRuntimeEntity> jobRuntimeList) {
        if (!existsTableJobRuntime) {
            return;
        }
        doWithConnection((Connection conn) -> {
            doTransaction(conn, () -> {
                for (JobRuntimeEntity jobRuntimeEntity : jobRuntimeList) {
                    SqlNode sql = JobRuntimeEntitySql.insert().withEntity(jobRuntimeEntity).toSqlNode();
                    log.info("插入作业运行信息: {}", jobRuntimeEntity.getJobName());
                    Jdbcs.update(conn, sql);
                }
            });
        });
    }

    @Override
    public JobRuntimeEntity getJobRuntime(String id) {
        if (!existsTableJobRuntime) {
            return null;
        }
        return doWithConnection((Connection conn) -> {
            PreparedSql sql = JobRuntimeEntitySql.select().selectAll().where().id().eq(id).end().toSqlNode().asPreparedSql();
            return Jdbcs.queryForObject(conn, sql.getText(), sql.getBindings(), JobRuntimeEntity.class);
        });
    }

    @Override
    public void updateJobRuntime(JobRuntimeEntity jobRuntime) {
        if (!existsTableJobRuntime) {
            return;
        }
        doWithConnection((Connection conn) -> {
            PreparedSql sql = JobRuntimeEntitySql
                    .update().withEntity(jobRuntime).where().byEntityId(jobRuntime).end().toSqlNode().asPreparedSql();
            doRetryWithTransaction(conn, () -> Jdbcs.update(conn, sql.getText(), sql.getBindings()));
        });
    }

    @Override
    public void saveJobShardingRuntime(String profile, String sysId, String vmProcessUid, JobExecutionEvent executionEvent) {
        if (!existsTableJobShardingRuntime) {
            return;
        }
        doWithConnection((Connection conn) -> {
            // One timestamp is reused, so a newly inserted row gets equal create and update dates.
            Date now = new Date();
            String jobName = executionEvent.getJobName();
            int shardingItem = executionEvent.getShardingItem();
            // Start time of the current JVM; it is written only when the row is first inserted.
            Date vmStartTime = new Date(OS.getVmStartTime());
            Date startTime = executionEvent.getStartTime();
            Date completeTime = executionEvent.getCompleteTime();
            String failureCause = executionEvent.getFailureCause();
            JobState jobState;
            // No completion time means the shard is still running; otherwise the event's success
            // flag picks SUCCESS or ERROR.
            if (null == executionEvent.getCompleteTime()) {
                jobState = JobState.RUNNING;
            } else if (executionEvent.isSuccess()) {
                jobState = JobState.SUCCESS;
            } else {
                jobState = JobState.ERROR;
            }
            String stackTrace, message;
            // Example: a 3000-character failure cause gives a 2000-character stack trace and a
            // 500-character message; a 1999-character cause is kept whole in the stack trace. A
            // null or blank cause clears both fields.
            if (Strings.isNotBlank(failureCause)) {
                stackTrace = failureCause.length() < 2000 ? failureCause : failureCause.substring(0, 2000);
                message = failureCause.length() < 500 ? failureCause : failureCause.substring(0, 500);
            } else {
                stackTrace = null;
                message = null;
            }
            PreparedSql select = JobShardingRuntimeEntitySql
                    .select()
                    .selectAll()
                    .where()
                    .profile().eq(profile)
                    .sysId().eq(sysId)
                    .jobName().eq(jobName)
                    .shardingItem().eq(shardingItem)
                    .end()
                    .toSqlNode()
                    .asPreparedSql();
            // The lookup and the insert-or-update run in the same lambda, so they share the
            // transaction scope and are executed together each time it runs.
            doRetryWithTransaction(conn, () -> {
                JobShardingRuntimeEntity entity = Jdbcs.queryForObject(conn, select.getText(), select.getBindings(), JobShardingRuntimeEntity.class);
                if (entity == null) {
                    entity = new JobShardingRuntimeEntity();
                    // New ids are random UUIDs with hyphens removed, 32 hexadecimal characters.
                    entity.setId(UUID.randomUUID().toString().replace("-", ""));
                    entity.setProfile(profile);
                    entity.setSysId(sysId);
                    entity.setVmProcessUid(vmProcessUid);
                    entity.setJobName(jobName);
                    entity.setShardingItem(shardingItem);
                    entity.setVmStartTime(vmStartTime);
                    entity.setJobState(jobState);
                    entity.setBeginTime(startTime);
                    entity.setEndTime(completeTime);
                    entity.setMessage(message);
                    entity.setStackTrace(stackTrace);
                    entity.setDeleted(false);
                    entity.setCreateDate(now);
                    entity.setUpdateDate(now);
                    Jdbcs.update(conn, JobShardingRuntimeEntitySql
                            .insert()
                            .withEntity(entity)
                            .toSqlNode());
                } else {
                    // On update the id, profile, sysId, job name, sharding item, JVM start time,
                    // deleted flag and create date keep their stored values; the owning process
                    // uid moves to the caller.
                    entity.setVmProcessUid(vmProcessUid);
                    entity.setJobState(jobState);
                    entity.setBeginTime(startTime);
                    entity.setEndTime(completeTime);
                    entity.setMessage(message);
                    entity.setStackTrace(stackTrace);
                    entity.setUpdateDate(now);
                    Jdbcs.update(conn, JobShardingRuntimeEntitySql
                            .update()
                            .withEntity(entity)
                            .where()
                            .byEntityId(entity)
                            .end()
                            .toSqlNode());
                }
            });
        });
    }

    @Override
    public void updateJobState(JobRuntimeEntity jobRuntime) {
        if (!existsTableJobRuntime) {
            return;
        }
        doWithConnection((Connection conn) -> {
            log.debug("更新作业状态. {}", jobRuntime);
            doRetryWithTransaction(conn,
                    () -> Jdbcs.update(conn,
                            JobRuntimeEntitySql
                                    .update()
                                    .jobState(jobRuntime.getJobState())
                                    .message(jobRuntime.getMessage())
                                    .updateDate(new Date())
                                    .where()
                                    .id().eq(jobRuntime.getId())
                                    .end()
                                    .toSqlNode()));
        });
    }

    @Override
    public void updateJobErrorState(JobRuntimeEntity jobRuntime) {
        if (!existsTableJobRuntime) {
            return;
        }
        doWithConnection((Connection conn) -> {
            log.debug("更新作业状态. {}", jobRuntime);
            doRetryWithTransaction(conn,
                    () -> Jdbcs.update(conn,
                            JobRuntimeEntitySql
                                    .update()
                                    .jobState(jobRuntime.getJobState())
                                    .message(jobRuntime.getMessage())
                                    .stackTrace(jobRuntime.getStackTrace())
                                    .updateDate(new Date())
                                    .where()
                                    .id().eq(jobRuntime.getId())
                                    .end()
                                    .toSqlNode()));
        });
    }

    @Override
    public void updateJobStateAndShardingItems(JobRuntimeEntity jobRuntime) {
        if (!existsTableJobRuntime) {
            return;
        }
        doWithConnection((Connection conn) -> {
            log.debug("更新作业状态. {}", jobRuntime);
            doRetryWithTransaction(conn,
                    () -> Jdbcs.update(conn,
                            JobRuntimeEntitySql
                                    .update()
                                    .jobState(jobRuntime.getJobState())
                                    .message(jobRuntime.getMessage())
                                    .beginTime(jobRuntime.getBeginTime())
                                    .endTime(jobRuntime.getEndTime())
                                    .shardingItems(jobRuntime.getShardingItems())
                                    .updateDate(new Date())
                                    .where()
                                    .id().eq(jobRuntime.getId())
                                    .end()
                                    .toSqlNode()));
        });
    }
}
