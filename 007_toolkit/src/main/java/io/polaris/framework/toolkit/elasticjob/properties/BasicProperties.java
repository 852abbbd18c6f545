/*
 * Holds one template of shared settings per job type. ElasticJobProperties passes it to every
 * configured job so unset fields can be filled from the matching template; each template starts
 * non-null.
 */
package io.polaris.framework.toolkit.elasticjob.properties;

import lombok.Data;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

@Data
public class BasicProperties {
    /**
     * 简单作业基础配置
     */
    @NestedConfigurationProperty
    private SimpleJobProperties simpleJob = new SimpleJobProperties();

    /**
     * DataFlow作业基础配置
     */
    @NestedConfigurationProperty
    private DataflowJobProperties dataflowJob = new DataflowJobProperties();

    /**
     * 脚本作业基础配置
     */
    @NestedConfigurationProperty
    private ScriptJobProperties scriptJob = new ScriptJobProperties();
}
