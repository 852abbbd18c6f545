/*
 * Holds the job class for a simple job on top of the inherited settings, and fills defaults from
 * the basic simple-job template in BasicProperties by the same rule as the script variant. It also
 * writes itself into a JobCfgEntity. Equality and hashing add the job class to the superclass's
 * versions.
 */
package io.polaris.framework.toolkit.elasticjob.properties;

import com.dangdang.ddframe.job.api.JobType;
import com.dangdang.ddframe.job.api.simple.SimpleJob;

import io.polaris.core.lang.bean.BeanMap;
import io.polaris.core.lang.bean.Beans;
import io.polaris.framework.toolkit.elasticjob.entity.JobCfgEntity;

import java.util.Map;

public class SimpleJobProperties extends JobCoreProperties {
    private Class<? extends SimpleJob> jobClass;

    public SimpleJobProperties() {
    }

    /**
     * Skipped unless this job is based on the template, the template exists, and both the template
     * and this job are enabled. Then each property that is null or equal to a new instance's value
     * takes the template's value, when that value is non-null and is not itself the default.
     */
    public void copyBasicProperties(BasicProperties basicProperties) {
        if (!this.isBasedOnBasic()) {
            return;
        }
        if (basicProperties == null || basicProperties.getSimpleJob() == null) {
            return;
        }

        SimpleJobProperties basic = basicProperties.getSimpleJob();
        if (!basic.isEnabled() || !this.isEnabled()) {
            return;
        }
        SimpleJobProperties defaults = new SimpleJobProperties();
        BeanMap<SimpleJobProperties> basicMap = Beans.newBeanMap(basic);
        BeanMap<SimpleJobProperties> defaultsMap = Beans.newBeanMap(defaults);
        BeanMap<SimpleJobProperties> thisMap = Beans.newBeanMap(this);
        for (Map.Entry<String, Object> entry : thisMap.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            Object basicVal = basicMap.get(key);
            Object defVal = defaultsMap.get(key);
            // A null template value never sets or clears anything, so a null jobClass here stays
            // null when the template has none either.
            if (basicVal == null) {
                continue;
            }
            if (val == null || val.equals(defVal)) {
                if (!basicVal.equals(defVal)) {
                    entry.setValue(basicVal);
                }
            }
        }
    }

    /**
     * Mutates and returns the same entity passed in; the job type is always SIMPLE and sharding is
     * always on. jobClass must be non-null because its name is read without a check, so when the
     * class comes from the template, call this after copyBasicProperties.
     */
    public JobCfgEntity copyToEntity(JobCfgEntity entity) {
        entity.setJobType(JobType.SIMPLE);
        entity.setShardingEnabled(true);
        entity.setDescription(getDescription());
        entity.setJobParameter(getJobParameter());
        entity.setJobExecutor(getJobClass().getName());
        return entity;
    }

    public Class<? extends SimpleJob> getJobClass() {
        return jobClass;
    }

    public void setJobClass(final Class<? extends SimpleJob> jobClass) {
        this.jobClass = jobClass;
    }

    @Override
    public String toString() {
        return "SimpleJobProperties(super=" + super.toString() + ", jobClass=" + this.jobClass + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SimpleJobProperties)) return false;
        final SimpleJobProperties other = (SimpleJobProperties) o;
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        final Object this$jobClass = this.jobClass;
        final Object other$jobClass = other.jobClass;
        if (this$jobClass == null ? other$jobClass != null : !this$jobClass.equals(other$jobClass)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SimpleJobProperties;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $jobClass = this.jobClass;
        result = result * PRIME + ($jobClass == null ? 43 : $jobClass.hashCode());
        return result;
    }
}
