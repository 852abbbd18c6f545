/*
 * Holds three name-keyed maps of job settings, one each for simple, dataflow and script jobs, and
 * gives the holder value semantics: equality and hash codes are computed from the three maps in a
 * fixed order, and null maps are allowed.
 */
package io.polaris.framework.toolkit.elasticjob.properties;

import java.util.HashMap;
import java.util.Map;

public class JobsProperties {
    /**
     * Starts as an empty HashMap, so the getter returns null only if a setter has stored null, and
     * callers can add entries to the returned map directly.
     */
    private Map<String, SimpleJobProperties> simpleJobs = new HashMap<>();
    private Map<String, DataflowJobProperties> dataflowJobs = new HashMap<>();
    private Map<String, ScriptJobProperties> scriptJobs = new HashMap<>();

    public Map<String, SimpleJobProperties> getSimpleJobs() {
        return simpleJobs;
    }

    public Map<String, DataflowJobProperties> getDataflowJobs() {
        return dataflowJobs;
    }

    public Map<String, ScriptJobProperties> getScriptJobs() {
        return scriptJobs;
    }

    /**
     * Replaces the whole map rather than merging into it; a null argument is stored as is, and
     * equals and hashCode both accept that.
     */
    public void setSimpleJobs(final Map<String, SimpleJobProperties> simpleJobs) {
        this.simpleJobs = simpleJobs;
    }

    public void setDataflowJobs(final Map<String, DataflowJobProperties> dataflowJobs) {
        this.dataflowJobs = dataflowJobs;
    }

    public void setScriptJobs(final Map<String, ScriptJobProperties> scriptJobs) {
        this.scriptJobs = scriptJobs;
    }

    public String toString() {
        return "JobsProperties(simpleJobs=" + this.simpleJobs + ", dataflowJobs=" + this.dataflowJobs + ", scriptJobs=" + this.scriptJobs + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JobsProperties)) return false;
        final JobsProperties other = (JobsProperties) o;
        // canEqual lets a subclass that narrows it refuse equality with a plain JobsProperties,
        // which keeps a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual((Object) this)) return false;
        final Object this$simpleJobs = this.simpleJobs;
        final Object other$simpleJobs = other.simpleJobs;
        if (this$simpleJobs == null ? other$simpleJobs != null : !this$simpleJobs.equals(other$simpleJobs))
            return false;
        final Object this$dataflowJobs = this.dataflowJobs;
        final Object other$dataflowJobs = other.dataflowJobs;
        if (this$dataflowJobs == null ? other$dataflowJobs != null : !this$dataflowJobs.equals(other$dataflowJobs))
            return false;
        final Object this$scriptJobs = this.scriptJobs;
        final Object other$scriptJobs = other.scriptJobs;
        if (this$scriptJobs == null ? other$scriptJobs != null : !this$scriptJobs.equals(other$scriptJobs))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof JobsProperties;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $simpleJobs = this.simpleJobs;
        // For a fresh instance the three maps are empty and hash to 0, so result goes 1*59+0 = 59,
        // then 59*59+0 = 3481, then 3481*59+0 = 205379; a null map adds 43 instead.
        result = result * PRIME + ($simpleJobs == null ? 43 : $simpleJobs.hashCode());
        final Object $dataflowJobs = this.dataflowJobs;
        result = result * PRIME + ($dataflowJobs == null ? 43 : $dataflowJobs.hashCode());
        final Object $scriptJobs = this.scriptJobs;
        result = result * PRIME + ($scriptJobs == null ? 43 : $scriptJobs.hashCode());
        return result;
    }
}
