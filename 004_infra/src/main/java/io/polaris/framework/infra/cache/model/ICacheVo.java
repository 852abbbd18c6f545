/*
 * Empty marker interface implemented by cache value objects such as CacheUserVo.
 */
package io.polaris.framework.infra.cache.model;

public interface ICacheVo {

}
