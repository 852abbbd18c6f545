/*
 * Sets up job scheduling when the job library is on the classpath and platform.elasticjob.enabled
 * is explicitly true. One bean assembles a JobCtx from the data source, a job repository and an
 * optional ZooKeeper registry center, and publishes it through JobCtxHolder. A listener bean then
 * calls startup on that context once the application is ready, so jobs start only after the whole
 * context has been refreshed.
 */
package io.polaris.framework.toolkit.autoconfigure;

import com.dangdang.ddframe.job.lite.config.LiteJobConfiguration;
import com.dangdang.ddframe.job.reg.zookeeper.ZookeeperRegistryCenter;

import io.polaris.framework.core.context.autoconfigure.PlatformContextAutoConfiguration;
import io.polaris.framework.toolkit.elasticjob.context.JobCtx;
import io.polaris.framework.toolkit.elasticjob.context.JobCtxHolder;
import io.polaris.framework.toolkit.elasticjob.properties.ElasticJobProperties;
import io.polaris.framework.toolkit.elasticjob.repository.JobRepository;
import io.polaris.framework.toolkit.elasticjob.repository.RdbJobRepository;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(LiteJobConfiguration.class)
@EnableConfigurationProperties(ElasticJobProperties.class)
@ConditionalOnProperty(prefix = "platform.elasticjob", name = "enabled", havingValue = "true", matchIfMissing = false)
@AutoConfigureAfter(PlatformContextAutoConfiguration.class)
public class ElasticJobAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(ElasticJobAutoConfiguration.class);

    private final ElasticJobProperties properties;

    public ElasticJobAutoConfiguration(final ElasticJobProperties properties) {
        this.properties = properties;
    }

    @Bean
    public JobCtx jobCtx(ConfigurableApplicationContext context, DataSource dataSource, ObjectProvider<JobRepository> jobRepositoryProvider, ObjectProvider<ZookeeperRegistryCenter> regCenterProvider) {
        // A user-defined JobRepository bean wins; otherwise a database-backed one is built over
        // the same DataSource that is passed to the context.
        JobRepository jobRepository = jobRepositoryProvider.getIfAvailable(() -> new RdbJobRepository(dataSource));
        JobCtx jobCtx = new JobCtx(context, dataSource, jobRepository, properties);
        // Binding a registry center is optional: without a ZookeeperRegistryCenter bean, the
        // context is returned unbound.
        ZookeeperRegistryCenter regCenter = regCenterProvider.getIfAvailable();
        if (regCenter != null) {
            jobCtx.bindZookeeperRegistryCenter(regCenter);
        }
        // Stored in JobCtxHolder before the bean is returned, so code outside the bean factory
        // reaches this same instance.
        JobCtxHolder.set(jobCtx);
        return jobCtx;
    }

    @Bean
    public ElasticJobSchedulerListener elasticJobSchedulerListener(JobCtx jobCtx) {
        return new ElasticJobSchedulerListener(jobCtx);
    }

    public static class ElasticJobSchedulerListener implements ApplicationListener<ApplicationReadyEvent> {

        private static final Logger log = LoggerFactory.getLogger(ElasticJobSchedulerListener.class);

        private final JobCtx jobCtx;
        /**
         * Guards against a second ready event starting the scheduler twice, for example one
         * published by a child context and propagated to this listener. It is volatile so the
         * write is visible to other threads.
         */
        private volatile boolean started = false;

        public ElasticJobSchedulerListener(JobCtx jobCtx) {
            this.jobCtx = jobCtx;
        }

        @Override
        public void onApplicationEvent(final ApplicationReadyEvent event) {
            if (started) {
                log.warn("任务调度中心已经启动，无需再次执行");
                return;
            }
            jobCtx.startup();
            // Set only after startup returns, so if startup throws, the flag stays false and a
            // later ready event would try again.
            started = true;
        }
    }
}
