/*
 * Supplies the two templates that RedisTemplates loads and caches.
 */
package io.polaris.framework.infra.redis.spi;

import io.polaris.framework.redis.client.template.RedisPoolTemplate;

public interface InfraCacheRedisSupplier {

    RedisPoolTemplate getConfigTemplate();

    RedisPoolTemplate getCommonTemplate();

}
