/*
 * Spring configuration that exposes the RedisClientFactory returned by
 * RedisClientFactory.getInstance() as a bean. It applies only when AppCtx is on the classpath, and
 * it is ordered after the platform context auto-configuration.
 */
package io.polaris.framework.redis.autoconfigure;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.autoconfigure.PlatformContextAutoConfiguration;
import io.polaris.framework.redis.client.RedisClientFactory;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@ConditionalOnClass(AppCtx.class)
@Import({})
@AutoConfigureAfter(PlatformContextAutoConfiguration.class)
public class PlatformRedisBeanAutoConfiguration {

    @Bean
    public RedisClientFactory redisClientFactory() {
        return RedisClientFactory.getInstance();
    }
}
