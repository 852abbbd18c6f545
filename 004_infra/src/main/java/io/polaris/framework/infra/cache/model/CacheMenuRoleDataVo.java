package io.polaris.framework.infra.cache.model;

import java.util.LinkedHashMap;

/**
 * 菜单数据权限与角色关系配置缓存对象
 * <p>
 * Maps each role id to the comma-separated data ids the role is granted on the menu, e.g.
 * "R01" to "d1,d2".
 */
public class CacheMenuRoleDataVo extends LinkedHashMap<String, String> implements ICacheVo {

}
