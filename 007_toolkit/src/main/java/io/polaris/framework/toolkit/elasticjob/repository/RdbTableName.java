/*
 * Holds the five database table names used for job environment, configuration, runtime, sharding
 * runtime and sharding status, each starting at a CRM_ default and replaceable through setters.
 * The isDefault checks report whether a name still equals its default, ignoring case.
 */
package io.polaris.framework.toolkit.elasticjob.repository;

public class RdbTableName {

    private String jobEnvTable = "CRM_JOB_ENV";
    private String jobCfgTable = "CRM_JOB_CFG";
    private String jobRuntimeTable = "CRM_JOB_RUNTIME";
    private String jobShardingRuntimeTable = "CRM_JOB_SHARDING_RUNTIME";
    private String jobShardingStatusTable = "CRM_JOB_SHARDING_STATUS";

    public RdbTableName() {

    }

    public boolean isDefaultJobEnvTable() {
        // Case-insensitive, so "crm_job_env" counts as the default; a null name set through the
        // setter returns false.
        return "CRM_JOB_ENV".equalsIgnoreCase(jobEnvTable);
    }

    public boolean isDefaultJobCfgTable() {
        return "CRM_JOB_CFG".equalsIgnoreCase(jobCfgTable);
    }

    public boolean isDefaultJobRuntimeTable() {
        return "CRM_JOB_RUNTIME".equalsIgnoreCase(jobRuntimeTable);
    }

    public boolean isDefaultJobShardingRuntimeTable() {
        return "CRM_JOB_SHARDING_RUNTIME".equalsIgnoreCase(jobShardingRuntimeTable);
    }

    public boolean isDefaultJobShardingStatusTable() {
        return "CRM_JOB_SHARDING_STATUS".equalsIgnoreCase(jobShardingStatusTable);
    }

    public String getJobEnvTable() {
        return jobEnvTable;
    }

    public String getJobCfgTable() {
        return jobCfgTable;
    }

    public String getJobRuntimeTable() {
        return jobRuntimeTable;
    }

    public String getJobShardingRuntimeTable() {
        return jobShardingRuntimeTable;
    }

    public String getJobShardingStatusTable() {
        return jobShardingStatusTable;
    }

    /**
     * Setters accept any value without validation, including null or blank names.
     */
    public void setJobEnvTable(final String jobEnvTable) {
        this.jobEnvTable = jobEnvTable;
    }

    public void setJobCfgTable(final String jobCfgTable) {
        this.jobCfgTable = jobCfgTable;
    }

    public void setJobRuntimeTable(final String jobRuntimeTable) {
        this.jobRuntimeTable = jobRuntimeTable;
    }

    public void setJobShardingRuntimeTable(final String jobShardingRuntimeTable) {
        this.jobShardingRuntimeTable = jobShardingRuntimeTable;
    }

    public void setJobShardingStatusTable(final String jobShardingStatusTable) {
        this.jobShardingStatusTable = jobShardingStatusTable;
    }
}
