/*
 * Reads dictionary type records from the cache named "jtc:dic:type", keyed by
 * DicRedisKeys.buildKey over the namespace and type. "public" is used when no namespace is given,
 * and the short overloads pass it explicitly. The transDicType helpers copy the cached type's name
 * onto entities, one at a time or across a list.
 */
package io.polaris.framework.infra.cache;

import io.polaris.core.annotation.Internal;
import io.polaris.core.string.Strings;
import io.polaris.core.tuple.Ref;
import io.polaris.framework.core.cache.INativeCache;
import io.polaris.framework.core.context.BeanCtx;
import io.polaris.framework.core.context.bean.BeanRef;
import io.polaris.framework.infra.cache.model.CacheDicTypeVo;

import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class DicTypeCaches {

    static final BeanRef<INativeCache<String, CacheDicTypeVo>> dicTypeCache = BeanRef
        .of(() -> BeanCtx.cacheManager.getRequired().getCache("jtc:dic:type"));

    @Internal
    public static INativeCache<String, CacheDicTypeVo> getDicTypeCache() {
        return dicTypeCache.getRequired();
    }

    public static <E> List<E> transDicType(String dicType, List<E> entityList,
                                           Function<E, String> keyGetter, BiConsumer<E, String> valueSetter) {
        return transDicType("public", dicType, entityList, keyGetter, valueSetter);
    }

    /**
     * Each element is updated in place, and the same list instance is returned.
     */
    public static <E> List<E> transDicType(String namespace, String dicType, List<E> entityList,
                                           Function<E, String> keyGetter, BiConsumer<E, String> valueSetter) {
        for (E e : entityList) {
            transDicType(namespace, dicType, e, keyGetter, valueSetter);
        }
        return entityList;
    }

    public static <E> E transDicType(String dicType, E entity, Function<E, String> keyGetter,
                                     BiConsumer<E, String> valueSetter) {
        return transDicType("public", dicType, entity, keyGetter, valueSetter);
    }

    /**
     * The key read from the entity is only tested for null; the lookup uses dicType alone. Every
     * entity with a non-null key therefore receives the same type name, and nothing changes when
     * the type or its name is missing.
     */
    public static <E> E transDicType(String namespace, String dicType, E entity, Function<E, String> keyGetter,
                                     BiConsumer<E, String> valueSetter) {
        String key = keyGetter.apply(entity);
        if (key != null) {
            CacheDicTypeVo vo = getVo(namespace, dicType);
            if (vo != null && vo.getName() != null) {
                valueSetter.accept(entity, vo.getName());
            }
        }
        return entity;
    }

    public static CacheDicTypeVo getVo(String dicType) {
        return getVo("public", dicType);
    }

    /**
     * Returns null on a cache miss or when the reference holds nothing; no loader is involved.
     */
    public static CacheDicTypeVo getVo(String namespace, String dicType) {
        String key = DicRedisKeys.buildKey(Strings.coalesce(namespace, "public"), dicType);
        return Optional.ofNullable(getDicTypeCache().get(key)).map(Ref::get).orElse(null);
    }
}
