/*
 * Dataflow job settings: the job class and streaming flag on top of the shared core settings, plus
 * a merge step that fills this job's unset properties from the basic dataflow template.
 */
package io.polaris.framework.toolkit.elasticjob.properties;

import com.dangdang.ddframe.job.api.dataflow.DataflowJob;

import io.polaris.core.lang.bean.BeanMap;
import io.polaris.core.lang.bean.Beans;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * DataFlow类型任务的配置参数
 * 支持自动继承Basic配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class DataflowJobProperties extends JobCoreProperties {
    /* 核心类名 */
    private Class<? extends DataflowJob> jobClass;
    /* 是否流式处理数据 */
    private boolean streamingProcess;

    /**
     * Merges only when this job opts in through basedOnBasic, a template exists, and both the
     * template and this job are enabled.
     */
    public void copyBasicProperties(BasicProperties basicProperties) {
        if (!isBasedOnBasic()) {
            return;
        }
        if (basicProperties == null || basicProperties.getDataflowJob() == null) {
            return;
        }
        DataflowJobProperties basic = basicProperties.getDataflowJob();
        if (!basic.isEnabled() || !isEnabled()) {
            return;
        }
        // A fresh instance supplies the default of every property, so "unset" means null or still
        // equal to that default.
        DataflowJobProperties defaults = new DataflowJobProperties();
        BeanMap<DataflowJobProperties> basicMap = Beans.newBeanMap(basic);
        BeanMap<DataflowJobProperties> defaultsMap = Beans.newBeanMap(defaults);
        BeanMap<DataflowJobProperties> thisMap = Beans.newBeanMap(this);
        // Compares each of this job's properties by name against the template's value and the
        // default value.
        for (Map.Entry<String, Object> entry : thisMap.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            Object basicVal = basicMap.get(key);
            Object defVal = defaultsMap.get(key);

            // 当基础配置中的属性有配置，而当前属性未配置（为空或仍是默认值）时，将基础配置的值复制到当前属性上
            if (basicVal != null && (val == null || val.equals(defVal))) {
                // 基础配置的值与默认值不同，才复制
                if (!basicVal.equals(defVal)) {
                    // A template value is copied only when it differs from the default. For
                    // example, cron null here and "0 0/5 * * * ?" in the template gives this job
                    // that cron. Because an explicit value equal to the default looks unset,
                    // misfire=true here with misfire=false in the template becomes false.
                    entry.setValue(basicVal);
                }
            }
        }
    }
}
