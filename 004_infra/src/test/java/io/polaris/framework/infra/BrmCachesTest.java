/*
 * Writes tenants, instus, branches, users, roles and menu permission maps through BrmCacheWriters,
 * then reads them through BrmCaches. Before reading, the local copies are removed so that the
 * Redis entries are what the reads find. Later steps cover removal, clearing with a predicate,
 * clearing per tenant, status codes written by other systems, and filling user names and ids on
 * audited entities. Branch sub-sets and removals are checked with await, which retries the check
 * until it holds.
 */
package io.polaris.framework.infra;

import io.polaris.core.service.provider.ServiceProvider;
import io.polaris.fixture.infra.AuditedEntity;
import io.polaris.framework.core.cache.spi.IInfraCacheService;
import io.polaris.framework.infra.cache.BrmCacheWriters;
import io.polaris.framework.infra.cache.BrmCaches;
import io.polaris.framework.infra.cache.model.CacheBchVo;
import io.polaris.framework.infra.cache.model.CacheInstuVo;
import io.polaris.framework.infra.cache.model.CacheMenuDataVo;
import io.polaris.framework.infra.cache.model.CacheMenuRoleDataVo;
import io.polaris.framework.infra.cache.model.CacheRoleVo;
import io.polaris.framework.infra.cache.model.CacheTenantVo;
import io.polaris.framework.infra.cache.model.CacheUserVo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import redis.clients.jedis.Jedis;

import static io.polaris.framework.infra.InfraHosts.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * What BrmCacheWriters writes, read back through BrmCaches from Redis once the local copies are
 * dropped.
 */
@ExtendWith(InfraHosts.class)
class BrmCachesTest {

    @Test
    void writtenEntriesReadBackThroughRedis() throws Exception {
        BrmCacheWriters.writeTenantCache(CacheTenantVo.builder().tenantId("T1").tenantName("租户一").enabled(true).build());
        BrmCacheWriters.writeInstuCache(CacheInstuVo.builder().instuCode("I1").instuName("法人一").enabled(true).build());
        BrmCacheWriters.writeBchCache(CacheBchVo.builder().bchCode("B0").bchName("总行").instuCode("I1").enabled(true).build());
        BrmCacheWriters.writeBchCache(CacheBchVo.builder().bchCode("B1").bchName("一分行").parentCode("B0").enabled(true).build());
        BrmCacheWriters.writeBchCache(CacheBchVo.builder().bchCode("B2").bchName("二分行").parentCode("B0").enabled(true).build());
        BrmCacheWriters.writeUserCache(CacheUserVo.builder().userId(7L).userName("u7").userRealName("张三").enabled(true).build());
        BrmCacheWriters.writeRoleCache(CacheRoleVo.builder().tenantId("T1").roleId("R1").roleName("柜员").enabled(true).build());
        CacheMenuDataVo menuData = new CacheMenuDataVo();
        menuData.put("d1", new CacheMenuDataVo.Value("a.bch = ${userBch}", "1=0"));
        BrmCacheWriters.writeMenuDataCache("T1", "M1", menuData);
        CacheMenuRoleDataVo menuRole = new CacheMenuRoleDataVo();
        menuRole.put("R1", "d1,d2");
        BrmCacheWriters.writeMenuRoleDataCache("T1", "M1", menuRole);

        // the tenant is read under the key it is written with, from memory first
        assertEquals("租户一", BrmCaches.getTenant("T1").getTenantName());
        // Each local cache is keyed the way its entries are looked up. Roles and menus take the
        // tenant-qualified key, users take both the name and the id.
        BrmCaches.getTenantCache().remove("T1");
        BrmCaches.getInstuCache().remove("I1");
        BrmCaches.getBchCache().remove("B1");
        BrmCaches.getUserCache().remove("u7");
        BrmCaches.getUserIdCache().remove(7L);
        BrmCaches.getRoleCache().remove("T1:R1");
        BrmCaches.getMenuCache().remove("T1:M1");
        BrmCaches.getMenuRoleCache().remove("T1:M1");

        assertEquals("租户一", BrmCaches.getTenant("T1").getTenantName());
        assertEquals("法人一", BrmCaches.getInstu("I1").getInstuName());
        assertEquals("B0", BrmCaches.getBch("B1").getParentCode());
        // The sub-branches of B0 are B1 and B2. The null parent gives the root branches, here only
        // B0.
        await(() -> new HashSet<>(Arrays.asList("B1", "B2")).equals(BrmCaches.getBchSubs("B0")));
        await(() -> Collections.singleton("B0").equals(BrmCaches.getBchSubs(null)));
        assertEquals("张三", BrmCaches.getUser("u7").getUserRealName());
        assertEquals("u7", BrmCaches.getUser(7L).getUserName());
        assertEquals("柜员", BrmCaches.getRole("T1", "R1").getRoleName());
        // A role can also be looked up by its bare id with no tenant.
        assertEquals("柜员", BrmCaches.getRole("R1").getRoleName());
        assertEquals("1=0", BrmCaches.getMenu("T1", "M1").get("d1").getDefaultSql());
        assertEquals("d1,d2", BrmCaches.getMenuRole("T1", "M1").get("R1"));
        // The same user should be reachable through the IInfraCacheService provider, with valueOf
        // giving the real name.
        assertEquals("张三", ServiceProvider.of(IInfraCacheService.class).get().getUser("u7").valueOf());

        // removal only touches Redis: the role under tenant T1 goes, the bare role id with it
        BrmCacheWriters.removeRoleCache("T1", "R1");
        await(() -> BrmCaches.getRole("T1", "R1") == null);
        await(() -> BrmCaches.getRole("R1") == null);
        // Only B2 is removed from B0's sub-set, so B1 remains.
        BrmCacheWriters.removeBchSubsCache("B0", "B2");
        await(() -> Collections.singleton("B1").equals(BrmCaches.getBchSubs("B0")));
        // a predicated clear sees the tenant-qualified keys split into tenant and menu
        BrmCacheWriters.clearPredicatedMenuDataCache((tenant, menu) -> "T1".equals(tenant) && "M1".equals(menu));
        try (Jedis jedis = InfraHosts.jedis()) {
            assertFalse(jedis.exists("jtc:cache:menuData:T1:M1"));
            // The key with no tenant part outlives the clear, while the T1:M1 key that matched the
            // predicate is deleted.
            assertTrue(jedis.exists("jtc:cache:menuData:M1"));
        }
        BrmCacheWriters.clearAllUserCache();
        await(() -> BrmCaches.getUser("u7") == null && BrmCaches.getUser(7L) == null);
    }

    @Test
    void clearingOneTenantsMenuCachesKeepsTheOtherTenants() {
        CacheMenuRoleDataVo menuRole = new CacheMenuRoleDataVo();
        menuRole.put("R1", "d1");
        for (String tenant : Arrays.asList("T1", "T2")) {
            BrmCacheWriters.writeMenuDataCache(tenant, "M" + tenant, new CacheMenuDataVo());
            BrmCacheWriters.writeMenuRoleDataCache(tenant, "M" + tenant, menuRole);
        }
        // Clearing by tenant deletes only the T1 keys of both maps. T2's keys stay.
        BrmCacheWriters.clearMenuDataCache("T1");
        BrmCacheWriters.clearMenuRoleDataCache("T1");
        try (Jedis jedis = InfraHosts.jedis()) {
            assertFalse(jedis.exists("jtc:cache:menuData:T1:MT1"));
            assertFalse(jedis.exists("jtc:cache:menuRoleData:T1:MT1"));
            assertTrue(jedis.exists("jtc:cache:menuData:T2:MT2"));
            assertTrue(jedis.exists("jtc:cache:menuRoleData:T2:MT2"));
        }
    }

    @Test
    void statusCodesWrittenByOtherSystemsSetEnabled() {
        try (Jedis jedis = InfraHosts.jedis()) {
            // These JSON values use other field names and a status code. Status "A" must read as
            // enabled.
            jedis.set("jtc:cache:bch:B9", "{\"bch_cde\":\"B9\",\"bch_sts\":\"A\"}");
            jedis.set("jtc:cache:role:T9:R9", "{\"roleId\":\"R9\",\"role_sts\":\"A\"}");
        }
        assertTrue(BrmCaches.getBch("B9").isEnabled());
        assertTrue(BrmCaches.getRole("T9", "R9").isEnabled());
    }

    @Test
    void transFillsCreatorAndUpdaterNamesFromTheUserCache() {
        BrmCacheWriters.writeUserCache(CacheUserVo.builder().userId(8L).userName("u8").userRealName("李四").enabled(true).build());
        AuditedEntity entity = new AuditedEntity();
        entity.setCreateUser(8L);
        entity.setUpdateUserName("u8");
        // From the create user id 8, the create name and real name are filled. From the update
        // name u8, the update id and real name are filled.
        BrmCaches.transRecordable(entity);
        assertEquals("u8", entity.getCreateUserName());
        assertEquals("李四", entity.getCreateUserRealName());
        assertEquals(8L, entity.getUpdateUser());
        assertEquals("李四", entity.getUpdateUserRealName());

        // an id of 0 counts as no user; the name is then the key
        AuditedEntity byName = new AuditedEntity();
        byName.setCreateUser(0L);
        byName.setCreateUserName("u8");
        BrmCaches.transCreatable(byName);
        assertEquals(8L, byName.getCreateUser());
        // an unknown user leaves the fields as they were
        AuditedEntity unknown = new AuditedEntity();
        unknown.setUpdateUser(99L);
        // User 99 is not in the cache, so nothing is filled in.
        BrmCaches.transUpdatable(unknown);
        assertNull(unknown.getUpdateUserName());

        AuditedEntity row = new AuditedEntity();
        row.setCreateUser(8L);
        // transUserId takes the getter that reads the user id and the setter that receives the
        // user name, applied to each row in the list.
        BrmCaches.transUserId(Collections.singletonList(row), AuditedEntity::getCreateUser, AuditedEntity::setCreateUserName);
        assertEquals("u8", row.getCreateUserName());
    }
}
