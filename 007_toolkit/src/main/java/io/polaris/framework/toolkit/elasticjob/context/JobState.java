/*
 * States of a job run; ElasticJobListenerImpl sets RUNNING and SUCCESS.
 */
package io.polaris.framework.toolkit.elasticjob.context;

public enum JobState {
	INITIAL, RUNNING, SUCCESS, ERROR, TERMINATED

}
