/*
 * Exercises the SRM caches on Redis. App, rpc and mq entries are written with SrmCacheWriters and
 * read back through SrmCaches. The grant bitmaps hold, per role, app or rpc, one bit for each
 * granted position. The role-menu Bloom filter answers whether a menu was added. Removals of
 * entries are awaited, since they reach the local copies through keyspace notifications. Bitmap
 * and Bloom results are asserted straight after each write.
 */
package io.polaris.framework.infra;

import io.polaris.framework.infra.cache.SrmCacheWriters;
import io.polaris.framework.infra.cache.SrmCaches;
import io.polaris.framework.infra.cache.model.CacheAppVo;
import io.polaris.framework.infra.cache.model.CacheMqVo;
import io.polaris.framework.infra.cache.model.CacheRpcVo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import redis.clients.jedis.Jedis;

import static io.polaris.framework.infra.InfraHosts.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * App, rpc and mq caches, the grant bitmaps and the role-menu Bloom filter on Redis.
 */
@ExtendWith(InfraHosts.class)
class SrmCachesTest {

    @Test
    void appRpcAndMqEntriesReadBackThroughRedis() throws Exception {
        SrmCacheWriters.writeAppCache(CacheAppVo.builder().appId("A1").appName("应用一").bitPos(1L).authzEnabled(true).build());
        SrmCacheWriters.writeRpcCache(CacheRpcVo.builder().rpcCode("rpcX").rpcName("接口X").bitPos(2L).authzEnabled(true).build());
        SrmCacheWriters.writeMqCache(CacheMqVo.builder().serverCode("S1").queueName("Q1").bitPos(3L).build());
        // Dropping the local copies makes the reads below load from Redis. The mq local key joins
        // the server code and queue name with a colon.
        SrmCaches.getAppCache().remove("A1");
        SrmCaches.getRpcCache().remove("rpcX");
        SrmCaches.getMqCache().remove("S1:Q1");

        assertEquals("应用一", SrmCaches.getApp("A1").getAppName());
        assertTrue(SrmCaches.getRpc("rpcX").isAuthzEnabled());
        assertEquals(3L, SrmCaches.getMq("S1", "Q1").getBitPos());

        // The local copy of rpcX goes away only when the keyspace notification arrives, hence the
        // await.
        SrmCacheWriters.removeRpcCache("rpcX");
        await(() -> SrmCaches.getRpc("rpcX") == null);
        // The predicate gets the server code and queue name, and only S1/Q1 matches.
        SrmCacheWriters.clearPredicatedMqCache((server, queue) -> "S1".equals(server) && "Q1".equals(queue));
        await(() -> SrmCaches.getMq("S1", "Q1") == null);
    }

    @Test
    void grantBitmapsAreSetDeletedAndCleared() {
        SrmCacheWriters.addBitPosAuthzOfRoleToRpc("T1", "R1", 5);
        SrmCacheWriters.addBitPosAuthzOfAppToApp("A1", 6);
        SrmCacheWriters.addBitPosAuthzOfAppToRpc("A1", 7);
        SrmCacheWriters.addBitPosAuthzOfRpcToRpc("rpcY", 8);
        SrmCacheWriters.addBitPosAuthzOfAppToMq("A1", 9);
        SrmCacheWriters.addBitPosAuthzOfMqToApp("A1", 10);
        assertTrue(SrmCaches.hasAuthzRoleToRpc("T1", "R1", 5));
        // Bit 4 was never set and R2 has no grants, so both checks are false.
        assertFalse(SrmCaches.hasAuthzRoleToRpc("T1", "R1", 4));
        assertFalse(SrmCaches.hasAuthzRoleToRpc("T1", "R2", 5));
        assertTrue(SrmCaches.hasAuthzAppToApp("A1", 6));
        assertTrue(SrmCaches.hasAuthzAppToRpc("A1", 7));
        assertTrue(SrmCaches.hasAuthzRpcToRpc("rpcY", 8));
        assertTrue(SrmCaches.hasAuthzAppToMq("A1", 9));
        assertTrue(SrmCaches.hasAuthzMqToApp("A1", 10));

        SrmCacheWriters.delBitPosAuthzOfRoleToRpc("T1", "R1", 5);
        assertFalse(SrmCaches.hasAuthzRoleToRpc("T1", "R1", 5));
        // Clearing drops every app-to-rpc grant of A1, while its app-to-app grant at bit 6 stays.
        SrmCacheWriters.clearBitPosAuthzOfAppToRpc("A1");
        assertFalse(SrmCaches.hasAuthzAppToRpc("A1", 7));
        assertTrue(SrmCaches.hasAuthzAppToApp("A1", 6));
    }

    @Test
    void roleMenuBloomFilterAddsAndContains() {
        // The first check for a new tenant and role also stores the filter's default capacity in
        // Redis, read back below.
        assertFalse(SrmCaches.hasBitMapRoleMenuData("T1", "R1", "menu-1"));
        try (Jedis jedis = InfraHosts.jedis()) {
            // the first check stores the default capacity
            assertEquals("1000", jedis.get("jtc:bitmap:role-menu:capacity:T1:R1"));
        }
        // Adding reports true for a new member and false for a repeat.
        assertTrue(SrmCacheWriters.addBitMapRoleMenuData("T1", "R1", "menu-1"));
        assertFalse(SrmCacheWriters.addBitMapRoleMenuData("T1", "R1", "menu-1"));
        assertTrue(SrmCaches.hasBitMapRoleMenuData("T1", "R1", "menu-1"));
        assertFalse(SrmCaches.hasBitMapRoleMenuData("T1", "R1", "menu-2"));
        assertFalse(SrmCaches.hasBitMapRoleMenuData("T1", "R2", "menu-1"));

        // After clearing, the earlier member is no longer reported.
        SrmCacheWriters.clearBitMapRoleMenuData("T1", "R1");
        assertFalse(SrmCaches.hasBitMapRoleMenuData("T1", "R1", "menu-1"));
    }
}
