/*
 * Adds a script command line to the inherited job settings, and can fill settings that are unset
 * or at their defaults from a shared basic script-job template held in BasicProperties. Equality
 * and hashing extend the superclass's versions with the command line.
 */
package io.polaris.framework.toolkit.elasticjob.properties;

import io.polaris.core.lang.bean.BeanMap;
import io.polaris.core.lang.bean.Beans;

import java.util.Map;

public class ScriptJobProperties extends JobCoreProperties {
    private String scriptCommandLine;

    public ScriptJobProperties() {

    }

    /**
     * Returns early when this job does not opt into the template, when no template exists, or when
     * either the template or this job is disabled. Otherwise it walks every property of this bean,
     * and where this value is null or equal to a freshly constructed instance's value, it takes
     * the template's value if that is non-null and differs from the default.
     */
    public void copyBasicProperties(BasicProperties basicProperties) {
        if (!this.isBasedOnBasic()) {
            return;
        }
        if (basicProperties == null || basicProperties.getScriptJob() == null) {
            return;
        }

        ScriptJobProperties basic = basicProperties.getScriptJob();
        if (!basic.isEnabled() || !this.isEnabled()) {
            return;
        }
        ScriptJobProperties defaults = new ScriptJobProperties();
        BeanMap<ScriptJobProperties> basicMap = Beans.newBeanMap(basic);
        BeanMap<ScriptJobProperties> defaultsMap = Beans.newBeanMap(defaults);
        BeanMap<ScriptJobProperties> thisMap = Beans.newBeanMap(this);
        for (Map.Entry<String, Object> entry : thisMap.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            Object basicVal = basicMap.get(key);
            Object defVal = defaultsMap.get(key);
            if (basicVal == null) {
                continue;
            }
            // A value set explicitly to the default cannot be told apart from an unset one, so it
            // is replaced too. Example: scriptCommandLine is null here, the default is null and
            // the template's is non-null, so the template's command line is set on this entry.
            if (val == null || val.equals(defVal)) {
                if (!basicVal.equals(defVal)) {
                    entry.setValue(basicVal);
                }
            }
        }
    }

    public String getScriptCommandLine() {
        return scriptCommandLine;
    }

    public void setScriptCommandLine(final String scriptCommandLine) {
        this.scriptCommandLine = scriptCommandLine;
    }

    @Override
    public String toString() {
        return "ScriptJobProperties(super=" + super.toString() + ", scriptCommandLine=" + this.scriptCommandLine + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ScriptJobProperties)) return false;
        final ScriptJobProperties other = (ScriptJobProperties) o;
        if (!other.canEqual((Object) this)) return false;
        // super.equals compares the inherited fields before the command line is checked.
        if (!super.equals(o)) return false;
        final Object this$scriptCommandLine = this.scriptCommandLine;
        final Object other$scriptCommandLine = other.scriptCommandLine;
        if (this$scriptCommandLine == null ? other$scriptCommandLine != null : !this$scriptCommandLine.equals(other$scriptCommandLine))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof ScriptJobProperties;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $scriptCommandLine = this.scriptCommandLine;
        result = result * PRIME + ($scriptCommandLine == null ? 43 : $scriptCommandLine.hashCode());
        return result;
    }
}
