/*
 * Wraps the Quartz default scheduler: the constructor obtains and starts it, jobKey builds keys in
 * the group named DEFAULT, and close shuts it down, logging a failure instead of throwing it.
 */
package io.polaris.framework.toolkit.elasticjob.context;

import io.polaris.framework.toolkit.elasticjob.err.JobException;

import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DefaultSchedulerHolder {
	private static final Logger log = LoggerFactory.getLogger(DefaultSchedulerHolder.class);
	private Scheduler scheduler;


	public DefaultSchedulerHolder() {
		try {
			scheduler = StdSchedulerFactory.getDefaultScheduler();
			scheduler.start();
		} catch (SchedulerException e) {
			// The checked SchedulerException becomes an unchecked JobException, so construction
			// fails outright instead of leaving a null scheduler.
			throw new JobException(e.getMessage(), e);
		}
	}

	public JobKey jobKey(String jobName) {
		return JobKey.jobKey(jobName, "DEFAULT");
	}

	public void close() {
		try {
			scheduler.shutdown();
		} catch (SchedulerException e) {
			log.warn(e.getMessage(), e);
		}
	}

	public Scheduler getScheduler() {
		return scheduler;
	}
}
