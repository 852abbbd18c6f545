/*
 * Builds the thread pool that Elastic-Job uses to run a named job, sizing it from that job's
 * runtime record found through the thread-bound JobCtx. An explicit executorPoolSize on the record
 * wins. Otherwise a positive executorPoolSize key in the record's JSON attributes is used.
 * Otherwise, or when no context or record exists, the pool gets twice the processor count.
 */
package io.polaris.framework.toolkit.elasticjob.handler;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.dangdang.ddframe.job.executor.handler.ExecutorServiceHandler;
import com.dangdang.ddframe.job.util.concurrent.ExecutorServiceObject;

import io.polaris.framework.toolkit.elasticjob.context.JobCtx;
import io.polaris.framework.toolkit.elasticjob.context.JobCtxHolder;
import io.polaris.framework.toolkit.elasticjob.entity.JobRuntimeEntity;

import java.util.concurrent.ExecutorService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DynamicExecutorServiceHandler implements ExecutorServiceHandler {
    private static final Logger log = LoggerFactory.getLogger(DynamicExecutorServiceHandler.class);
    public static final String EXECUTOR_POOL_SIZE = "executorPoolSize";

    public DynamicExecutorServiceHandler() {
    }

    public ExecutorService createExecutorService(final String jobName) {
        int threadPoolSize = 0;
        // With no bound context the size stays 0 and the processor-based default applies.
        JobCtx jobCtx = JobCtxHolder.get();
        if (jobCtx != null) {
            JobRuntimeEntity jobRuntime = jobCtx.getJobRuntime(jobName);
            if (jobRuntime != null) {
                Integer executorPoolSize = jobRuntime.getExecutorPoolSize();
                if (executorPoolSize != null) {
                    // A non-null explicit size takes precedence even when it is 0 or negative, so
                    // the JSON attributes are never consulted; such values then fall back to the
                    // default below.
                    threadPoolSize = executorPoolSize.intValue();
                } else if (StringUtils.isNotBlank(jobRuntime.getJobAttrs())) {
                    // Malformed JSON or a non-numeric attribute is only logged, leaving the size
                    // at 0 so the default applies.
                    try {
                        JSONObject attrs = JSON.parseObject(jobRuntime.getJobAttrs());
                        Integer attrPoolSize = attrs.getInteger(EXECUTOR_POOL_SIZE);
                        if (attrPoolSize != null && attrPoolSize.intValue() > 0) {
                            threadPoolSize = attrPoolSize.intValue();
                        }
                    } catch (Exception e) {
                        log.warn(e.getMessage(), e);
                    }
                }
            }
        }

        if (threadPoolSize <= 0) {
            // For example, 4 available processors give a pool of 8 threads.
            threadPoolSize = Runtime.getRuntime().availableProcessors() * 2;
        }

        return (new ExecutorServiceObject("elastic-job-" + jobName, threadPoolSize)).createExecutorService();
    }
}
