/*
 * Builds the colon-joined Redis keys for the dictionary caches: a fixed prefix per cache kind,
 * then namespace and dictionary type, plus the parent code for tree links. Each namespaced builder
 * falls back to "public" for a null namespace, and the shorter overloads use that namespace as
 * well.
 */
package io.polaris.framework.infra.cache;

import io.polaris.core.string.Strings;
import io.polaris.framework.infra.cache.model.CacheDicKey;

public interface DicRedisKeys {

    String ROOT_DIC_TREE_CODE = "$";

    String NAMESPACE_PUBLIC = "public";

    String KEY_DIC_TYPE = "jtc:dic:type";

    String KEY_DIC_STD = "jtc:dic:std";

    String KEY_DIC_TREE = "jtc:dic:tree";

    String KEY_DIC_TREE_SUBS = "jtc:dic:treeSubs";

    static String buildKey(String... names) {
        return Strings.join(":", names);
    }

    /**
     * Splits at the first colon into namespace and type, so "crm:sex" gives ("crm", "sex") and
     * "a:b:c" gives ("a", "b:c"). With no colon, or a colon at index 0, the namespace is "public"
     * and the whole string is the type, so ":sex" stays ":sex".
     */
    static CacheDicKey splitKey(String dictTypeKey) {
        int i = dictTypeKey.indexOf(":");
        if (i > 0) {
            return CacheDicKey.of(dictTypeKey.substring(0, i), dictTypeKey.substring(i + 1));
        } else {
            return CacheDicKey.of(DicRedisKeys.NAMESPACE_PUBLIC, dictTypeKey);
        }
    }

    static String buildDicTypeKey(String namespace, String dicType) {
        return buildKey(DicRedisKeys.KEY_DIC_TYPE, Strings.coalesce(namespace, DicRedisKeys.NAMESPACE_PUBLIC), dicType);
    }

    static String buildDicTypeKey(String dicType) {
        return buildDicTypeKey(null, dicType);
    }

    static String buildDicStdKey(String namespace, String dicType) {
        return buildKey(DicRedisKeys.KEY_DIC_STD, Strings.coalesce(namespace, DicRedisKeys.NAMESPACE_PUBLIC), dicType);
    }

    static String buildDicStdKey(String dicType) {
        return buildDicStdKey(null, dicType);
    }

    static String buildDicTreeKey(String namespace, String dicType) {
        return buildKey(DicRedisKeys.KEY_DIC_TREE, Strings.coalesce(namespace, DicRedisKeys.NAMESPACE_PUBLIC), dicType);
    }

    static String buildDicTreeKey(String dicType) {
        return buildDicTreeKey(null, dicType);
    }

    static String buildDicTreeSubsKey(String namespace, String dicType, String parentDicCode) {
        return buildKey(DicRedisKeys.KEY_DIC_TREE_SUBS, Strings.coalesce(namespace, DicRedisKeys.NAMESPACE_PUBLIC), dicType, parentDicCode);
    }

    static String buildDicTreeSubsKey(String dicType, String parentDicCode) {
        return buildDicTreeSubsKey(DicRedisKeys.NAMESPACE_PUBLIC, dicType, parentDicCode);
    }

}
