/*
 * Static lookups over one shared cache of standard dictionaries. Each cache entry is keyed by
 * DicRedisKeys.buildKey(namespace, dicType) and holds a map from code to CacheDicStdVo. Overloads
 * without a namespace pass "public", and a null namespace is also coalesced to "public", so both
 * reach the same entry. Some readers only peek at the cache, unwrapping the Ref it returns. The
 * others hand a valueLoader to the cache's get(key, loader). All of them reshape the stored map
 * into value maps, sorted sets, lists or tuples, optionally dropping disabled entries.
 */
package io.polaris.framework.infra.cache;

import io.polaris.core.annotation.Internal;
import io.polaris.core.string.Strings;
import io.polaris.core.tuple.Ref;
import io.polaris.core.tuple.Tuple2;
import io.polaris.core.tuple.Tuples;
import io.polaris.framework.core.cache.INativeCache;
import io.polaris.framework.core.cache.NativeCache;
import io.polaris.framework.core.context.BeanCtx;
import io.polaris.framework.core.context.bean.BeanRef;
import io.polaris.framework.infra.cache.model.CacheDicStdVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.RandomAccess;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

public class DicStdCaches {

    /**
     * Resolved through BeanRef from a supplier that asks the cache manager for the cache named
     * "jtc:dic:std". Any exception, for example from getRequired when no cache manager is present,
     * makes the supplier return a new local DicStdCache instead.
     */
    static final BeanRef<INativeCache<String, Map<String, CacheDicStdVo>>> dicStdCache = BeanRef.of(() -> {
        INativeCache<String, Map<String, CacheDicStdVo>> cache = null;
        try {
            cache = BeanCtx.cacheManager.getRequired().getCache("jtc:dic:std");
        } catch (Exception ignore) {
            // fall back to a local cache when no cache manager is available
            return new DicStdCache();
        }
        return cache;
    });

    @Internal
    public static INativeCache<String, Map<String, CacheDicStdVo>> getDicStdCache() {
        // Every lookup in this class reaches the cache through this accessor, so they all share
        // whichever cache the supplier produced.
        return dicStdCache.getRequired();
    }

    public static <E> List<E> transDicCode(String dicType, List<E> entityList, Function<E, String> keyGetter, BiConsumer<E, String> valueSetter) {
        return transDicCode("public", dicType, entityList, keyGetter, valueSetter);
    }

    /**
     * Translates each element in place and returns the same list instance rather than a new one.
     */
    public static <E> List<E> transDicCode(String namespace, String dicType, List<E> entityList, Function<E, String> keyGetter, BiConsumer<E, String> valueSetter) {
        for (E e : entityList) {
            transDicCode(namespace, dicType, e, keyGetter, valueSetter);
        }
        return entityList;
    }

    public static <E> E transDicCode(String dicType, E entity, Function<E, String> keyGetter, BiConsumer<E, String> valueSetter) {
        return transDicCode("public", dicType, entity, keyGetter, valueSetter);
    }

    /**
     * If keyGetter yields null, the entity is left untouched. The setter runs only when the code
     * is found and its value is non-null, so an existing field is never overwritten with null.
     * Example: key "M" with cached value "Male" calls valueSetter(entity, "Male"); an unknown key
     * "X" changes nothing.
     */
    public static <E> E transDicCode(String namespace, String dicType, E entity, Function<E, String> keyGetter, BiConsumer<E, String> valueSetter) {
        String key = keyGetter.apply(entity);
        if (key != null) {
            CacheDicStdVo vo = getVo(namespace, dicType, key);
            if (vo != null && vo.getValue() != null) {
                valueSetter.accept(entity, vo.getValue());
            }
        }
        return entity;
    }

    public static CacheDicStdVo getVo(String dicType, String dicCode) {
        return getVo("public", dicType, dicCode);
    }

    public static CacheDicStdVo getVo(String namespace, String dicType, String dicCode) {
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        // Only peeks and never loads. The result is null when the entry is absent, when the Ref
        // holds null (Optional.map turns that into empty), or when dicCode is not in the map.
        return Optional.ofNullable(getDicStdCache().get(key)).map(Ref::get).map(dicMap -> dicMap.get(dicCode)).orElse(null);
    }

    /**
     * Copies code to value into rs. It skips null keys or entries, entries whose value is null,
     * and disabled entries when onlyEnabled is set. Order follows the cached map's iteration
     * order, which callers preserve by passing a LinkedHashMap.
     */
    private static void addToMap(Map<String, CacheDicStdVo> map, Map<String, String> rs, boolean onlyEnabled) {
        if (map != null) {
            map.forEach((k, v) -> {
                if (v == null || k == null) {
                    return;
                }
                if (v.getValue() == null) {
                    return;
                }
                if (onlyEnabled && !v.isEnabled()) {
                    return;
                }
                rs.put(k, v.getValue());
            });
        }
    }

    /**
     * Unlike addToMap, this keeps entries whose value is null. When an entry's code is blank, it
     * sets the code to the map key on the VO object itself rather than on a copy. Whether rs
     * de-duplicates depends on the collection passed in.
     */
    private static void addToCollection(Map<String, CacheDicStdVo> map, Collection<CacheDicStdVo> rs, boolean onlyEnabled) {
        if (map != null) {
            map.forEach((k, v) -> {
                if (v == null || k == null) {
                    return;
                }
                if (onlyEnabled && !v.isEnabled()) {
                    return;
                }
                if (Strings.isBlank(v.getCode())) {
                    v.setCode(k);
                }
                rs.add(v);
            });
        }
    }

    public static Map<String, String> getDicMap(String dicType) {
        return getDicMap("public", dicType);
    }

    public static Map<String, String> getDicMap(String namespace, String dicType) {
        return getDicMap(namespace, dicType, false);
    }

    public static Map<String, String> getDicMap(String dicType, boolean onlyEnabled) {
        return getDicMap("public", dicType, onlyEnabled);
    }

    /**
     * Peek variant. It returns an empty LinkedHashMap, never null, when the dictionary is absent.
     */
    public static Map<String, String> getDicMap(String namespace, String dicType, boolean onlyEnabled) {
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Ref<Map<String, CacheDicStdVo>> ref = getDicStdCache().get(key);
        Map<String, CacheDicStdVo> map = ref == null ? null : ref.get();
        Map<String, String> rs = new LinkedHashMap<>();
        addToMap(map, rs, onlyEnabled);
        return rs;
    }

    public static Map<String, String> getDicMap(String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader) {
        return getDicMap("public", dicType, valueLoader);
    }

    public static Map<String, String> getDicMap(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader) {
        return getDicMap(namespace, dicType, valueLoader, false);
    }

    public static Map<String, String> getDicMap(String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader, boolean onlyEnabled) {
        return getDicMap("public", dicType, valueLoader, onlyEnabled);
    }

    public static Map<String, String> getDicMap(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader, boolean onlyEnabled) {
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        // The cache decides whether valueLoader runs. Whatever map it returns, including null,
        // goes through addToMap, which treats null as empty.
        Map<String, CacheDicStdVo> map = getDicStdCache().get(key, valueLoader);
        Map<String, String> rs = new LinkedHashMap<>();
        addToMap(map, rs, onlyEnabled);
        return rs;
    }

    public static Set<CacheDicStdVo> getDicSet(String dicType) {
        return getDicSet("public", dicType);
    }

    public static Set<CacheDicStdVo> getDicSet(String namespace, String dicType) {
        return getDicSet(namespace, dicType, false);
    }

    public static Set<CacheDicStdVo> getDicSet(String dicType, boolean onlyEnabled) {
        return getDicSet("public", dicType, onlyEnabled);
    }

    public static Set<CacheDicStdVo> getDicSet(String namespace, String dicType, boolean onlyEnabled) {
        // The TreeSet orders entries by CacheDicStdVo.COMPARATOR. Two entries that the comparator
        // ranks equal collapse into one, so the set can hold fewer elements than the dictionary.
        Set<CacheDicStdVo> rs = new TreeSet<>(CacheDicStdVo.COMPARATOR);
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Ref<Map<String, CacheDicStdVo>> ref = getDicStdCache().get(key);
        Map<String, CacheDicStdVo> map = ref == null ? null : ref.get();
        addToCollection(map, rs, onlyEnabled);
        return rs;
    }

    public static Set<CacheDicStdVo> getDicSet(String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader) {
        return getDicSet("public", dicType, valueLoader);
    }

    public static Set<CacheDicStdVo> getDicSet(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader) {
        return getDicSet(namespace, dicType, valueLoader, false);
    }

    public static Set<CacheDicStdVo> getDicSet(String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader, boolean onlyEnabled) {
        return getDicSet("public", dicType, valueLoader, onlyEnabled);
    }

    public static Set<CacheDicStdVo> getDicSet(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader, boolean onlyEnabled) {
        Set<CacheDicStdVo> rs = new TreeSet<>(CacheDicStdVo.COMPARATOR);
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Map<String, CacheDicStdVo> map = getDicStdCache().get(key, valueLoader);
        addToCollection(map, rs, onlyEnabled);
        return rs;
    }

    public static List<CacheDicStdVo> getDicList(String dicType) {
        return getDicList("public", dicType);
    }

    public static List<CacheDicStdVo> getDicList(String namespace, String dicType) {
        return getDicList(namespace, dicType, false);
    }

    public static List<CacheDicStdVo> getDicList(String dicType, boolean onlyEnabled) {
        return getDicList("public", dicType, onlyEnabled);
    }

    /**
     * Keeps the cached map's iteration order, with no sorting and no de-duplication, unlike
     * getDicSet.
     */
    public static List<CacheDicStdVo> getDicList(String namespace, String dicType, boolean onlyEnabled) {
        List<CacheDicStdVo> rs = new ArrayList<>();
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Ref<Map<String, CacheDicStdVo>> ref = getDicStdCache().get(key);
        Map<String, CacheDicStdVo> map = ref == null ? null : ref.get();
        addToCollection(map, rs, onlyEnabled);
        return rs;
    }

    public static List<Tuple2<String, String>> getDicTuples(String dicType) {
        return getDicTuples("public", dicType);
    }

    public static List<Tuple2<String, String>> getDicTuples(String namespace, String dicType) {
        return getDicTuples(namespace, dicType, false);
    }

    public static List<Tuple2<String, String>> getDicTuples(String dicType, boolean onlyEnabled) {
        return getDicTuples("public", dicType, onlyEnabled);
    }

    /**
     * Each tuple is (map key, value). The value may be null here, whereas getDicMap drops such
     * entries.
     */
    public static List<Tuple2<String, String>> getDicTuples(String namespace, String dicType, boolean onlyEnabled) {
        List<Tuple2<String, String>> rs = new ArrayList<>();
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Ref<Map<String, CacheDicStdVo>> ref = getDicStdCache().get(key);
        Map<String, CacheDicStdVo> map = ref == null ? null : ref.get();
        addToTuples(onlyEnabled, map, rs);
        return rs;
    }

    public static List<Tuple2<String, String>> getDicTuples(String dicType, @Nonnull Supplier<List<Tuple2<String, String>>> valueLoader) {
        return getDicTuples("public", dicType, valueLoader);
    }

    public static List<Tuple2<String, String>> getDicTuples(String namespace, String dicType, @Nonnull Supplier<List<Tuple2<String, String>>> valueLoader) {
        return getDicTuples(namespace, dicType, valueLoader, false);
    }

    public static List<Tuple2<String, String>> getDicTuples(String dicType, @Nonnull Supplier<List<Tuple2<String, String>>> valueLoader, boolean onlyEnabled) {
        return getDicTuples("public", dicType, valueLoader, onlyEnabled);
    }

    public static List<Tuple2<String, String>> getDicTuples(String namespace, String dicType, @Nonnull Supplier<List<Tuple2<String, String>>> valueLoader, boolean onlyEnabled) {
        List<Tuple2<String, String>> rs = new ArrayList<>();
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        // On a miss, the loader turns the supplied list into a map and records each tuple's list
        // position as its order. Example: [("A","x"),("B","y")] becomes A with order 0 and B with
        // order 1, both enabled. A repeated first element is overwritten by its later occurrence,
        // taking that later position.
        Map<String, CacheDicStdVo> map = getDicStdCache().get(key, () -> {
            List<Tuple2<String, String>> list = valueLoader.get();
            // A HashMap keeps no list order, so tuples produced from a fresh load come out in hash
            // order, not by the recorded order field.
            Map<String, CacheDicStdVo> o = new HashMap<>();
            // Both branches produce the same map. Indexed get is used only for RandomAccess lists,
            // and other lists are walked by iterator.
            if (list instanceof RandomAccess) {
                for (int i = 0; i < list.size(); i++) {
                    Tuple2<String, String> t = list.get(i);
                    o.put(t.getFirst(), CacheDicStdVo.builder().code(t.getFirst()).value(t.getSecond()).enabled(true).order(i).build());
                }
            } else {
                int i = 0;
                for (Tuple2<String, String> t : list) {
                    o.put(t.getFirst(), CacheDicStdVo.builder().code(t.getFirst()).value(t.getSecond()).enabled(true).order(i++).build());
                }
            }
            return o;
        });
        addToTuples(onlyEnabled, map, rs);
        return rs;
    }

    /**
     * Uses the same filters as addToCollection, including filling a blank code from the key,
     * although only the key and value reach the tuple.
     */
    private static void addToTuples(boolean onlyEnabled, Map<String, CacheDicStdVo> map, List<Tuple2<String, String>> rs) {
        if (map != null) {
            map.forEach((k, v) -> {
                if (v == null || k == null) {
                    return;
                }
                if (onlyEnabled && !v.isEnabled()) {
                    return;
                }
                if (Strings.isBlank(v.getCode())) {
                    v.setCode(k);
                }
                rs.add(Tuples.of(k, v.getValue()));
            });
        }
    }

    public static List<CacheDicStdVo> getDicList(String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader) {
        return getDicList("public", dicType, valueLoader);
    }

    public static List<CacheDicStdVo> getDicList(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader) {
        return getDicList(namespace, dicType, valueLoader, false);
    }

    public static List<CacheDicStdVo> getDicList(String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader, boolean onlyEnabled) {
        return getDicList("public", dicType, valueLoader, onlyEnabled);
    }

    /**
     * Loading counterpart of the peek-based getDicList. It uses the same filtering and keeps the
     * returned map's iteration order.
     */
    public static List<CacheDicStdVo> getDicList(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader, boolean onlyEnabled) {
        List<CacheDicStdVo> rs = new ArrayList<>();
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Map<String, CacheDicStdVo> map = getDicStdCache().get(key, valueLoader);
        addToCollection(map, rs, onlyEnabled);
        return rs;
    }

    public static Map<String, CacheDicStdVo> get(String dicType) {
        return get("public", dicType);
    }

    public static Map<String, CacheDicStdVo> get(String namespace, String dicType) {
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        // Returns the cached map itself, not a copy made here. It yields null when the entry or
        // its Ref content is missing, in contrast with getDicMap's empty result.
        return Optional.ofNullable(getDicStdCache().get(key)).map(Ref::get).orElse(null);
    }

    public static Map<String, CacheDicStdVo> get(String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader) {
        return get("public", dicType, valueLoader);
    }

    public static Map<String, CacheDicStdVo> get(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicStdVo>> valueLoader) {
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        // Passes the loader straight to the cache and returns its result unfiltered, so disabled
        // entries are included.
        return getDicStdCache().get(key, valueLoader);
    }

    public static Map<String, Map<String, CacheDicStdVo>> asMapMemory() {
        INativeCache<String, Map<String, CacheDicStdVo>> cache = getDicStdCache();
        // A NativeCache can expose its in-memory entries alone. Any other cache falls back to
        // asMap, which is the same view that asMapAll gives.
        if (cache instanceof NativeCache) {
            return ((NativeCache<String, Map<String, CacheDicStdVo>>) cache).asMapMemory();
        }
        return cache.asMap();
    }

    public static Set<String> keySetMemory() {
        INativeCache<String, Map<String, CacheDicStdVo>> cache = getDicStdCache();
        // Same split as asMapMemory: memory-only keys for a NativeCache, otherwise the cache's
        // full keySet.
        if (cache instanceof NativeCache) {
            return ((NativeCache<String, Map<String, CacheDicStdVo>>) cache).keySetMemory();
        }
        return cache.keySet();
    }

    public static Map<String, Map<String, CacheDicStdVo>> asMapAll() {
        // What "all" covers is decided by the cache implementation's asMap, for example whether
        // entries outside memory are included.
        return getDicStdCache().asMap();
    }

    public static Set<String> keySetAll() {
        return getDicStdCache().keySet();
    }

}
