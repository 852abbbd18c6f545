/*
 * Keeps the process-local maps in BrmCaches and the Redis config store in step for tenants,
 * legal-entity institutions, branches, the branch hierarchy, users, roles and menu data-permission
 * settings. Each write method serializes the value object to JSON once and stores the object in
 * the matching local map. It then writes the JSON to one or two Redis keys built by BrmRedisKeys,
 * skipping the write when Redis already holds identical text. The remove methods delete single
 * Redis keys, and the clear methods sweep Redis keys by a "*" pattern, optionally filtered by a
 * predicate on the id recovered from each key. All Redis traffic goes through
 * RedisTemplates.getConfigTemplate(), and all local access goes through getRequired() on a
 * BrmCaches holder.
 */
package io.polaris.framework.infra.cache;

import com.google.common.collect.Sets;

import io.polaris.core.string.Strings;
import io.polaris.core.tuple.Ref;
import io.polaris.framework.infra.cache.model.CacheBchVo;
import io.polaris.framework.infra.cache.model.CacheInstuVo;
import io.polaris.framework.infra.cache.model.CacheMenuDataVo;
import io.polaris.framework.infra.cache.model.CacheMenuRoleDataVo;
import io.polaris.framework.infra.cache.model.CacheRoleVo;
import io.polaris.framework.infra.cache.model.CacheTenantVo;
import io.polaris.framework.infra.cache.model.CacheUserVo;
import io.polaris.framework.infra.redis.RedisTemplates;
import io.polaris.json.Jacksons;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static-only utility whose only field is the logger, so all shared state lives in BrmCaches and
 * Redis.
 */
public class BrmCacheWriters {
	private static final Logger log = LoggerFactory.getLogger(BrmCacheWriters.class);

	/**
	 * The local map is updated before Redis is touched, so if the Redis get or set throws, the
	 * local entry already holds the new value. Reading first means an unchanged tenant costs one
	 * get and no set.
	 */
	public static void writeTenantCache(CacheTenantVo vo) {
		String jsonString = Jacksons.toJsonString(vo);
		log.info("更新租户信息数据缓存：{}|{}", vo.getTenantId(), jsonString);
		BrmCaches.tenantCache.getRequired().put(vo.getTenantId(), vo);
		String key = BrmRedisKeys.buildCacheTenantKey(vo.getTenantId());
		String val = RedisTemplates.getConfigTemplate().get(key);
		// The comparison is on the whole JSON text, so Redis is rewritten only when the serialized
		// form differs from what is stored.
		if (!Strings.equals(val, jsonString)) {
			RedisTemplates.getConfigTemplate().set(key, jsonString);
		}
	}

	public static void writeInstuCache(CacheInstuVo vo) {
		String jsonString = Jacksons.toJsonString(vo);
		log.info("更新法人机构数据缓存：{}|{}", vo.getInstuCode(), jsonString);
		BrmCaches.instuCache.getRequired().put(vo.getInstuCode(), vo);
		String key = BrmRedisKeys.buildCacheInstuKey(vo.getInstuCode());
		String val = RedisTemplates.getConfigTemplate().get(key);
		if (!Strings.equals(val, jsonString)) {
			RedisTemplates.getConfigTemplate().set(key, jsonString);
		}
	}

	/**
	 * Besides storing the branch under its own code, this registers the branch as a child of its
	 * parent through writeBchSubsCache. A branch with a null parent code therefore lands in the
	 * top-level "$" set.
	 */
	public static void writeBchCache(CacheBchVo vo) {
		String jsonString = Jacksons.toJsonString(vo);
		log.info("更新组织机构数据缓存：{}|{}", vo.getBchCode(), jsonString);
		BrmCaches.bchCache.getRequired().put(vo.getBchCode(), vo);
		String key = BrmRedisKeys.buildCacheBchKey(vo.getBchCode());
		String val = RedisTemplates.getConfigTemplate().get(key);
		if (!Strings.equals(val, jsonString)) {
			RedisTemplates.getConfigTemplate().set(key, jsonString);
		}
		// This runs even when the branch's own Redis value was unchanged; the child set is added
		// to with SADD, which ignores members already present.
		writeBchSubsCache(vo.getParentCode(), vo.getBchCode());
	}

	/**
	 * Adds children to a parent's set in both stores and only ever grows sets. Moving a branch to
	 * another parent is not reflected here; removeBchSubsCache(oldParent, code) takes it out of
	 * the old set.
	 */
	public static void writeBchSubsCache(String bchSuperCde, String... bchCde) {
		// "$" stands for the top level when no parent code is given
		String superCde = Strings.coalesce(bchSuperCde, "$");
		if (log.isInfoEnabled()) {
			log.info("添加机构上下级关系缓存：{}|{}", superCde, Arrays.toString(bchCde));
		}
		Ref<Set<String>> wrapper;
		wrapper = BrmCaches.bchSubsCache.getRequired().get(superCde);
		// When the parent already has a set, the children are added to that same set object in
		// place, so any holder of the Ref sees them. Otherwise a fresh HashSet built from the
		// given codes replaces the missing entry or empty Ref. Example: parent "B0" holding {B1}
		// plus codes B2 and B1 gives {B1, B2}.
		if (wrapper != null && wrapper.get() != null) {
			Set<String> set = wrapper.get();
			set.addAll(Arrays.asList(bchCde));
		} else {
			BrmCaches.bchSubsCache.getRequired().put(superCde, Sets.newHashSet(bchCde));
		}
		// Redis SADD ignores members already in the set, so repeating a write is harmless. This
		// call is made on every invocation, not only when the local set changed.
		RedisTemplates.getConfigTemplate()
			.sadd(BrmRedisKeys.buildCacheBchSubsKey(superCde), bchCde);
	}

	/**
	 * The same JSON is stored under two keys, one by user name and one by user id, and both local
	 * maps point to the same object. Objects.toString turns a null id into the text "null".
	 */
	public static void writeUserCache(CacheUserVo vo) {
		String jsonString = Jacksons.toJsonString(vo);
		log.info("更新用户数据缓存：{}|{}", vo.getUserName(), jsonString);
		BrmCaches.userCache.getRequired().put(vo.getUserName(), vo);
		BrmCaches.userIdCache.getRequired().put(vo.getUserId(), vo);

		String key = BrmRedisKeys.buildCacheUserKey(vo.getUserName());
		String val = RedisTemplates.getConfigTemplate().get(key);
		if (!Strings.equals(val, jsonString)) {
			RedisTemplates.getConfigTemplate().set(key, jsonString);
		}

		String key1 = BrmRedisKeys.buildCacheUserIdKey(Objects.toString(vo.getUserId()));
		String val1 = RedisTemplates.getConfigTemplate().get(key1);
		if (!Strings.equals(val1, jsonString)) {
			RedisTemplates.getConfigTemplate().set(key1, jsonString);
		}
	}





	/**
	 * The role goes to the local map only under the composite tenant-plus-role key, but to Redis
	 * under both that key and the bare roleId key. Two tenants sharing a roleId leave the bare key
	 * holding whichever role was written last.
	 */
	public static void writeRoleCache(CacheRoleVo vo) {
		String jsonString = Jacksons.toJsonString(vo);
		log.info("更新角色数据缓存：{}:{}|{}", vo.getTenantId(), vo.getRoleId(), jsonString);
		String roleKey = BrmRedisKeys.buildKey(vo.getTenantId(), vo.getRoleId());
		BrmCaches.roleCache.getRequired().put(roleKey, vo);

		String key = BrmRedisKeys.buildCacheRoleKey(roleKey);
		String val = RedisTemplates.getConfigTemplate().get(key);
		if (!Strings.equals(val, jsonString)) {
			RedisTemplates.getConfigTemplate().set(key, jsonString);
		}

		String key1 = BrmRedisKeys.buildCacheRoleKey(vo.getRoleId());
		String val1 = RedisTemplates.getConfigTemplate().get(key1);
		if (!Strings.equals(val1, jsonString)) {
			RedisTemplates.getConfigTemplate().set(key1, jsonString);
		}
	}


	/**
	 * Same two-key layout as roles: a composite tenantId/menuId key plus a bare menuId key, both
	 * holding identical JSON.
	 */
	public static void writeMenuDataCache(String tenantId, String menuId, CacheMenuDataVo vo) {
		String jsonString = Jacksons.toJsonString(vo);
		log.info("更新菜单数据权限配置缓存：{}:{}|{}", tenantId, menuId, jsonString);
		String menuKey = BrmRedisKeys.buildKey(tenantId, menuId);
		BrmCaches.menuCache.getRequired().put(menuKey, vo);

		String key = BrmRedisKeys.buildCacheMenuDataKey(menuKey);
		String val = RedisTemplates.getConfigTemplate().get(key);
		if (!Strings.equals(val, jsonString)) {
			RedisTemplates.getConfigTemplate().set(key, jsonString);
		}

		String key1 = BrmRedisKeys.buildCacheMenuDataKey(menuId);
		String val1 = RedisTemplates.getConfigTemplate().get(key1);
		if (!Strings.equals(val1, jsonString)) {
			RedisTemplates.getConfigTemplate().set(key1, jsonString);
		}
	}

	/**
	 * Mirrors writeMenuDataCache for the menu-to-role relation, using menuRoleCache and the
	 * menu-role key builder.
	 */
	public static void writeMenuRoleDataCache(String tenantId, String menuId, CacheMenuRoleDataVo vo) {
		String jsonString = Jacksons.toJsonString(vo);
		log.info("更新菜单数据权限与角色关系配置缓存：{}:{}|{}", tenantId, menuId, jsonString);
		String menuKey = BrmRedisKeys.buildKey(tenantId, menuId);
		BrmCaches.menuRoleCache.getRequired().put(menuKey, vo);

		String key = BrmRedisKeys.buildCacheMenuRoleDataKey(menuKey);
		String val = RedisTemplates.getConfigTemplate().get(key);
		if (!Strings.equals(val, jsonString)) {
			RedisTemplates.getConfigTemplate().set(key, jsonString);
		}

		String key1 = BrmRedisKeys.buildCacheMenuRoleDataKey(menuId);
		String val1 = RedisTemplates.getConfigTemplate().get(key1);
		if (!Strings.equals(val1, jsonString)) {
			RedisTemplates.getConfigTemplate().set(key1, jsonString);
		}
	}


	/**
	 * The remove methods delete Redis keys only; entries in the BrmCaches maps are left as they
	 * are.
	 */
	public static void removeTenantCache(String tenantId) {
		log.info("删除租户信息数据缓存：{}", tenantId);
		RedisTemplates.getConfigTemplate().del(BrmRedisKeys.buildCacheTenantKey(tenantId));
	}

	public static void removeInstuCache(String instuCde) {
		log.info("删除法人机构数据缓存：{}", instuCde);
		RedisTemplates.getConfigTemplate().del(BrmRedisKeys.buildCacheInstuKey(instuCde));
	}


	public static void removeBchCache(String bchCde) {
		log.info("删除新组织机构数据缓存：{}", bchCde);
		RedisTemplates.getConfigTemplate().del(BrmRedisKeys.buildCacheBchKey(bchCde));
	}

	/**
	 * Deletes the parent's whole child set. The overload below removes only the named children
	 * with SREM and leaves the key in place. In both, a null parent maps to "$", matching
	 * writeBchSubsCache.
	 */
	public static void removeBchSubsCache(String bchSuperCde) {
		String superCde = Strings.coalesce(bchSuperCde, "$");
		log.info("删除机构上下级关系缓存：{}", superCde);
		RedisTemplates.getConfigTemplate().del(BrmRedisKeys.buildCacheBchSubsKey(superCde));
	}

	public static void removeBchSubsCache(String bchSuperCde, String... bchCde) {
		String superCde = Strings.coalesce(bchSuperCde, "$");
		if (log.isInfoEnabled()) {
			log.info("删除机构上下级关系缓存：{}|{}", superCde, Arrays.toString(bchCde));
		}
		RedisTemplates.getConfigTemplate().srem(BrmRedisKeys.buildCacheBchSubsKey(superCde), bchCde);
	}


	/**
	 * User entries live under two Redis keys, so removing a user from Redis fully takes both
	 * removeUserIdCache and removeUserCache.
	 */
	public static void removeUserIdCache(Long userId) {
		log.info("删除用户ID数据缓存：{}", userId);
		RedisTemplates.getConfigTemplate().del(BrmRedisKeys.buildCacheUserIdKey(Objects.toString(userId)));
	}

	public static void removeUserCache(String userName) {
		log.info("删除用户数据缓存：{}", userName);
		RedisTemplates.getConfigTemplate().del(BrmRedisKeys.buildCacheUserKey(userName));
	}


	/**
	 * Deletes both the composite key and the bare roleId key written by writeRoleCache. The bare
	 * key goes even if another tenant's role wrote it last.
	 */
	public static void removeRoleCache(String tenantId, String roleId) {
		log.info("删除角色数据缓存：{}:{}", tenantId, roleId);
		String roleKey = BrmRedisKeys.buildKey(tenantId, roleId);
		RedisTemplates.getConfigTemplate().del(BrmRedisKeys.buildCacheRoleKey(roleKey));
		RedisTemplates.getConfigTemplate().del(BrmRedisKeys.buildCacheRoleKey(roleId));
	}

	public static void removeMenuDataCache(String tenantId, String menuId) {
		log.info("删除菜单数据权限配置缓存：{}:{}", tenantId, menuId);
		String menuKey = BrmRedisKeys.buildKey(tenantId, menuId);
		RedisTemplates.getConfigTemplate().del(BrmRedisKeys.buildCacheMenuDataKey(menuKey));
		RedisTemplates.getConfigTemplate().del(BrmRedisKeys.buildCacheMenuDataKey(menuId));
	}

	public static void removeMenuRoleDataCache(String tenantId, String menuId) {
		log.info("删除菜单数据权限与角色关系配置缓存：{}:{}", tenantId, menuId);
		String menuKey = BrmRedisKeys.buildKey(tenantId, menuId);
		RedisTemplates.getConfigTemplate().del(BrmRedisKeys.buildCacheMenuRoleDataKey(menuKey));
		RedisTemplates.getConfigTemplate().del(BrmRedisKeys.buildCacheMenuRoleDataKey(menuId));
	}



	/**
	 * Builds a pattern by passing "*" as the id, then recovers each key's id by dropping
	 * everything before the last character of the pattern, so it relies on the id sitting at the
	 * end of the key. Example: for a ten-character pattern ending in "*", a matched key of twelve
	 * characters yields its last three characters as tenantId. The lambda returns true only for
	 * ids the predicate accepts, logging each one.
	 */
	public static void clearPredicatedTenantCache(Predicate<String> predicate) {
		String pattern = BrmRedisKeys.buildCacheTenantKey("*");
		delRedisData(pattern, key -> {
			String tenantId = key.substring(pattern.length() - 1);
			if (predicate.test(tenantId)) {
				log.info("删除Redis缓存租户数据：{}", tenantId);
				return true;
			}
			return false;
		});
	}

	/**
	 * Removes every tenant key with no filter; the deleted keys are logged by the callback in
	 * delRedisData.
	 */
	public static void clearAllTenantCache() {
		delRedisData(BrmRedisKeys.buildCacheTenantKey("*"));
	}


	public static void clearPredicatedInstuCache(Predicate<String> predicate) {
		String pattern = BrmRedisKeys.buildCacheInstuKey("*");
		delRedisData(pattern, key -> {
			String code = key.substring(pattern.length() - 1);
			if (predicate.test(code)) {
				log.info("删除Redis缓存法人机构数据：{}", code);
				return true;
			}
			return false;
		});
	}

	public static void clearAllInstuCache() {
		delRedisData(BrmRedisKeys.buildCacheInstuKey("*"));
	}

	public static void clearPredicatedBchCache(Predicate<String> predicate) {
		String pattern = BrmRedisKeys.buildCacheBchKey("*");
		delRedisData(pattern, key -> {
			String code = key.substring(pattern.length() - 1);
			if (predicate.test(code)) {
				log.info("删除Redis缓存机构数据：{}", code);
				return true;
			}
			return false;
		});
	}

	public static void clearAllBchCache() {
		delRedisData(BrmRedisKeys.buildCacheBchKey("*"));
	}



	public static void clearPredicatedBchSubsCache(Predicate<String> predicate) {
		String pattern = BrmRedisKeys.buildCacheBchSubsKey("*");
		delRedisData(pattern, key -> {
			String code = key.substring(pattern.length() - 1);
			if (predicate.test(code)) {
				log.info("删除Redis缓存下级机构数据：{}", code);
				return true;
			}
			return false;
		});
	}

	public static void clearAllBchSubsCache() {
		delRedisData(BrmRedisKeys.buildCacheBchSubsKey("*"));
	}



	/**
	 * Filters on the user-name part only. The id-keyed copies are swept separately by
	 * clearPredicatedUserIdCache, where the predicate sees the id as text.
	 */
	public static void clearPredicatedUserNameCache(Predicate<String> predicate) {
		String pattern = BrmRedisKeys.buildCacheUserKey("*");
		delRedisData(pattern, key -> {
			String code = key.substring(pattern.length() - 1);
			if (predicate.test(code)) {
				log.info("删除Redis缓存用户数据：{}", code);
				return true;
			}
			return false;
		});
	}

	public static void clearPredicatedUserIdCache(Predicate<String> predicate) {
		String pattern = BrmRedisKeys.buildCacheUserIdKey("*");
		delRedisData(pattern, key -> {
			String code = key.substring(pattern.length() - 1);
			if (predicate.test(code)) {
				log.info("删除Redis缓存用户数据：{}", code);
				return true;
			}
			return false;
		});
	}

	/**
	 * Clears both the user-name and user-id key families, matching the two keys written by
	 * writeUserCache.
	 */
	public static void clearAllUserCache() {
		delRedisData(BrmRedisKeys.buildCacheUserKey("*"));
		delRedisData(BrmRedisKeys.buildCacheUserIdKey("*"));
	}


	public static void clearPredicatedRoleCache(BiPredicate<String, String> predicate) {
		String pattern = BrmRedisKeys.buildCacheRoleKey("*");
		delRedisData(pattern, key -> {
			String code = key.substring(pattern.length() - 1);
			String tenantId;
			String roleId;
			String[] arr = code.split(":", 2);
			if (arr.length == 1) {
				tenantId = null;
				roleId = arr[0];
			} else {
				tenantId = arr[0];
				roleId = arr[1];
			}
			if (predicate.test(tenantId, roleId)) {
				log.info("删除Redis缓存角色数据：{}", code);
				return true;
			}
			return false;
		});
	}

	public static void clearAllRoleCache() {
		delRedisData(BrmRedisKeys.buildCacheRoleKey("*"));
	}


	/**
	 * Parses codes the same way as clearPredicatedRoleCache, so bare menuId keys reach the
	 * predicate with a null tenant.
	 */
	public static void clearPredicatedMenuDataCache(BiPredicate<String, String> predicate) {
		String pattern = BrmRedisKeys.buildCacheMenuDataKey("*");
		delRedisData(pattern, key -> {
			String code = key.substring(pattern.length() - 1);
			String tenantId;
			String menuId;
			String[] arr = code.split(":", 2);
			if (arr.length == 1) {
				tenantId = null;
				menuId = arr[0];
			} else {
				tenantId = arr[0];
				menuId = arr[1];
			}
			if (predicate.test(tenantId, menuId)) {
				log.info("删除Redis缓存菜单数据权限配置数据：{}", code);
				return true;
			}
			return false;
		});
	}

	/**
	 * Works in two passes: first every key under this tenant's composite pattern, then every bare
	 * menuId key via the null-tenant predicate. The second pass removes bare keys written for any
	 * tenant, since a bare key carries no tenant.
	 */
	public static void clearMenuDataCache(String tenantId) {
		String menuKey = BrmRedisKeys.buildKey(tenantId, "*");
		delRedisData(BrmRedisKeys.buildCacheMenuDataKey(menuKey));
		clearPredicatedMenuDataCache((t, m) -> t == null);
	}

	public static void clearPredicatedMenuRoleCache(BiPredicate<String, String> predicate) {
		String pattern = BrmRedisKeys.buildCacheMenuRoleDataKey("*");
		delRedisData(pattern, key -> {
			String code = key.substring(pattern.length() - 1);
			String tenantId;
			String menuId;
			String[] arr = code.split(":", 2);
			if (arr.length == 1) {
				tenantId = null;
				menuId = arr[0];
			} else {
				tenantId = arr[0];
				menuId = arr[1];
			}
			if (predicate.test(tenantId, menuId)) {
				log.info("删除Redis缓存菜单数据权限与角色关系配置数据：{}", code);
				return true;
			}
			return false;
		});
	}

	/**
	 * Same two-pass sweep as clearMenuDataCache, applied to the menu-role keys.
	 */
	public static void clearMenuRoleDataCache(String tenantId) {
		String menuKey = BrmRedisKeys.buildKey(tenantId, "*");
		delRedisData(BrmRedisKeys.buildCacheMenuRoleDataKey(menuKey));
		clearPredicatedMenuRoleCache((t, m) -> t == null);
	}


	/**
	 * The callback receives the deleted keys as an array and logs them; no filter is applied.
	 */
	private static void delRedisData(String pattern) {
		RedisTemplates.clearAllKeys(RedisTemplates.getConfigTemplate(), pattern, keys -> log.info("删除Redis缓存数据：{}", Arrays.toString(keys)));
	}
	/**
	 * The predicate gets each matched key in full, and the clear methods above return true for the
	 * keys they want removed.
	 */
	private static void delRedisData(String pattern, Predicate<String> predicate) {
		RedisTemplates.clearPredicatedKeys(RedisTemplates.getConfigTemplate(), pattern, predicate);
	}
}
