/*
 * Resolves the config and common templates from the RedisClientFactory singleton by the names
 * "config" and "common". When the factory has no template under that name, it falls back to the
 * factory's primary template, so both getters may return the same instance.
 */
package io.polaris.framework.infra.redis.spi;

import io.polaris.framework.redis.client.RedisClientFactory;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;

public class DefaultInfraCacheRedisSupplier implements InfraCacheRedisSupplier {

    /**
     * Template names looked up in RedisClientFactory.
     */
    private static final String CONFIG = "config";
    private static final String COMMON = "common";

    @Override
    public RedisPoolTemplate getConfigTemplate() {
        RedisPoolTemplate template = RedisClientFactory.getInstance().getTemplate(CONFIG);
        // A null lookup means no template of that name is registered.
        if (template != null) {
            return template;
        }
        return RedisClientFactory.getInstance().getPrimaryTemplate();
    }

    @Override
    public RedisPoolTemplate getCommonTemplate() {
        RedisPoolTemplate template = RedisClientFactory.getInstance().getTemplate(COMMON);
        if (template != null) {
            return template;
        }
        return RedisClientFactory.getInstance().getPrimaryTemplate();
    }

}
