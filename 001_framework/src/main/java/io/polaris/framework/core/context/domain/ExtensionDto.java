/*
 * Holds free-form properties in insertion order and exposes them to Jackson and fastjson2 as
 * top-level fields. Unknown JSON fields are collected through setExt on read and written back flat
 * on write.
 */
package io.polaris.framework.core.context.domain;

import com.alibaba.fastjson2.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 带扩展属性的数据对象，扩展属性与其他属性平级序列化
 */
@ToString
@EqualsAndHashCode
public class ExtensionDto implements Dto {

    private Map<String, Object> ext = new LinkedHashMap<>();

    @JsonAnyGetter
    @JSONField(unwrapped = true)
    public Map<String, Object> getExt() {
        return ext;
    }

    @JsonAnySetter
    @JSONField(unwrapped = true)
    public void setExt(String key, Object value) {
        // A later value for the same key replaces the earlier one.
        ext.put(key, value);
    }

    public Object getExt(String key) {
        return ext.get(key);
    }
}
