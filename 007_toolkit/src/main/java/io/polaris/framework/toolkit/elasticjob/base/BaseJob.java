/*
 * Quartz job whose execute does nothing; its annotations make Quartz save the job data after each
 * run and forbid concurrent runs.
 */
package io.polaris.framework.toolkit.elasticjob.base;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class BaseJob implements Job{

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
    }

}
