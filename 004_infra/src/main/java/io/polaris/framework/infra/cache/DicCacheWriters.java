/*
 * Static writers that keep the dictionary caches in the Redis config template up to date.
 * Dictionary types are stored as plain string keys, standard and tree dictionaries as hashes keyed
 * by item code, and tree parent-child links as Redis sets, with every key built by DicRedisKeys.
 * Each overload without a namespace forwards to the namespaced one with "public". Writes serialise
 * the value to JSON with Jacksons and skip the Redis write when the stored JSON already matches.
 * Tree-link changes also update the in-process sets held by DicTreeCaches, and bulk clears scan by
 * a wildcard key pattern, optionally filtered per key by dictionary type.
 */
package io.polaris.framework.infra.cache;

import com.google.common.collect.Sets;

import io.polaris.core.string.Strings;
import io.polaris.core.tuple.Ref;
import io.polaris.framework.infra.cache.model.CacheDicStdVo;
import io.polaris.framework.infra.cache.model.CacheDicTreeVo;
import io.polaris.framework.infra.cache.model.CacheDicTypeVo;
import io.polaris.framework.infra.redis.RedisTemplates;
import io.polaris.json.Jacksons;

import java.util.Arrays;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DicCacheWriters {
    private static final Logger log = LoggerFactory.getLogger(DicCacheWriters.class);

    /**
     * Reads the stored value first, so an unchanged type costs one GET and no SET; a missing key
     * reads as null, never equals the JSON, and is therefore written.
     */
    public static void writeDicTypeCache(String namespace, String dicType, CacheDicTypeVo vo) {
        String jsonString = Jacksons.toJsonString(vo);
        log.info("更新字典类型数据缓存：{}|{}|{}", namespace, dicType, jsonString);
        String key = DicRedisKeys.buildDicTypeKey(namespace, dicType);
        String val = RedisTemplates.getConfigTemplate().get(key);
        if (!Strings.equals(val, jsonString)) {
            RedisTemplates.getConfigTemplate().set(key, jsonString);
        }
    }

    public static void writeDicTypeCache(String dicType, CacheDicTypeVo vo) {
        writeDicTypeCache("public", dicType, vo);
    }

    public static void removeDicTypeCache(String namespace, String dicType) {
        log.info("删除字典类型数据缓存：{}|{}", namespace, dicType);
        RedisTemplates.getConfigTemplate().del(DicRedisKeys.buildDicTypeKey(namespace, dicType));
    }

    public static void removeDicTypeCache(String dicType) {
        removeDicTypeCache("public", dicType);
    }

    /**
     * The pattern is e.g. "jtc:dic:type:public:*"; cutting the pattern length minus the trailing
     * "*" from a key such as "jtc:dic:type:public:sex" leaves "sex", which the predicate receives
     * together with the namespace. Only keys the predicate accepts are logged and reported as true
     * to the Redis clearing helper.
     */
    public static void clearPredicatedDicTypeCache(String namespace, BiPredicate<String, String> predicate) {
        String pattern = DicRedisKeys.buildDicTypeKey(namespace, "*");
        delRedisData(pattern, key -> {
            String code = key.substring(pattern.length() - 1);
            if (predicate.test(namespace, code)) {
                log.info("删除字典类型信息数据缓存：{}:{}", namespace, code);
                return true;
            }
            return false;
        });
    }

    public static void clearAllDicTypeCache(String namespace) {
        log.info("删除所有字典类型信息数据缓存：{}", namespace);
        delRedisData(DicRedisKeys.buildDicTypeKey(namespace, "*"));
    }

    public static void clearPredicatedDicTypeCache(BiPredicate<String, String> predicate) {
        clearPredicatedDicTypeCache("public", predicate);
    }

    public static void clearAllDicTypeCache() {
        clearAllDicTypeCache("public");
    }

    /**
     * Standard dictionaries share one hash per type with the item code as field, so only that
     * field is compared and replaced; vo must not be null because its code names the field.
     */
    public static void writeDicStdCache(String namespace, String dicType, CacheDicStdVo vo) {
        String jsonString = Jacksons.toJsonString(vo);
        log.info("更新标准字典信息数据缓存：{}|{}|{}|{}", namespace, dicType, vo.getCode(), jsonString);
        String key = DicRedisKeys.buildDicStdKey(namespace, dicType);
        String val = RedisTemplates.getConfigTemplate().hget(key, vo.getCode());
        if (!Strings.equals(val, jsonString)) {
            RedisTemplates.getConfigTemplate().hset(key, vo.getCode(), jsonString);
        }
    }

    public static void writeDicStdCache(String dicType, CacheDicStdVo vo) {
        writeDicStdCache("public", dicType, vo);
    }

    public static void removeDicStdCache(String namespace, String dicType, String dicCode) {
        log.info("删除标准字典信息数据缓存：{}|{}|{}", namespace, dicType, dicCode);
        RedisTemplates.getConfigTemplate().hdel(DicRedisKeys.buildDicStdKey(namespace, dicType), dicCode);
    }

    public static void removeDicStdCache(String dicType, String dicCode) {
        removeDicStdCache("public", dicType, dicCode);
    }

    /**
     * Uses the same tail extraction as the type variant: key "jtc:dic:std:public:sex" yields type
     * "sex", and a match removes that whole hash, meaning every item of the type at once.
     */
    public static void clearPredicatedDicStdCache(String namespace, BiPredicate<String, String> predicate) {
        String pattern = DicRedisKeys.buildDicStdKey(namespace, "*");
        delRedisData(pattern, key -> {
            String dicType = key.substring(pattern.length() - 1);
            if (predicate.test(namespace, dicType)) {
                log.info("删除标准字典信息数据缓存：{}:{}", namespace, dicType);
                return true;
            }
            return false;
        });
    }

    public static void clearAllDicStdCache(String namespace) {
        log.info("删除所有标准字典信息数据缓存：{}", namespace);
        delRedisData(DicRedisKeys.buildDicStdKey(namespace, "*"));
    }

    public static void clearPredicatedDicStdCache(BiPredicate<String, String> predicate) {
        clearPredicatedDicStdCache("public", predicate);
    }

    public static void clearAllDicStdCache() {
        clearAllDicStdCache("public");
    }

    /**
     * Besides the hash entry, the item is registered under its parent in the tree-link sets, so a
     * code written here appears in its parent's child list.
     */
    public static void writeDicTreeCache(String namespace, String dicType, CacheDicTreeVo vo) {
        String jsonString = Jacksons.toJsonString(vo);
        log.info("更新树型字典信息数据缓存：{}|{}|{}|{}", namespace, dicType, vo.getCode(), jsonString);
        String key = DicRedisKeys.buildDicTreeKey(namespace, dicType);
        String val = RedisTemplates.getConfigTemplate().hget(key, vo.getCode());
        if (!Strings.equals(val, jsonString)) {
            RedisTemplates.getConfigTemplate().hset(key, vo.getCode(), jsonString);
        }
        writeDicTreeSubsCache(namespace, dicType, vo.getParentCode(), vo.getCode());
    }

    public static void writeDicTreeCache(String dicType, CacheDicTreeVo vo) {
        writeDicTreeCache("public", dicType, vo);
        writeDicTreeSubsCache("public", dicType, vo.getParentCode(), vo.getCode());
    }

    public static void writeDicTreeSubsCache(String namespace, String dicType, String parentCode, String dicCode) {
        writeDicTreeSubsCache(namespace, dicType, parentCode, new String[]{dicCode});
    }

    /**
     * A null parentCode files the codes under the root code "$". For example, namespace null, type
     * "area" and no parent give the local key "public:area:$" and the Redis set key
     * "jtc:dic:treeSubs:public:area:$".
     */
    public static void writeDicTreeSubsCache(String namespace, String dicType, String parentCode, String[] dicCodes) {
        String superCode = Strings.coalesce(parentCode, DicRedisKeys.ROOT_DIC_TREE_CODE);
        if (log.isInfoEnabled()) {
            log.info("添加树型字典上下级关系缓存：{}|{}", superCode, Arrays.toString(dicCodes));
        }
        // The local key is namespace, type and parent, as DicTreeCaches.getDicSubCodes reads it.
        String localKey = DicRedisKeys.buildKey(Strings.coalesce(namespace, DicRedisKeys.NAMESPACE_PUBLIC), dicType, superCode);
        Ref<Set<String>> wrapper = DicTreeCaches.getDicTreeSubsCache().get(localKey);
        // An existing local set is extended in place, so holders of that same set see the new
        // codes; otherwise a fresh HashSet is stored. SADD then runs on Redis in both cases, and
        // both set kinds ignore duplicates.
        if (wrapper != null && wrapper.get() != null) {
            Set<String> set = wrapper.get();
            set.addAll(Arrays.asList(dicCodes));
        } else {
            DicTreeCaches.getDicTreeSubsCache().put(localKey, Sets.newHashSet(dicCodes));
        }
        RedisTemplates.getConfigTemplate().sadd(DicRedisKeys.buildDicTreeSubsKey(namespace, dicType, superCode), dicCodes);
    }

    public static void writeDicTreeSubsCache(String dicType, String parentCode, String dicCode) {
        writeDicTreeSubsCache("public", dicType, parentCode, dicCode);
    }

    public static void writeDicTreeSubsCache(String dicType, String parentCode, String[] dicCodes) {
        writeDicTreeSubsCache("public", dicType, parentCode, dicCodes);
    }

    public static void removeDicTreeCache(String namespace, String dicType, String dicCode) {
        log.info("删除树型字典信息数据缓存：{}|{}|{}", namespace, dicType, dicCode);
        RedisTemplates.getConfigTemplate().hdel(DicRedisKeys.buildDicTreeKey(namespace, dicType), dicCode);
    }

    public static void removeDicTreeCache(String dicType, String dicCode) {
        removeDicTreeCache("public", dicType, dicCode);
    }

    /**
     * Removes the hash entry and then the code's link from its parent's child set, mirroring
     * writeDicTreeCache.
     */
    public static void removeDicTreeCache(String namespace, String dicType, CacheDicTreeVo vo) {
        log.info("删除树型字典信息数据缓存：{}|{}|{}", namespace, dicType, vo.getCode());
        RedisTemplates.getConfigTemplate().hdel(DicRedisKeys.buildDicTreeKey(namespace, dicType), vo.getCode());
        removeDicTreeSubsCache(namespace, dicType, vo.getParentCode(), vo.getCode());
    }

    public static void removeDicTreeCache(String dicType, CacheDicTreeVo vo) {
        removeDicTreeCache("public", dicType, vo);
        removeDicTreeSubsCache("public", dicType, vo.getParentCode(), vo.getCode());
    }

    /**
     * Mirrors the add path: a null parent maps to "$", the code leaves the local set only when one
     * is cached, and SREM runs on Redis either way; an absent code leaves both sets unchanged.
     */
    public static void removeDicTreeSubsCache(String namespace, String dicType, String parentCode, String dicCode) {
        String superCode = Strings.coalesce(parentCode, DicRedisKeys.ROOT_DIC_TREE_CODE);
        if (log.isInfoEnabled()) {
            log.info("删除树型字典上下级关系缓存：{}|{}", superCode, dicCode);
        }
        String localKey = DicRedisKeys.buildKey(Strings.coalesce(namespace, DicRedisKeys.NAMESPACE_PUBLIC), dicType, superCode);
        Ref<Set<String>> wrapper = DicTreeCaches.getDicTreeSubsCache().get(localKey);
        if (wrapper != null && wrapper.get() != null) {
            Set<String> set = wrapper.get();
            set.remove(dicCode);
        }
        RedisTemplates.getConfigTemplate().srem(DicRedisKeys.buildDicTreeSubsKey(namespace, dicType, superCode), dicCode);
    }

    public static void removeDicTreeSubsCache(String dicType, String parentCode, String dicCode) {
        removeDicTreeSubsCache("public", dicType, parentCode, dicCode);
    }

    /**
     * Removes the matching tree hashes first and then, with the same predicate, the link sets of
     * those types, so a type's items and child lists are cleared together.
     */
    public static void clearPredicatedDicTreeCache(String namespace, BiPredicate<String, String> predicate) {
        String pattern = DicRedisKeys.buildDicTreeKey(namespace, "*");
        delRedisData(pattern, key -> {
            String dicType = key.substring(pattern.length() - 1);
            if (predicate.test(namespace, dicType)) {
                log.info("删除树型字典信息数据缓存：{}:{}", namespace, dicType);
                return true;
            }
            return false;
        });
        clearPredicatedDicTreeSubsCache(namespace, predicate);
    }

    public static void clearAllDicTreeCache(String namespace) {
        log.info("删除所有树型字典信息数据缓存：{}", namespace);
        delRedisData(DicRedisKeys.buildDicTreeKey(namespace, "*"));
        clearAllDicTreeSubsCache(namespace);
    }

    public static void clearPredicatedDicTreeCache(BiPredicate<String, String> predicate) {
        clearPredicatedDicTreeCache("public", predicate);
    }

    public static void clearAllDicTreeCache() {
        clearAllDicTreeCache("public");
        clearAllDicTreeSubsCache("public");
    }

    public static void clearPredicatedDicTreeSubsCache(String namespace, BiPredicate<String, String> predicate) {
        String pattern = DicRedisKeys.buildDicTreeSubsKey(namespace, "*", "*");
        delRedisData(pattern, key -> {
            // the pattern ends with "*:*", so the key's tail is "dicType:parentCode"
            String code = key.substring(pattern.length() - 3);
            // The split limit of 2 keeps any further colons in the parent part; for the tail
            // "area:$" the type is "area", so every parent set of a matching type goes, whatever
            // its parent code.
            String[] arr = code.split(":", 2);
            String dicType = arr[0];
            if (predicate.test(namespace, dicType)) {
                log.info("删除树型字典信息数据缓存：{}:{}", namespace, code);
                return true;
            }
            return false;
        });
    }

    /**
     * Wildcards for both type and parent cover every link set in the namespace.
     */
    public static void clearAllDicTreeSubsCache(String namespace) {
        delRedisData(DicRedisKeys.buildDicTreeSubsKey(namespace, "*", "*"));
    }

    public static void clearPredicatedDicTreeSubsCache(BiPredicate<String, String> predicate) {
        clearPredicatedDicTreeSubsCache("public", predicate);
    }

    public static void clearAllDicTreeSubsCache() {
        clearAllDicTreeSubsCache("public");
    }

    /**
     * Passes the pattern to RedisTemplates.clearAllKeys on the config template, with a callback
     * that logs the keys it receives.
     */
    private static void delRedisData(String pattern) {
        RedisTemplates.clearAllKeys(RedisTemplates.getConfigTemplate(), pattern, keys -> log.info("删除Redis缓存数据：{}", Arrays.toString(keys)));
    }

    /**
     * Passes the pattern and a per-key predicate to RedisTemplates.clearPredicatedKeys; the
     * callers' predicates log and return true for the keys to clear.
     */
    private static void delRedisData(String pattern, Predicate<String> predicate) {
        RedisTemplates.clearPredicatedKeys(RedisTemplates.getConfigTemplate(), pattern, predicate);
    }
}
