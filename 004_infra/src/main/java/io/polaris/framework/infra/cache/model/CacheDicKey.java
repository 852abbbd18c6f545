/*
 * Identifies one dictionary type within a namespace, with public as the fallback namespace.
 * toString renders the key through DicRedisKeys.buildKey, and of(String) parses the namespace:type
 * form.
 */
package io.polaris.framework.infra.cache.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.polaris.core.string.Strings;
import io.polaris.framework.infra.cache.DicRedisKeys;
import lombok.EqualsAndHashCode;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@EqualsAndHashCode(doNotUseGetters = true)
@Setter
public class CacheDicKey {

    private String namespace;
    private String type;

    public CacheDicKey(String namespace, String type) {
        this.namespace = Strings.coalesce(namespace, "public");
        this.type = type;
    }

    public static CacheDicKey of(String namespace, String type) {
        return new CacheDicKey(Strings.coalesce(namespace, "public"), type);
    }

    /**
     * Splits at the first colon only. "sys:gender" gives sys and gender. "gender" and ":gender"
     * (colon at index 0) both keep the whole string as the type under public.
     */
    public static CacheDicKey of(String key) {
        int i = key.indexOf(":");
        if (i > 0) {
            return of(key.substring(0, i), key.substring(i + 1));
        }
        return of("public", key);
    }


    @Override
    public String toString() {
        return DicRedisKeys.buildKey(namespace, type);
    }

    public String getNamespace() {
        return Strings.coalesce(namespace, "public");
    }

    public String getType() {
        return type;
    }

}
