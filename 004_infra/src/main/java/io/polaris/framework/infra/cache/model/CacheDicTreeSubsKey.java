/*
 * Identifies the children of one parent code within a dictionary type and namespace, with public
 * as the fallback namespace. toString renders the key through DicRedisKeys.buildKey, and
 * of(String) parses the colon-separated form back.
 */
package io.polaris.framework.infra.cache.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.polaris.core.string.Strings;
import io.polaris.framework.infra.cache.DicRedisKeys;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import java.util.regex.Pattern;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@EqualsAndHashCode(doNotUseGetters = true)
@Getter
@Setter
public class CacheDicTreeSubsKey {

    private String namespace;
    private String type;
    private String parentCode;

    public CacheDicTreeSubsKey(String namespace, String type, String parentCode) {
        this.namespace = Strings.coalesce(namespace, "public");
        this.type = type;
        this.parentCode = parentCode;
    }

    public static CacheDicTreeSubsKey of(String namespace, String type, String parentCode) {
        return new CacheDicTreeSubsKey(Strings.coalesce(namespace, "public"), type, parentCode);
    }

    public static CacheDicTreeSubsKey of(String key) {
        // The limit of 3 keeps any further colons inside parentCode. "sys:region:A:B" gives sys,
        // region and A:B, while "region:A" gives public, region and A. A string with no colon
        // yields one part and is rejected.
        String[] arr = key.split(Pattern.quote(":"), 3);
        String namespace, type, parentCode;
        if (arr.length == 2) {
            namespace = "public";
            type = arr[0];
            parentCode = arr[1];
        } else if (arr.length == 3) {
            namespace = arr[0];
            type = arr[1];
            parentCode = arr[2];
        } else {
            throw new IllegalArgumentException("key is invalid");
        }
        return new CacheDicTreeSubsKey(namespace, type, parentCode);
    }


    /**
     * A null namespace set through setNamespace still reads as public here, although equals and
     * toString use the raw field.
     */
    public String getNamespace() {
        return Strings.coalesce(namespace, "public");
    }

    @Override
    public String toString() {
        return DicRedisKeys.buildKey(namespace, type, parentCode);
    }

}
