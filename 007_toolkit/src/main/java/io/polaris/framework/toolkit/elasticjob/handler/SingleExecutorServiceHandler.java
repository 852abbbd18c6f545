/*
 * Gives each job a pool of exactly one thread, named after the job, so work submitted to it runs
 * one task at a time instead of being sized dynamically.
 */
package io.polaris.framework.toolkit.elasticjob.handler;

import com.dangdang.ddframe.job.executor.handler.ExecutorServiceHandler;
import com.dangdang.ddframe.job.util.concurrent.ExecutorServiceObject;

import java.util.concurrent.ExecutorService;

public class SingleExecutorServiceHandler implements ExecutorServiceHandler {
    public SingleExecutorServiceHandler() {
    }

    public ExecutorService createExecutorService(final String jobName) {
        return (new ExecutorServiceObject("elastic-job-" + jobName, 1)).createExecutorService();
    }
}
