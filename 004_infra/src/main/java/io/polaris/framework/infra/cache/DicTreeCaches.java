/*
 * Static helpers that read dictionary entries from two caches taken from the bean context's cache
 * manager. One cache holds, per namespace-and-type key, a map from entry code to CacheDicTreeVo;
 * the other holds sets of child codes per parent code. Lookups build their key with
 * DicRedisKeys.buildKey, and the short overloads pass the "public" namespace. Readers either take
 * only what is already cached, so collection results come back empty on a miss, or hand a loader
 * supplier to the cache's loading get. Private helpers then flatten the cached map into a
 * code-to-value map, a sorted set, a list or code/value tuples, optionally keeping only enabled
 * entries.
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
import io.polaris.framework.infra.cache.model.CacheDicTreeVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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

public class DicTreeCaches {

    /**
     * Cache named "jtc:dic:tree", resolved through the cache manager when getRequired is called.
     * Each entry maps the dictionary codes of one namespace and type to their CacheDicTreeVo.
     */
    static final BeanRef<INativeCache<String, Map<String, CacheDicTreeVo>>> dicTreeCache = BeanRef
        .of(() -> BeanCtx.cacheManager.getRequired().getCache("jtc:dic:tree"));
    // 子级编码集合，key 由命名空间、字典类型与父级编码组成
    static final BeanRef<INativeCache<String, Set<String>>> dicTreeSubsCache = BeanRef
        .of(() -> BeanCtx.cacheManager.getRequired().getCache("jtc:dic:treeSubs"));

    @Internal
    public static INativeCache<String, Map<String, CacheDicTreeVo>> getDicTreeCache() {
        return dicTreeCache.getRequired();
    }

    @Internal
    public static INativeCache<String, Set<String>> getDicTreeSubsCache() {
        return dicTreeSubsCache.getRequired();
    }

    public static <E> List<E> transDicCode(String dicType, List<E> entityList, Function<E, String> keyGetter,
                                           BiConsumer<E, String> valueSetter) {
        return transDicCode("public", dicType, entityList, keyGetter, valueSetter);
    }

    /**
     * Updates each element in place through valueSetter and returns the same list instance. A null
     * list throws when the loop starts.
     */
    public static <E> List<E> transDicCode(String namespace, String dicType, List<E> entityList,
                                           Function<E, String> keyGetter, BiConsumer<E, String> valueSetter) {
        for (E e : entityList) {
            transDicCode(namespace, dicType, e, keyGetter, valueSetter);
        }
        return entityList;
    }

    public static <E> E transDicCode(String dicType, E entity, Function<E, String> keyGetter,
                                     BiConsumer<E, String> valueSetter) {
        return transDicCode("public", dicType, entity, keyGetter, valueSetter);
    }

    /**
     * The entity is left untouched when its key is null, when the code is absent from the
     * dictionary, or when the cached value is null, so any value already on it survives. For
     * example, with dictionary {1=Male}, key "1" sets "Male", while key "9" changes nothing.
     */
    public static <E> E transDicCode(String namespace, String dicType, E entity, Function<E, String> keyGetter,
                                     BiConsumer<E, String> valueSetter) {
        String key = keyGetter.apply(entity);
        if (key != null) {
            CacheDicTreeVo vo = getVo(namespace, dicType, key);
            if (vo != null && vo.getValue() != null) {
                valueSetter.accept(entity, vo.getValue());
            }
        }
        return entity;
    }

    public static CacheDicTreeVo getVo(String dicType, String dicCode) {
        return getVo("public", dicType, dicCode);
    }

    /**
     * Nothing is loaded here. Each step of the Optional chain turns a missing cache entry, an
     * empty reference or an absent code into a null result.
     */
    public static CacheDicTreeVo getVo(String namespace, String dicType, String dicCode) {
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        return Optional.ofNullable(getDicTreeCache().get(key)).map(Ref::get).map(dicMap -> dicMap.get(dicCode))
            .orElse(null);
    }

    /**
     * The namespace reaches the key builder as given, without the "public" fallback the other
     * lookups apply. A miss yields an immutable empty set.
     */
    public static Set<String> getDicSubCodes(String namespace, String dicType, String parentCode) {
        Ref<Set<String>> ref = getDicTreeSubsCache().get(DicRedisKeys.buildKey(namespace, dicType, parentCode));
        return ref == null ? Collections.emptySet() : ref.get();
    }

    /**
     * Copies code/value pairs into rs, skipping null codes, null entries and entries with a null
     * value; with onlyEnabled set, disabled entries are dropped too. For {a=(A, enabled), b=(B,
     * disabled), c=(null)} the result is {a=A} when onlyEnabled is true and {a=A, b=B} otherwise.
     */
    private static void addToMap(Map<String, CacheDicTreeVo> map, Map<String, String> rs, boolean onlyEnabled) {
        if (map != null) {
            map.forEach((k, v) -> {
                if (v != null && k != null && v.getValue() != null) {
                    if (!onlyEnabled || v.isEnabled()) {
                        rs.put(k, v.getValue());
                    }
                }
            });
        }
    }

    /**
     * Unlike addToMap, entries with a null value are kept. A blank code on an entry is filled from
     * its map key, which writes to the entry object obtained from the cache rather than to a copy
     * made here.
     */
    private static void addToCollection(Map<String, CacheDicTreeVo> map, Collection<CacheDicTreeVo> rs, boolean onlyEnabled) {
        if (map != null) {
            map.forEach((k, v) -> {
                if (v != null && k != null) {
                    if (!onlyEnabled || v.isEnabled()) {
                        if (Strings.isBlank(v.getCode())) {
                            v.setCode(k);
                        }
                        rs.add(v);
                    }
                }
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
     * Reads only what is already cached, so a miss gives an empty map. The LinkedHashMap keeps the
     * iteration order of the cached map.
     */
    public static Map<String, String> getDicMap(String namespace, String dicType, boolean onlyEnabled) {
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Ref<Map<String, CacheDicTreeVo>> ref = getDicTreeCache().get(key);
        Map<String, CacheDicTreeVo> map = ref == null ? null : ref.get();
        Map<String, String> rs = new LinkedHashMap<>();
        addToMap(map, rs, onlyEnabled);
        return rs;
    }

    public static Map<String, String> getDicMap(String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader) {
        return getDicMap("public", dicType, valueLoader);
    }

    public static Map<String, String> getDicMap(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader) {
        return getDicMap(namespace, dicType, valueLoader, false);
    }

    public static Map<String, String> getDicMap(String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader, boolean onlyEnabled) {
        return getDicMap("public", dicType, valueLoader, onlyEnabled);
    }

    /**
     * valueLoader goes to the cache's loading get, which decides whether it runs. The map it
     * yields is filtered exactly as in the non-loading overload.
     */
    public static Map<String, String> getDicMap(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader, boolean onlyEnabled) {
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Map<String, CacheDicTreeVo> map = getDicTreeCache().get(key, valueLoader);
        Map<String, String> rs = new LinkedHashMap<>();
        addToMap(map, rs, onlyEnabled);
        return rs;
    }

    public static Set<CacheDicTreeVo> getDicSet(String dicType) {
        return getDicSet("public", dicType);
    }

    public static Set<CacheDicTreeVo> getDicSet(String namespace, String dicType) {
        return getDicSet(namespace, dicType, false);
    }

    public static Set<CacheDicTreeVo> getDicSet(String dicType, boolean onlyEnabled) {
        return getDicSet("public", dicType, onlyEnabled);
    }

    /**
     * The TreeSet orders entries by CacheDicTreeVo.COMPARATOR, and entries the comparator rates
     * equal are kept only once, so the set can hold fewer items than the cached map.
     */
    public static Set<CacheDicTreeVo> getDicSet(String namespace, String dicType, boolean onlyEnabled) {
        Set<CacheDicTreeVo> rs = new TreeSet<>(CacheDicTreeVo.COMPARATOR);
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Ref<Map<String, CacheDicTreeVo>> ref = getDicTreeCache().get(key);
        Map<String, CacheDicTreeVo> map = ref == null ? null : ref.get();
        addToCollection(map, rs, onlyEnabled);
        return rs;
    }

    public static Set<CacheDicTreeVo> getDicSet(String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader) {
        return getDicSet("public", dicType, valueLoader);
    }

    public static Set<CacheDicTreeVo> getDicSet(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader) {
        return getDicSet(namespace, dicType, valueLoader, false);
    }

    public static Set<CacheDicTreeVo> getDicSet(String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader, boolean onlyEnabled) {
        return getDicSet("public", dicType, valueLoader, onlyEnabled);
    }

    public static Set<CacheDicTreeVo> getDicSet(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader, boolean onlyEnabled) {
        Set<CacheDicTreeVo> rs = new TreeSet<>(CacheDicTreeVo.COMPARATOR);
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Map<String, CacheDicTreeVo> map = getDicTreeCache().get(key, valueLoader);
        addToCollection(map, rs, onlyEnabled);
        return rs;
    }

    public static List<CacheDicTreeVo> getDicList(String dicType) {
        return getDicList("public", dicType);
    }

    public static List<CacheDicTreeVo> getDicList(String namespace, String dicType) {
        return getDicList(namespace, dicType, false);
    }

    public static List<CacheDicTreeVo> getDicList(String dicType, boolean onlyEnabled) {
        return getDicList("public", dicType, onlyEnabled);
    }

    /**
     * Same filtering as getDicSet, but it keeps the cached map's iteration order and adds every
     * entry that passes, without collapsing entries that compare equal.
     */
    public static List<CacheDicTreeVo> getDicList(String namespace, String dicType, boolean onlyEnabled) {
        List<CacheDicTreeVo> rs = new ArrayList<>();
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Ref<Map<String, CacheDicTreeVo>> ref = getDicTreeCache().get(key);
        Map<String, CacheDicTreeVo> map = ref == null ? null : ref.get();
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
     * Unlike getDicMap, the tuples keep entries whose value is null.
     */
    public static List<Tuple2<String, String>> getDicTuples(String namespace, String dicType, boolean onlyEnabled) {
        List<Tuple2<String, String>> rs = new ArrayList<>();
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Ref<Map<String, CacheDicTreeVo>> ref = getDicTreeCache().get(key);
        Map<String, CacheDicTreeVo> map = ref == null ? null : ref.get();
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

    /**
     * The loader supplies ordered code/value pairs rather than a map. The inner supplier converts
     * them into the map form that this cache stores, so the cache holds the same shape for every
     * kind of caller.
     */
    public static List<Tuple2<String, String>> getDicTuples(String namespace, String dicType, @Nonnull Supplier<List<Tuple2<String, String>>> valueLoader, boolean onlyEnabled) {
        List<Tuple2<String, String>> rs = new ArrayList<>();
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        // Each pair becomes an enabled entry whose order is its list position, and a later pair
        // with the same code replaces the earlier one. For [(a,A),(b,B),(a,C)] the map ends with
        // a=(C, order 2) and b=(B, order 1).
        Map<String, CacheDicTreeVo> map = getDicTreeCache().get(key, () -> {
            List<Tuple2<String, String>> list = valueLoader.get();
            // A HashMap keeps no insertion order, so the list position survives only in each
            // entry's order field.
            Map<String, CacheDicTreeVo> o = new HashMap<>();
            // Uses indexed access for RandomAccess lists and an iterator with its own counter
            // otherwise; both paths assign the same order numbers.
            if (list instanceof RandomAccess) {
                for (int i = 0; i < list.size(); i++) {
                    Tuple2<String, String> t = list.get(i);
                    o.put(t.getFirst(), CacheDicTreeVo.builder().code(t.getFirst()).value(t.getSecond()).enabled(true).order(i).build());
                }
            } else {
                int i = 0;
                for (Tuple2<String, String> t : list) {
                    o.put(t.getFirst(), CacheDicTreeVo.builder().code(t.getFirst()).value(t.getSecond()).enabled(true).order(i++).build());
                }
            }
            return o;
        });
        addToTuples(onlyEnabled, map, rs);
        return rs;
    }

    /**
     * Back-fills blank entry codes from their keys in the same way as addToCollection. Each tuple
     * takes the map key as its first element and may carry a null value.
     */
    private static void addToTuples(boolean onlyEnabled, Map<String, CacheDicTreeVo> map, List<Tuple2<String, String>> rs) {
        if (map != null) {
            map.forEach((k, v) -> {
                if (v != null && k != null) {
                    if (!onlyEnabled || v.isEnabled()) {
                        if (Strings.isBlank(v.getCode())) {
                            v.setCode(k);
                        }
                        rs.add(Tuples.of(k, v.getValue()));
                    }
                }
            });
        }
    }

    public static List<CacheDicTreeVo> getDicList(String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader) {
        return getDicList("public", dicType, valueLoader);
    }

    public static List<CacheDicTreeVo> getDicList(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader) {
        return getDicList(namespace, dicType, valueLoader, false);
    }

    public static List<CacheDicTreeVo> getDicList(String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader, boolean onlyEnabled) {
        return getDicList("public", dicType, valueLoader, onlyEnabled);
    }

    /**
     * Loading counterpart of the cache-only getDicList, with the same filtering and code
     * back-filling.
     */
    public static List<CacheDicTreeVo> getDicList(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader, boolean onlyEnabled) {
        List<CacheDicTreeVo> rs = new ArrayList<>();
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        Map<String, CacheDicTreeVo> map = getDicTreeCache().get(key, valueLoader);
        addToCollection(map, rs, onlyEnabled);
        return rs;
    }

    public static Map<String, CacheDicTreeVo> get(String dicType) {
        return get("public", dicType);
    }

    /**
     * Returns the cached map without any filtering, or null on a miss.
     */
    public static Map<String, CacheDicTreeVo> get(String namespace, String dicType) {
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        return Optional.ofNullable(getDicTreeCache().get(key)).map(Ref::get).orElse(null);
    }

    public static Map<String, CacheDicTreeVo> get(String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader) {
        return get("public", dicType, valueLoader);
    }

    /**
     * Returns whatever the cache's loading get yields, unfiltered, with no empty-map fallback.
     */
    public static Map<String, CacheDicTreeVo> get(String namespace, String dicType, @Nonnull Supplier<Map<String, CacheDicTreeVo>> valueLoader) {
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        return getDicTreeCache().get(key, valueLoader);
    }

    /**
     * A NativeCache answers with its own asMapMemory view. Any other cache falls back to asMap, so
     * the result then matches asMapAll.
     */
    public static Map<String, Map<String, CacheDicTreeVo>> asMapMemory() {
        INativeCache<String, Map<String, CacheDicTreeVo>> cache = getDicTreeCache();
        if (cache instanceof NativeCache) {
            return ((NativeCache<String, Map<String, CacheDicTreeVo>>) cache).asMapMemory();
        }
        return cache.asMap();
    }

    /**
     * Same dispatch as asMapMemory: a NativeCache uses keySetMemory, and any other cache falls
     * back to keySet.
     */
    public static Set<String> keySetMemory() {
        INativeCache<String, Map<String, CacheDicTreeVo>> cache = getDicTreeCache();
        if (cache instanceof NativeCache) {
            return ((NativeCache<String, Map<String, CacheDicTreeVo>>) cache).keySetMemory();
        }
        return cache.keySet();
    }

    public static Map<String, Map<String, CacheDicTreeVo>> asMapAll() {
        return getDicTreeCache().asMap();
    }

    public static Set<String> keySetAll() {
        return getDicTreeCache().keySet();
    }
}
