/*
 * Keeps one process-wide JobCtx in a static field; get starts it if it is not yet started, and
 * returns null when none was set.
 */
package io.polaris.framework.toolkit.elasticjob.context;

public class JobCtxHolder {
	private static JobCtx jobCtx;

	public static JobCtx get() {
		JobCtx jobCtx = JobCtxHolder.jobCtx;
		if (jobCtx != null) {
			if (!jobCtx.isStarted()) {
				jobCtx.startup();
			}
		}
		return jobCtx;
	}

	public static void set(JobCtx jobCtx) {
		JobCtxHolder.jobCtx = jobCtx;
	}

}
