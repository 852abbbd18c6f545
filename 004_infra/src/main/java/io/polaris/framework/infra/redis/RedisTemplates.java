/*
 * Holds the two Redis templates used by the infra layer, config and common, and helpers that
 * delete keys matching a pattern. Each template is resolved from the InfraCacheRedisSupplier on
 * first use and then cached in a static field, unless a setter has already installed one. The
 * clearing helpers page through keys with SCAN in batches of 2000. In cluster mode they scan each
 * node's pool separately, because SCAN only walks the node it runs on. Otherwise they run on one
 * connection obtained through doRedis.
 */
package io.polaris.framework.infra.redis;

import io.polaris.core.service.provider.ServiceProvider;
import io.polaris.framework.infra.redis.spi.InfraCacheRedisSupplier;
import io.polaris.framework.redis.client.template.RedisPoolTemplate;

import java.util.function.Consumer;
import java.util.function.Predicate;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

public class RedisTemplates {

    /**
     * Supplier obtained through ServiceProvider; get() is only called while the matching template
     * field is still null.
     */
    private static ServiceProvider<InfraCacheRedisSupplier> infraCacheRedisSupplier = ServiceProvider.of(InfraCacheRedisSupplier.class);
    private static RedisPoolTemplate configTemplate;
    private static RedisPoolTemplate commonTemplate;

    /**
     * Returns the cached config template, resolving it from the supplier on the first call that
     * finds the field null.
     */
    public static RedisPoolTemplate getConfigTemplate() {
        if (configTemplate == null) {
            configTemplate = infraCacheRedisSupplier.get().getConfigTemplate();
        }
        return configTemplate;
    }

    /**
     * Overrides the supplier's choice; setting null makes the next getConfigTemplate call resolve
     * from the supplier again.
     */
    public static void setConfigTemplate(RedisPoolTemplate configTemplate) {
        RedisTemplates.configTemplate = configTemplate;
    }

    public static RedisPoolTemplate getCommonTemplate() {
        if (commonTemplate == null) {
            commonTemplate = infraCacheRedisSupplier.get().getCommonTemplate();
        }
        return commonTemplate;
    }

    public static void setCommonTemplate(RedisPoolTemplate commonTemplate) {
        RedisTemplates.commonTemplate = commonTemplate;
    }

    /**
     * Deletes the keys that match the SCAN pattern and also pass the predicate, and returns how
     * many were deleted; a key returned by more than one SCAN batch is tested and counted each
     * time.
     */
    public static int clearPredicatedKeys(RedisPoolTemplate template, String pattern, Predicate<String> predicate) {
        if (template.isCluster()) {
            // One-element array so the node lambda can add to the total, since a captured local
            // must be effectively final.
            int[] size = new int[]{0};
            template.getClusterPool().getClusterNodes().forEach((node, pool) -> {
                final int count = 2000;
                try (Jedis jedis = pool.getResource()) {
                    ScanParams p = new ScanParams().count(count).match(pattern);
                    String cur = "0";
                    // The counter only bounds the loop: it runs at most 65535 times (from -32768
                    // up to 32766), so each node gets at most 65535 SCAN calls even if the cursor
                    // never returns to "0".
                    for (int i = Short.MIN_VALUE; i < Short.MAX_VALUE; i++) {
                        ScanResult<String> rs = jedis.scan(cur, p);
                        cur = rs.getCursor();
                        String[] keys = rs.getResult().toArray(new String[0]);
                        for (String key : keys) {
                            if (predicate.test(key)) {
                                // Deletion goes through the template rather than this node's
                                // connection.
                                template.del(key);
                                size[0]++;
                            }
                        }
                        // A cursor of "0" means the SCAN walk of this node has finished.
                        if (cur == null || cur.equals("0")) {
                            break;
                        }
                    }
                }
            });
            return size[0];
        } else {
            // Single-node path: the whole scan and delete runs inside one doRedis callback, and
            // its count becomes the return value.
            return template.doRedis("*", jedis -> {
                final int count = 2000;
                ScanParams p = new ScanParams().count(count).match(pattern);
                String cur = "0";
                int size = 0;
                for (int i = Short.MIN_VALUE; i < Short.MAX_VALUE; i++) {
                    ScanResult<String> rs = jedis.scan(cur, p);
                    cur = rs.getCursor();
                    String[] keys = rs.getResult().toArray(new String[0]);
                    for (String key : keys) {
                        if (predicate.test(key)) {
                            // Matching keys are deleted one at a time, because each key has to
                            // pass the predicate first.
                            jedis.del(key);
                            size++;
                        }
                    }
                    if (cur == null || cur.equals("0")) {
                        break;
                    }
                }
                return size;
            });
        }
    }


    /**
     * Deletes every key matching the pattern and returns the number of keys that SCAN reported;
     * the recorder, if given, receives each batch, including empty ones.
     */
    public static int clearAllKeys(RedisPoolTemplate template, String pattern, Consumer<String[]> recorder) {
        if (template.isCluster()) {
            int[] size = new int[]{0};
            template.getClusterPool().getClusterNodes().forEach((node, pool) -> {
                final int count = 2000;
                try (Jedis jedis = pool.getResource()) {
                    ScanParams p = new ScanParams().count(count).match(pattern);
                    String cur = "0";
                    for (int i = Short.MIN_VALUE; i < Short.MAX_VALUE; i++) {
                        ScanResult<String> rs = jedis.scan(cur, p);
                        cur = rs.getCursor();
                        String[] keys = rs.getResult().toArray(new String[0]);
                        for (String key : keys) {
                            template.del(key);
                        }
                        if (recorder != null) {
                            recorder.accept(keys);
                        }
                        // Counts the keys in the batch rather than confirmed deletions.
                        size[0] += keys.length;
                        if (cur == null || cur.equals("0")) {
                            break;
                        }
                    }
                }
            });
            return size[0];
        } else {
            return template.doRedis("*", jedis -> {
                final int count = 2000;
                ScanParams p = new ScanParams().count(count).match(pattern);
                String cur = "0";
                int size = 0;
                for (int i = Short.MIN_VALUE; i < Short.MAX_VALUE; i++) {
                    ScanResult<String> rs = jedis.scan(cur, p);
                    cur = rs.getCursor();
                    String[] keys = rs.getResult().toArray(new String[0]);
                    // Skips empty batches, since Redis rejects DEL with no keys.
                    if (keys.length > 0) {
                        // Deletes the whole batch in one DEL call.
                        jedis.del(keys);
                    }
                    if (recorder != null) {
                        recorder.accept(keys);
                    }
                    size += keys.length;
                    if (cur == null || cur.equals("0")) {
                        break;
                    }
                }
                return size;
            });
        }
    }

    /**
     * Same as the three-argument form without a recorder.
     */
    public static int clearAllKeys(RedisPoolTemplate template, String pattern) {
        return clearAllKeys(template, pattern, null);
    }

    /**
     * Kept as an alias that forwards unchanged to clearAllKeys.
     */
    @Deprecated
    public static int clearKeys(RedisPoolTemplate template, String pattern, Consumer<String[]> recorder) {
        return clearAllKeys(template, pattern, recorder);
    }


    @Deprecated
    public static int clearKeys(RedisPoolTemplate template, String pattern) {
        return clearAllKeys(template, pattern);
    }
}
