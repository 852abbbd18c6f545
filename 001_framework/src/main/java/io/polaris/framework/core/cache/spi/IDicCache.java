/*
 * Dictionary lookups: a single value by type and code, or the (code, value) pairs of a type,
 * optionally limited to enabled entries and loaded through a supplier on a cache miss.
 */
package io.polaris.framework.core.cache.spi;

import io.polaris.core.tuple.Tuple2;

import java.util.List;
import java.util.function.Supplier;

/**
 * 字典缓存服务
 */
public interface IDicCache {

    /**
     * @return 字典项的值，不存在时为null
     */
    String getDicValueByKey(String dicType, String dicCode);

    /**
     * @return 字典项列表（码值，值）
     */
    List<Tuple2<String, String>> getDicList(String dicType);

    /**
     * onlyEnabled chooses whether disabled entries are left out.
     */
    List<Tuple2<String, String>> getDicList(String dicType, boolean onlyEnabled);

    /**
     * @param supplier 缓存中不存在时的加载器
     */
    List<Tuple2<String, String>> getDicList(String dicType, Supplier<List<Tuple2<String, String>>> supplier);

    List<Tuple2<String, String>> getDicList(String dicType, Supplier<List<Tuple2<String, String>>> supplier, boolean onlyEnabled);
}
