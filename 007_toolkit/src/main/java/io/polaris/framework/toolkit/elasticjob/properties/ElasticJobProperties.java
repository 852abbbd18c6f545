/*
 * Binds the platform.elasticjob settings: the ZooKeeper connection, the jobs configured per type,
 * and a basic template per type that is merged into those jobs once binding is done.
 */
package io.polaris.framework.toolkit.elasticjob.properties;

import javax.annotation.PostConstruct;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

@Data
@ConfigurationProperties(prefix = "platform.elasticjob", ignoreUnknownFields = true)
public class ElasticJobProperties {
    /**
     * 平台动态任务是否启用
     */
    private boolean enabled;

    private boolean enabledRdbEvent;
    /**
     * zookeeper配置参数
     */
    @NestedConfigurationProperty
    private ZookeeperProperties zookeeper = new ZookeeperProperties();

    /**
     * 按类型配置的各项任务
     */
    @NestedConfigurationProperty
    private JobsProperties jobs = new JobsProperties();

    /**
     * Read only by afterPropertiesSet, which passes it to each job's merge step.
     */
    @NestedConfigurationProperty
    private BasicProperties basic = new BasicProperties();

    /**
     * 将基础配置合并到各任务配置中
     */
    @PostConstruct
    public void afterPropertiesSet() {
        // Runs as a @PostConstruct step, after Spring has bound the configuration. Each job of
        // every type merges independently, so the order of the three passes does not change the
        // outcome.
        jobs.getSimpleJobs().forEach((k, v) -> v.copyBasicProperties(basic));
        jobs.getDataflowJobs().forEach((k, v) -> v.copyBasicProperties(basic));
        jobs.getScriptJobs().forEach((k, v) -> v.copyBasicProperties(basic));
    }

}
