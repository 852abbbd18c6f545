/*
 * Groups one named Redis connection's config and its pool template with a RedisSequence that is
 * built over that same template.
 */
package io.polaris.framework.redis.client;

import io.polaris.framework.core.context.env.properties.Redis;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;
import io.polaris.framework.redis.client.tool.RedisSequence;

public class RedisClient {

	private final Redis.ConnConfig config;
	private final RedisPoolTemplate template;
	private final RedisSequence sequence;

	public RedisClient(Redis.ConnConfig config, RedisPoolTemplate template) {
		this.config = config;
		this.template = template;
		// The sequence is created even when template is null, as in the factory's placeholder
		// clients.
		this.sequence = new RedisSequence(template);
	}

	public Redis.ConnConfig getConfig() {
		return config;
	}

	public RedisPoolTemplate getTemplate() {
		return template;
	}

	public RedisSequence getSequence() {
		return sequence;
	}
}
