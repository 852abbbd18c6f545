/*
 * Answers IDicCache queries from DicStdCaches. A single lookup returns the entry's value, or null
 * when no entry matches the type and code. Every list overload passes its own arguments on to
 * DicStdCaches.getDicTuples. The overloads without an onlyEnabled flag pass false, and the
 * supplier is passed through unchanged.
 */
package io.polaris.framework.infra.cache.spi;

import io.polaris.core.tuple.Tuple2;
import io.polaris.framework.core.cache.spi.IDicCache;
import io.polaris.framework.infra.cache.DicStdCaches;
import io.polaris.framework.infra.cache.model.CacheDicStdVo;

import java.util.List;
import java.util.function.Supplier;

public class StandardDicCache implements IDicCache {
    @Override
    public String getDicValueByKey(String dicType, String dicCode) {
        CacheDicStdVo vo = DicStdCaches.getVo(dicType, dicCode);
        // A missing dictionary entry gives null instead of an exception.
        if (vo != null) {
            return vo.getValue();
        }
        return null;
    }

    @Override
    public List<Tuple2<String, String>> getDicList(String dicType) {
        // Passing false asks getDicTuples not to restrict the list to enabled entries.
        return DicStdCaches.getDicTuples(dicType, false);
    }

    @Override
    public List<Tuple2<String, String>> getDicList(String dicType, boolean onlyEnabled) {
        return DicStdCaches.getDicTuples(dicType, onlyEnabled);
    }

    @Override
    public List<Tuple2<String, String>> getDicList(String dicType, Supplier<List<Tuple2<String, String>>> supplier) {
        return DicStdCaches.getDicTuples(dicType, supplier, false);
    }

    @Override
    public List<Tuple2<String, String>> getDicList(String dicType, Supplier<List<Tuple2<String, String>>> supplier, boolean onlyEnabled) {
        return DicStdCaches.getDicTuples(dicType, supplier, onlyEnabled);
    }
}
