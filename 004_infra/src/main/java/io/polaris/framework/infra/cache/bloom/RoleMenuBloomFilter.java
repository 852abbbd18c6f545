/*
 * Stores Bloom filter bits in a Redis bitmap under redisKey through the config Redis template, one
 * bit per call, and bounds hash positions by a capacity read from redisCapacityKey each time hash
 * runs.
 */
package io.polaris.framework.infra.cache.bloom;

import io.polaris.core.bloom.AbstractMultiHashBloomFilter;
import io.polaris.framework.infra.redis.RedisTemplates;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;

public class RoleMenuBloomFilter extends AbstractMultiHashBloomFilter {

    public static final int DEFAULT_HASH_COUNT = 3;

    private final String redisKey;
    private final String redisCapacityKey;

    public RoleMenuBloomFilter(String redisKey, String redisCapacityKey) {
        this(DEFAULT_HASH_COUNT, redisKey, redisCapacityKey);
    }

    public RoleMenuBloomFilter(int hashCount, String redisKey, String redisCapacityKey) {
        // Passes 1000 times the hash count as the second superclass argument, which is 3000 for
        // the default of three.
        super(hashCount, 1000 * hashCount);
        this.redisKey = redisKey;
        this.redisCapacityKey = redisCapacityKey;
    }

    @Override
    protected boolean getBit(int position) {
        RedisPoolTemplate configTemplate = RedisTemplates.getConfigTemplate();
        Boolean rs = configTemplate.getbit(redisKey, position);
        // A null reply from Redis counts as an unset bit.
        return rs != null && rs;
    }

    @Override
    protected void setBit(int position) {
        RedisPoolTemplate configTemplate = RedisTemplates.getConfigTemplate();
        configTemplate.setbit(redisKey, position, true);
    }

    @Override
    protected int[] hash(String data) {
        String capacityStr = RedisTemplates.getConfigTemplate().get(redisCapacityKey);
        int capacity;
        // When no capacity is stored yet, 1000 is written so later calls take the else branch; the
        // value used now, 2000 * hashCount, equals what that branch gives for 1000.
        if (capacityStr == null) {
            RedisTemplates.getConfigTemplate().set(redisCapacityKey, String.valueOf(1000));
            capacity = 2000 * hashCount;
        } else {
            capacity = 2 * Integer.parseInt(capacityStr) * hashCount;
        }
        int[] rs = new int[hashCount];
        for (int i = 0; i < hashCount; i++) {
            int hash = hash(data, i);
            // The remainder lies in -(capacity-1)..capacity-1, so its absolute value is a valid
            // bit index; with a stored 1000 and three hashes, capacity is 6000 and each index
            // falls in 0..5999.
            rs[i] = Math.abs(hash % capacity);
        }
        return rs;
    }
}
