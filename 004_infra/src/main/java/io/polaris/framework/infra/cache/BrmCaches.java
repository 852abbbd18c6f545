/*
 * Business-level helper that reads instu, bch, user, role, menu and tenant entries from named
 * caches and uses them to fill display fields on entities. Each cache is fetched from
 * BeanCtx.cacheManager by its BrmRedisKeys prefix through a BeanRef. Each map view is built from
 * its matching cache bean, so a map depends on the cache manager just as its cache does. The
 * trans* methods take a key from an entity, look it up through the get* methods and write the
 * result back through a setter or a recordable interface, returning the same object or list. The
 * @Internal getters hand out the raw caches and map views.
 */
package io.polaris.framework.infra.cache;

import io.polaris.core.annotation.Compatible;
import io.polaris.core.annotation.Internal;
import io.polaris.core.string.Strings;
import io.polaris.core.tuple.Ref;
import io.polaris.framework.core.cache.Caches;
import io.polaris.framework.core.cache.INativeCache;
import io.polaris.framework.core.context.BeanCtx;
import io.polaris.framework.core.context.bean.BeanRef;
import io.polaris.framework.infra.cache.model.CacheBchVo;
import io.polaris.framework.infra.cache.model.CacheInstuVo;
import io.polaris.framework.infra.cache.model.CacheMenuDataVo;
import io.polaris.framework.infra.cache.model.CacheMenuRoleDataVo;
import io.polaris.framework.infra.cache.model.CacheRoleVo;
import io.polaris.framework.infra.cache.model.CacheTenantVo;
import io.polaris.framework.infra.cache.model.CacheUserVo;
import io.polaris.framework.infra.entity.CreateUserNameRecordable;
import io.polaris.framework.infra.entity.CreateUserRealNameRecordable;
import io.polaris.framework.infra.entity.CreateUserRecordable;
import io.polaris.framework.infra.entity.ICreatable;
import io.polaris.framework.infra.entity.IUpdatable;
import io.polaris.framework.infra.entity.UpdateUserNameRecordable;
import io.polaris.framework.infra.entity.UpdateUserRealNameRecordable;
import io.polaris.framework.infra.entity.UpdateUserRecordable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * 业务级操作缓存的工具类
 */
public class BrmCaches {
    /**
     * Cache handles, one per BrmRedisKeys prefix; each supplier resolves the cache manager with
     * getRequired and asks it for the cache named by that prefix. Most caches use String keys;
     * userIdCache uses Long keys, and bchSubsCache maps a superior bch code to a set of codes.
     */
    static final BeanRef<INativeCache<String, CacheInstuVo>> instuCache = BeanRef.of(() -> BeanCtx.cacheManager.getRequired().<String, CacheInstuVo>getCache(BrmRedisKeys.KEY_INSTU));
    static final BeanRef<INativeCache<String, CacheBchVo>> bchCache = BeanRef.of(() -> BeanCtx.cacheManager.getRequired().<String, CacheBchVo>getCache(BrmRedisKeys.KEY_BCH));
    static final BeanRef<INativeCache<String, Set<String>>> bchSubsCache = BeanRef.of(() -> BeanCtx.cacheManager.getRequired().<String, Set<String>>getCache(BrmRedisKeys.KEY_BCH_SUBS));
    static final BeanRef<INativeCache<Long, CacheUserVo>> userIdCache = BeanRef.of(() -> BeanCtx.cacheManager.getRequired().<Long, CacheUserVo>getCache(BrmRedisKeys.KEY_USER_ID));
    static final BeanRef<INativeCache<String, CacheUserVo>> userCache = BeanRef.of(() -> BeanCtx.cacheManager.getRequired().<String, CacheUserVo>getCache(BrmRedisKeys.KEY_USER));
    static final BeanRef<INativeCache<String, CacheRoleVo>> roleCache = BeanRef.of(() -> BeanCtx.cacheManager.getRequired().<String, CacheRoleVo>getCache(BrmRedisKeys.KEY_ROLE));
    static final BeanRef<INativeCache<String, CacheMenuDataVo>> menuCache = BeanRef.of(() -> BeanCtx.cacheManager.getRequired().<String, CacheMenuDataVo>getCache(BrmRedisKeys.KEY_MENU_DATA));
    static final BeanRef<INativeCache<String, CacheMenuRoleDataVo>> menuRoleCache = BeanRef.of(() -> BeanCtx.cacheManager.getRequired().<String, CacheMenuRoleDataVo>getCache(BrmRedisKeys.KEY_MENU_ROLE_DATA));
    static final BeanRef<INativeCache<String, CacheTenantVo>> tenantCache = BeanRef.of(() -> BeanCtx.cacheManager.getRequired().<String, CacheTenantVo>getCache(BrmRedisKeys.KEY_TENANT));


    /**
     * Map views built by Caches.newMapFrom from the matching cache bean above; each supplier calls
     * that cache's getRequired, so building a map also resolves its cache.
     */
    static final BeanRef<Map<String, CacheInstuVo>> instuMap = BeanRef.of(() -> Caches.newMapFrom(instuCache.getRequired()));
    static final BeanRef<Map<String, CacheBchVo>> bchMap = BeanRef.of(() -> Caches.newMapFrom(bchCache.getRequired()));
    static final BeanRef<Map<String, Set<String>>> bchSubsMap = BeanRef.of(() -> Caches.newMapFrom(bchSubsCache.getRequired()));
    static final BeanRef<Map<Long, CacheUserVo>> userIdMap = BeanRef.of(() -> Caches.newMapFrom(userIdCache.getRequired()));
    static final BeanRef<Map<String, CacheUserVo>> userMap = BeanRef.of(() -> Caches.newMapFrom(userCache.getRequired()));
    static final BeanRef<Map<String, CacheRoleVo>> roleMap = BeanRef.of(() -> Caches.newMapFrom(roleCache.getRequired()));
    static final BeanRef<Map<String, CacheMenuDataVo>> menuMap = BeanRef.of(() -> Caches.newMapFrom(menuCache.getRequired()));
    static final BeanRef<Map<String, CacheMenuRoleDataVo>> menuRoleMap = BeanRef.of(() -> Caches.newMapFrom(menuRoleCache.getRequired()));
    static final BeanRef<Map<String, CacheTenantVo>> tenantMap = BeanRef.of(() -> Caches.newMapFrom(tenantCache.getRequired()));

    /**
     * Translates every element in place and returns the same list instance; a null list throws
     * NullPointerException at the loop, and null elements are handed to keyGetter as they are.
     */
    public static <E> List<E> transInstuCode(List<E> entityList, Function<E, String> keyGetter, BiConsumer<E, String> valueSetter) {
        for (E e : entityList) {
            transInstuCode(e, keyGetter, valueSetter);
        }
        return entityList;
    }

    /**
     * Writes the cached instu name for the code returned by keyGetter. A null code, a cache miss
     * or a cached entry with a null name skips valueSetter, so an existing value is never replaced
     * with null. Example: keyGetter yields "0001" and the cached name is "Head Office", so
     * valueSetter receives (entity, "Head Office").
     */
    public static <E> E transInstuCode(E entity, Function<E, String> keyGetter, BiConsumer<E, String> valueSetter) {
        String key = keyGetter.apply(entity);
        if (key != null) {
            CacheInstuVo vo = getInstu(key);
            if (vo != null && vo.getInstuName() != null) {
                valueSetter.accept(entity, vo.getInstuName());
            }
        }
        return entity;
    }

    /**
     * Same in-place loop as the instu variant, delegating each element to the single-entity
     * transBchCode.
     */
    public static <E> List<E> transBchCode(List<E> entityList, Function<E, String> keyGetter, BiConsumer<E, String> valueSetter) {
        for (E e : entityList) {
            transBchCode(e, keyGetter, valueSetter);
        }
        return entityList;
    }

    /**
     * Looks the code up with getBch and passes getBchName to valueSetter; a null key, a miss or a
     * null name skips the setter and keeps whatever the entity already holds.
     */
    public static <E> E transBchCode(E entity, Function<E, String> keyGetter, BiConsumer<E, String> valueSetter) {
        String key = keyGetter.apply(entity);
        if (key != null) {
            CacheBchVo vo = getBch(key);
            if (vo != null && vo.getBchName() != null) {
                valueSetter.accept(entity, vo.getBchName());
            }
        }
        return entity;
    }

    public static <E> List<E> transRecordable(List<E> entityList) {
        for (E e : entityList) {
            transRecordable(e);
        }
        return entityList;
    }

    /**
     * Fills creator fields first, then updater fields; each step reads and writes only its own
     * create or update interfaces.
     */
    public static <E> E transRecordable(E entity) {
        transCreatable(entity);
        transUpdatable(entity);
        return entity;
    }

    public static <E> List<E> transCreatable(List<E> entityList) {
        for (E e : entityList) {
            transCreatable(e);
        }
        return entityList;
    }

    /**
     * Completes the creator id, user name and real name from the user cache. Only entities that
     * are ICreatable and implement at least one of the three recordable interfaces are touched. A
     * field is written only when its interface is implemented and its current value is null, and
     * the lookup prefers the id over the user name.
     */
    public static <E> E transCreatable(E entity) {
        if (entity instanceof ICreatable) {
            boolean hasTranslatedCrtUser = entity instanceof CreateUserRecordable;
            boolean hasTranslatedCrtUserName = entity instanceof CreateUserNameRecordable;
            boolean hasTranslatedCrtUserRealName = entity instanceof CreateUserRealNameRecordable;

            if (hasTranslatedCrtUser || hasTranslatedCrtUserName || hasTranslatedCrtUserRealName) {

                // A creator id of 0 is turned into null here, so it counts as absent: with a name
                // present, the lookup goes by name and the cached id then replaces the 0 on the
                // entity. Example: createUser=0 and createUserName="alice" lead to
                // getUser("alice") and then setCreateUser(vo.getUserId()).
                Long userId = null;
                if (hasTranslatedCrtUser) {
                    userId = ((CreateUserRecordable) entity).getCreateUser();
                    // 操作用户主键为0时按无用户处理
                    if (userId != null && userId == 0) {
                        userId = null;
                    }
                }

                String userName = null;
                if (hasTranslatedCrtUserName) {
                    userName = ((CreateUserNameRecordable) entity).getCreateUserName();
                }

                // 没有用户id也没有用户名称
                if (userId == null && userName == null) return entity;

                // The real name is read only after the early exit, because without an id or a name
                // there is nothing to look up by. When an interface is not implemented its local
                // stays null, so the all-present shortcut below fires only for entities
                // implementing all three interfaces.
                String userRealName = null;
                if (hasTranslatedCrtUserRealName) {
                    userRealName = ((CreateUserRealNameRecordable) entity).getCreateUserRealName();
                }

                // 所有信息都存在，不需要再次翻译
                if (userId != null && userName != null && userRealName != null) return entity;

                // A non-null id goes to the Long-keyed userIdCache; otherwise the name goes to
                // userCache. Example: createUser=42 and createUserName="bob" query getUser(42L)
                // only, so an entry cached under "bob" is not consulted.
                CacheUserVo vo;
                if (userId != null) {
                    vo = getUser(userId);
                } else {
                    vo = getUser(userName);
                }

                // On a miss nothing is written. Values already present are kept even if they
                // differ from the cached user; only null fields, including an id that was 0,
                // receive vo's id, name or real name.
                if (vo != null) {
                    if (hasTranslatedCrtUser && userId == null) {
                        ((CreateUserRecordable) entity).setCreateUser(vo.getUserId());
                    }
                    if (hasTranslatedCrtUserName && userName == null) {
                        ((CreateUserNameRecordable) entity).setCreateUserName(vo.getUserName());
                    }
                    if (hasTranslatedCrtUserRealName && userRealName == null) {
                        ((CreateUserRealNameRecordable) entity).setCreateUserRealName(vo.getUserRealName());
                    }
                }
            }
        }
        return entity;
    }

    public static <E> List<E> transUpdatable(List<E> entityList) {
        for (E e : entityList) {
            transUpdatable(e);
        }
        return entityList;
    }

    /**
     * Mirrors transCreatable for the updater fields: the same 0-as-absent rule for the id, the
     * same id-before-name lookup, and only null fields whose interface the entity implements are
     * filled.
     */
    public static <E> E transUpdatable(E entity) {
        if (entity instanceof IUpdatable) {
            boolean hasTranslatedUptUser = entity instanceof UpdateUserRecordable;
            boolean hasTranslatedUptUserName = entity instanceof UpdateUserNameRecordable;
            boolean hasTranslatedUptUserRealName = entity instanceof UpdateUserRealNameRecordable;


            if (hasTranslatedUptUser || hasTranslatedUptUserName || hasTranslatedUptUserRealName) {
                // An update user id of 0 becomes null, so it is treated as missing and is replaced
                // by the cached id when a lookup by name succeeds.
                Long userId = null;
                if (hasTranslatedUptUser) {
                    userId = ((UpdateUserRecordable) entity).getUpdateUser();
                    // 操作用户主键为0时按无用户处理
                    if (userId != null && userId == 0) {
                        userId = null;
                    }
                }

                String userName = null;
                if (hasTranslatedUptUserName) {
                    userName = ((UpdateUserNameRecordable) entity).getUpdateUserName();
                }
                // 如果没有用户id也没有用户名称
                if (userId == null && userName == null) return entity;

                // As in transCreatable, the all-present shortcut below can only fire when the
                // entity implements all three update interfaces.
                String userRealName = null;
                if (hasTranslatedUptUserRealName) {
                    userRealName = ((UpdateUserRealNameRecordable) entity).getUpdateUserRealName();
                }

                // 所有信息都存在，不需要再次翻译
                if (userId != null && userName != null && userRealName != null) return entity;

                CacheUserVo vo;


                // Example: updateUser=null, updateUserName="alice", and the real-name interface
                // implemented with a null value lead to getUser("alice"). On a hit, setUpdateUser
                // and setUpdateUserRealName both run and the name is left as it is.
                if (userId != null) {
                    vo = getUser(userId);
                } else {
                    vo = getUser(userName);
                }

                if (vo != null) {
                    if (hasTranslatedUptUser && userId == null) {
                        ((UpdateUserRecordable) entity).setUpdateUser(vo.getUserId());
                    }
                    if (hasTranslatedUptUserName && userName == null) {
                        ((UpdateUserNameRecordable) entity).setUpdateUserName(vo.getUserName());
                    }
                    if (hasTranslatedUptUserRealName && userRealName == null) {
                        ((UpdateUserRealNameRecordable) entity).setUpdateUserRealName(vo.getUserRealName());
                    }
                }


            }
        }
        return entity;
    }

    public static <E> List<E> transUserId(List<E> entityList, Function<E, Long> keyGetter,
                                          BiConsumer<E, String> valueSetter) {
        for (E e : entityList) {
            transUserId(e, keyGetter, valueSetter);
        }
        return entityList;
    }

    /**
     * Maps a user id to the cached user name, not the real name; a null id, a miss or a null name
     * leaves the entity unchanged. The id is used as given, so 0 is looked up here rather than
     * treated as absent as in transCreatable and transUpdatable.
     */
    public static <E> E transUserId(E entity, Function<E, Long> keyGetter, BiConsumer<E, String> valueSetter) {
        Long key = keyGetter.apply(entity);
        if (key != null) {
            CacheUserVo vo = getUser(key);
            if (vo != null && vo.getUserName() != null) {
                valueSetter.accept(entity, vo.getUserName());
            }
        }
        return entity;
    }

    public static <E> List<E> transUserName(List<E> entityList, Function<E, String> keyGetter,
                                            BiConsumer<E, String> valueSetter) {
        for (E e : entityList) {
            transUserName(e, keyGetter, valueSetter);
        }
        return entityList;
    }

    /**
     * Unlike transUserId, this is keyed by user name through userCache and writes the cached real
     * name, e.g. "alice" leads to vo.getUserRealName(). A null key, a miss or a null real name
     * skips valueSetter.
     */
    public static <E> E transUserName(E entity, Function<E, String> keyGetter, BiConsumer<E, String> valueSetter) {
        String key = keyGetter.apply(entity);
        if (key != null) {
            CacheUserVo vo = getUser(key);
            if (vo != null && vo.getUserRealName() != null) {
                valueSetter.accept(entity, vo.getUserRealName());
            }
        }
        return entity;
    }

    /**
     * Returns the cache's result as is; the trans* methods null-check it before use.
     */
    public static CacheInstuVo getInstu(String instuCde) {
        return instuCache.getRequired().get(instuCde, CacheInstuVo.class);
    }

    public static CacheBchVo getBch(String bchCde) {
        return bchCache.getRequired().get(bchCde, CacheBchVo.class);
    }

    /**
     * A null superCde is replaced by ROOT_BCH_CDE, so getBchSubs(null) returns the set stored
     * under the root code. The single-argument get returns a Ref wrapper, and a null wrapper or a
     * null wrapped set yields Collections.emptySet(). Callers therefore never get null, but the
     * set returned on a miss is immutable.
     */
    public static Set<String> getBchSubs(String superCde) {
        Ref<Set<String>> wrapper = bchSubsCache.getRequired().get(Strings.coalesce(superCde, BrmRedisKeys.ROOT_BCH_CDE));
        if (wrapper != null && wrapper.get() != null) {
            return wrapper.get();
        } else {
            return Collections.emptySet();
        }
    }

    /**
     * Id lookup through the Long-keyed userIdCache; an id of 0 is passed through unchanged.
     */
    public static CacheUserVo getUser(Long userId) {
        return userIdCache.getRequired().get(userId, CacheUserVo.class);
    }

    /**
     * Name lookup through userCache, whose keys are user names.
     */
    public static CacheUserVo getUser(String userName) {
        return userCache.getRequired().get(userName, CacheUserVo.class);
    }

    /**
     * Scans every entry of userCache's map view and returns the first user whose certNo equals the
     * argument. When several users share a certNo, the one returned depends on the map's iteration
     * order. Blank input returns null before the scan starts.
     */
    public static CacheUserVo getUserByCertNo(String certNo) {
        if (Strings.isBlank(certNo)) {
            return null;
        }
        Map<String, CacheUserVo> map = userCache.getRequired().asMap();
        Set<Map.Entry<String, CacheUserVo>> entries = map.entrySet();
        for (Map.Entry<String, CacheUserVo> entry : entries) {
            CacheUserVo vo = entry.getValue();
            if (Objects.equals(certNo, vo.getCertNo())) {
                return vo;
            }
        }
        return null;
    }

    /**
     * Same full scan as getUserByCertNo, matching on custId; its cost grows with the number of
     * cached users.
     */
    public static CacheUserVo getUserByCustId(String custId) {
        if (Strings.isBlank(custId)) {
            return null;
        }
        Map<String, CacheUserVo> map = userCache.getRequired().asMap();
        Set<Map.Entry<String, CacheUserVo>> entries = map.entrySet();
        for (Map.Entry<String, CacheUserVo> entry : entries) {
            CacheUserVo vo = entry.getValue();
            if (Objects.equals(custId, vo.getCustId())) {
                return vo;
            }
        }
        return null;
    }


    /**
     * Role keys are tenant-scoped: buildKey joins tenantId and roleId with ':', so ("t1", "admin")
     * reads the key "t1:admin".
     */
    public static CacheRoleVo getRole(String tenantId, String roleId) {
        return roleCache.getRequired().get(BrmRedisKeys.buildKey(tenantId, roleId), CacheRoleVo.class);
    }

    /**
     * Compatibility form that uses the bare roleId as the key, so it only finds entries stored
     * without a tenant segment.
     */
    @Deprecated
    @Compatible
    public static CacheRoleVo getRole(String roleId) {
        return roleCache.getRequired().get(roleId, CacheRoleVo.class);
    }

    /**
     * Menu data is keyed the same way as roles, "tenantId:menuId".
     */
    public static CacheMenuDataVo getMenu(String tenantId, String menuId) {
        return menuCache.getRequired().get(BrmRedisKeys.buildKey(tenantId, menuId), CacheMenuDataVo.class);
    }

    /**
     * Compatibility form that looks up the bare menuId.
     */
    @Deprecated
    @Compatible
    public static CacheMenuDataVo getMenu(String menuId) {
        return menuCache.getRequired().get(menuId, CacheMenuDataVo.class);
    }


    /**
     * Menu-role entries use the same key shape as menu data, tenantId:menuId, but are held in a
     * separate cache.
     */
    public static CacheMenuRoleDataVo getMenuRole(String tenantId, String menuId) {
        return menuRoleCache.getRequired().get(BrmRedisKeys.buildKey(tenantId, menuId), CacheMenuRoleDataVo.class);
    }

    /**
     * Compatibility form that looks up the bare menuId in the menu-role cache.
     */
    @Deprecated
    @Compatible
    public static CacheMenuRoleDataVo getMenuRole(String menuId) {
        return menuRoleCache.getRequired().get(menuId, CacheMenuRoleDataVo.class);
    }

    /**
     * The tenant id is the key, as BrmCacheWriters.writeTenantCache puts it; the cache's storage
     * reads it from Redis as "jtc:cache:tenant:t1".
     */
    public static CacheTenantVo getTenant(String tenantId) {
        return tenantCache.getRequired().get(tenantId, CacheTenantVo.class);
    }


    /**
     * Raw cache accessors for code that needs to read or write entries directly, without the null
     * handling of the get* helpers.
     */
    @Internal
    public static INativeCache<String, CacheInstuVo> getInstuCache() {
        return instuCache.getRequired();
    }

    @Internal
    public static INativeCache<String, CacheBchVo> getBchCache() {
        return bchCache.getRequired();
    }

    @Internal
    public static INativeCache<String, Set<String>> getBchSubsCache() {
        return bchSubsCache.getRequired();
    }

    @Internal
    public static INativeCache<Long, CacheUserVo> getUserIdCache() {
        return userIdCache.getRequired();
    }

    @Internal
    public static INativeCache<String, CacheUserVo> getUserCache() {
        return userCache.getRequired();
    }

    @Internal
    public static INativeCache<String, CacheRoleVo> getRoleCache() {
        return roleCache.getRequired();
    }

    @Internal
    public static INativeCache<String, CacheMenuDataVo> getMenuCache() {
        return menuCache.getRequired();
    }

    @Internal
    public static INativeCache<String, CacheMenuRoleDataVo> getMenuRoleCache() {
        return menuRoleCache.getRequired();
    }

    @Internal
    public static INativeCache<String, CacheTenantVo> getTenantCache() {
        return tenantCache.getRequired();
    }

    /**
     * Map views built from the caches; getUserByCertNo and getUserByCustId scan userCache.asMap()
     * rather than these maps.
     */
    @Internal
    public static Map<String, CacheInstuVo> getInstuMap() {
        return instuMap.getRequired();
    }

    @Internal
    public static Map<String, CacheBchVo> getBchMap() {
        return bchMap.getRequired();
    }

    @Internal
    public static Map<String, Set<String>> getBchSubsMap() {
        return bchSubsMap.getRequired();
    }

    /**
     * Keys here are Long user ids, matching userIdCache.
     */
    @Internal
    public static Map<Long, CacheUserVo> getUserIdMap() {
        return userIdMap.getRequired();
    }

    @Internal
    public static Map<String, CacheUserVo> getUserMap() {
        return userMap.getRequired();
    }

    @Internal
    public static Map<String, CacheRoleVo> getRoleMap() {
        return roleMap.getRequired();
    }

    @Internal
    public static Map<String, CacheMenuDataVo> getMenuMap() {
        return menuMap.getRequired();
    }

    @Internal
    public static Map<String, CacheMenuRoleDataVo> getMenuRoleMap() {
        return menuRoleMap.getRequired();
    }

    @Internal
    public static Map<String, CacheTenantVo> getTenantMap() {
        return tenantMap.getRequired();
    }
}
