package io.polaris.framework.toolkit.elasticjob.properties;

import com.dangdang.ddframe.job.executor.handler.ExecutorServiceHandler;
import com.dangdang.ddframe.job.executor.handler.JobExceptionHandler;
import com.dangdang.ddframe.job.executor.handler.impl.DefaultExecutorServiceHandler;
import com.dangdang.ddframe.job.executor.handler.impl.DefaultJobExceptionHandler;
import com.dangdang.ddframe.job.lite.api.strategy.JobShardingStrategy;
import com.dangdang.ddframe.job.lite.api.strategy.impl.AverageAllocationJobShardingStrategy;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 任务核心配置类
 */
@Data
@ToString
@EqualsAndHashCode
public abstract class JobCoreProperties {

    /**
     * 是否基于基础配置设置任务参数，默认为 true，即继承
     * 本任务项未配置的参数，将取用基础配置中的参数
     */
    private boolean basedOnBasic = true;

    /* 作业是否启用 */
    private boolean enabled = true;

    /**
     * 任务执行时间，按照cron时间指定
     */
    private String cron;
    /**
     * 分片总数
     */
    private int shardingTotalCount;
    /**
     * 分片序列号和参数用等号分隔，
     * 多个键值对用逗号分隔 分片序列号从0开始
     * 例如:0=a,1=b,2=c
     */
    private String shardingItemParameters = "";
    /* 作业自定义参数 */
    private String jobParameter = "";
    /**
     * 是否开启任务执行失效转移
     */
    private boolean failover;
    /**
     * 是否开启错过任务重新执行
     */
    private boolean misfire = true;
    /**
     * 作业描述信息
     */
    private String description = "";
    /* 作业异常处理类 */
    private Class<? extends JobExceptionHandler> jobExceptionHandler = DefaultJobExceptionHandler.class;
    /* 作业自定义线程池 */
    private Class<? extends ExecutorServiceHandler> executorServiceHandler = DefaultExecutorServiceHandler.class;
    /**
     * 是否监控作业执行状态
     */
    private boolean monitorExecution = true;
    /**
     * 作业节点本地时间与注册中心时间的最大允许时间差（秒）
     */
    private int maxTimeDiffSeconds = -1;
    /**
     * 作业监控端口
     */
    private int monitorPort = -1;
    /* 分片策略类 */
    private Class<? extends JobShardingStrategy> jobShardingStrategyClass = AverageAllocationJobShardingStrategy.class;
    /**
     * 作业是否禁用
     */
    private boolean disabled;

    /**
     * 本地配置是否可覆盖注册中心配置
     */
    private boolean overwrite = true;

    /**
     * 作业状态修复的间隔时间（分钟）
     */
    private int reconcileIntervalMinutes = 10;


}
