package io.polaris.framework.infra.cache.model;

import java.util.LinkedHashMap;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 菜单数据权限配置缓存对象
 * <p>
 * Maps each data id of a menu to its permission SQL: sql applies when a role of the session is
 * granted the data id, defaultSql otherwise.
 */
public class CacheMenuDataVo extends LinkedHashMap<String, CacheMenuDataVo.Value> implements ICacheVo {

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Value {
        private String sql;
        private String defaultSql;
    }
}
