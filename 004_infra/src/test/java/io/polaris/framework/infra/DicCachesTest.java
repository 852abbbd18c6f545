/*
 * Writes dictionary types, standard entries and tree entries to Redis through DicCacheWriters,
 * then reads them back through DicTypeCaches, DicStdCaches, DicTreeCaches and the IDicCache found
 * by ServiceProvider. Writes go to Redis, and the local copies change only when keyspace
 * notifications arrive. Each check that depends on that is polled with InfraHosts.await for up to
 * five seconds rather than asserted at once. Both tests run against the Redis server and
 * application started once by InfraHosts.
 */
package io.polaris.framework.infra;

import io.polaris.core.service.provider.ServiceProvider;
import io.polaris.core.tuple.Tuples;
import io.polaris.framework.core.cache.spi.IDicCache;
import io.polaris.framework.infra.cache.DicCacheWriters;
import io.polaris.framework.infra.cache.DicStdCaches;
import io.polaris.framework.infra.cache.DicTreeCaches;
import io.polaris.framework.infra.cache.DicTypeCaches;
import io.polaris.framework.infra.cache.model.CacheDicStdVo;
import io.polaris.framework.infra.cache.model.CacheDicTreeVo;
import io.polaris.framework.infra.cache.model.CacheDicTypeVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import redis.clients.jedis.Jedis;

import static io.polaris.framework.infra.InfraHosts.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * What DicCacheWriters writes to Redis, read back through the registered dictionary caches.
 */
@ExtendWith(InfraHosts.class)
class DicCachesTest {

    @Test
    void standardDictionaryReadsBackAndFollowsRemovalAndClear() throws Exception {
        DicCacheWriters.writeDicTypeCache("gender", CacheDicTypeVo.builder().type("gender").name("性别").enabled(true).build());
        // Entries are written in the order F, M, X, with order values 2, 1 and 3.
        DicCacheWriters.writeDicStdCache("gender", CacheDicStdVo.builder().code("F").value("女").enabled(true).order(2).build());
        DicCacheWriters.writeDicStdCache("gender", CacheDicStdVo.builder().code("M").value("男").enabled(true).order(1).build());
        // X is disabled, so it appears in the full map but not in the enabled-only views.
        DicCacheWriters.writeDicStdCache("gender", CacheDicStdVo.builder().code("X").value("未知").enabled(false).order(3).build());

        assertEquals("性别", DicTypeCaches.getVo("gender").getName());
        Map<String, String> all = new LinkedHashMap<>();
        all.put("M", "男");
        all.put("F", "女");
        all.put("X", "未知");
        // in the order of the entries, as the storage converter sorts them
        await(() -> new ArrayList<>(all.entrySet()).equals(new ArrayList<>(DicStdCaches.getDicMap("gender").entrySet())));
        // With the true flag only enabled entries are kept, so X drops out and M, F keep their
        // order.
        assertEquals(Arrays.asList("M", "F"), new ArrayList<>(DicStdCaches.getDicMap("gender", true).keySet()));
        IDicCache dicCache = ServiceProvider.of(IDicCache.class).get();
        assertEquals("女", dicCache.getDicValueByKey("gender", "F"));
        // The same enabled entries come back as code–value tuples in the same order.
        assertEquals(Arrays.asList(Tuples.of("M", "男"), Tuples.of("F", "女")), dicCache.getDicList("gender", true));

        // the local copies follow Redis through keyspace notifications
        DicCacheWriters.removeDicStdCache("gender", "X");
        // Only code X is gone and M still reads back, so removal is per code.
        await(() -> DicStdCaches.getVo("gender", "X") == null);
        assertEquals("男", DicStdCaches.getVo("gender", "M").getValue());
        DicCacheWriters.removeDicTypeCache("gender");
        await(() -> DicTypeCaches.getVo("gender") == null);
        // Clearing all standard entries empties the gender map, and lookups through IDicCache then
        // return null.
        DicCacheWriters.clearAllDicStdCache();
        await(() -> DicStdCaches.getDicMap("gender").isEmpty());
        assertNull(dicCache.getDicValueByKey("gender", "F"));
    }

    @Test
    void treeDictionaryKeepsSubCodesPerParent() throws Exception {
        DicCacheWriters.writeDicTreeCache("sys", "area", CacheDicTreeVo.builder().code("CN").value("中国").enabled(true).order(1).build());
        DicCacheWriters.writeDicTreeCache("sys", "area", CacheDicTreeVo.builder().code("BJ").value("北京").enabled(true).order(2).parentCode("CN").build());
        DicCacheWriters.writeDicTreeCache("sys", "area", CacheDicTreeVo.builder().code("SH").value("上海").enabled(true).order(3).parentCode("CN").build());
        try (Jedis jedis = InfraHosts.jedis()) {
            // Sub-codes are held as a Redis set under a key joining the treeSubs cache name, both
            // arguments and the parent code, so they are compared as an unordered set.
            assertEquals(new HashSet<>(Arrays.asList("BJ", "SH")), jedis.smembers("jtc:dic:treeSubs:sys:area:CN"));
        }

        // Keys come back as CN, BJ, SH, matching order values 1, 2, 3.
        await(() -> Arrays.asList("CN", "BJ", "SH").equals(new ArrayList<>(DicTreeCaches.getDicMap("sys", "area").keySet())));
        assertEquals("北京", DicTreeCaches.getVo("sys", "area", "BJ").getValue());
        // CN has no parentCode and is listed under "$" as a top-level code.
        await(() -> Collections.singleton("CN").equals(DicTreeCaches.getDicSubCodes("sys", "area", "$")));
        await(() -> new HashSet<>(Arrays.asList("BJ", "SH")).equals(DicTreeCaches.getDicSubCodes("sys", "area", "CN")));

        // Only code and parentCode are set: the parent code tells which sub-code set SH must be
        // taken out of.
        DicCacheWriters.removeDicTreeCache("sys", "area", CacheDicTreeVo.builder().code("SH").parentCode("CN").build());
        await(() -> Collections.singleton("BJ").equals(DicTreeCaches.getDicSubCodes("sys", "area", "CN")));
        await(() -> DicTreeCaches.getVo("sys", "area", "SH") == null);

        // Clearing by the first argument empties both the entries and the sub-code sets of area.
        DicCacheWriters.clearAllDicTreeCache("sys");
        await(() -> DicTreeCaches.getDicMap("sys", "area").isEmpty());
        await(() -> DicTreeCaches.getDicSubCodes("sys", "area", "CN").isEmpty());
    }
}
