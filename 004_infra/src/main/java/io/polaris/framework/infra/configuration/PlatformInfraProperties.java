/*
 * Holds the model classes used for each kind of cached infra data, bound by Spring Boot from
 * properties under platform.infra. Each field starts at its base model class and can be replaced
 * through its setter, since Spring Boot converts a configured class name into a Class. The getX
 * getters return the field as stored. The unprefixed accessors never return null, because they
 * fall back to the base class when a field was set to null. prefix() reports the same constant
 * that the annotation binds from.
 */
package io.polaris.framework.infra.configuration;

import io.polaris.framework.core.context.env.IPlatformSubProperties;
import io.polaris.framework.infra.cache.model.CacheAppVo;
import io.polaris.framework.infra.cache.model.CacheBchVo;
import io.polaris.framework.infra.cache.model.CacheInstuVo;
import io.polaris.framework.infra.cache.model.CacheMenuDataVo;
import io.polaris.framework.infra.cache.model.CacheMenuRoleDataVo;
import io.polaris.framework.infra.cache.model.CacheMqVo;
import io.polaris.framework.infra.cache.model.CacheRoleVo;
import io.polaris.framework.infra.cache.model.CacheRpcVo;
import io.polaris.framework.infra.cache.model.CacheTenantVo;
import io.polaris.framework.infra.cache.model.CacheUserVo;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = PlatformInfraProperties.PREFIX)
public class PlatformInfraProperties implements IPlatformSubProperties {
	/**
	 * Shared by the annotation and prefix(), so the binding prefix and the reported prefix stay
	 * the same; with Spring Boot relaxed binding, a key such as platform.infra.cache-user-type
	 * reaches setCacheUserType.
	 */
	public final static String PREFIX = "platform.infra";

	/**
	 * Every field defaults to its base class, so with no configuration each accessor yields the
	 * plain model type, and a configured value replaces that default.
	 */
	private Class<? extends CacheBchVo> cacheBchType = CacheBchVo.class;
	private Class<? extends CacheInstuVo> cacheInstuType = CacheInstuVo.class;
	private Class<? extends CacheUserVo> cacheUserType = CacheUserVo.class;
	private Class<? extends CacheTenantVo> cacheTenantType = CacheTenantVo.class;
	private Class<? extends CacheRoleVo> cacheRoleType = CacheRoleVo.class;
	private Class<? extends CacheMenuDataVo> cacheMenuDataType = CacheMenuDataVo.class;
	private Class<? extends CacheMenuRoleDataVo> cacheMenuRoleDataType = CacheMenuRoleDataVo.class;
	private Class<? extends CacheAppVo> cacheAppType = CacheAppVo.class;
	private Class<? extends CacheRpcVo> cacheRpcType = CacheRpcVo.class;
	private Class<? extends CacheMqVo> cacheMqType = CacheMqVo.class;

	/**
	 * Reports the binding prefix through the platform sub-properties interface.
	 */
	@Override
	public String prefix() {
		return PREFIX;
	}
	/**
	 * Null-safe read: if cacheBchType was set to null, this returns CacheBchVo.class instead; each
	 * unprefixed accessor below follows the same pattern for its own field and base class.
	 */
	public Class<? extends CacheBchVo> cacheBchType() {
		return cacheBchType == null ? CacheBchVo.class : cacheBchType;
	}
	public Class<? extends CacheInstuVo> cacheInstuType() {
		return cacheInstuType == null ? CacheInstuVo.class : cacheInstuType;
	}
	public Class<? extends CacheUserVo> cacheUserType() {
		return cacheUserType == null ? CacheUserVo.class : cacheUserType;
	}
	public Class<? extends CacheTenantVo> cacheTenantType() {
		return cacheTenantType == null ? CacheTenantVo.class : cacheTenantType;
	}
	public Class<? extends CacheRoleVo> cacheRoleType() {
		return cacheRoleType == null ? CacheRoleVo.class : cacheRoleType;
	}
	public Class<? extends CacheMenuDataVo> cacheMenuDataType() {
		return cacheMenuDataType == null ? CacheMenuDataVo.class : cacheMenuDataType;
	}
	public Class<? extends CacheMenuRoleDataVo> cacheMenuRoleDataType() {
		return cacheMenuRoleDataType == null ? CacheMenuRoleDataVo.class : cacheMenuRoleDataType;
	}
	public Class<? extends CacheAppVo> cacheAppType() {
		return cacheAppType == null ? CacheAppVo.class : cacheAppType;
	}
	public Class<? extends CacheRpcVo> cacheRpcType() {
		return cacheRpcType == null ? CacheRpcVo.class : cacheRpcType;
	}
	public Class<? extends CacheMqVo> cacheMqType() {
		return cacheMqType == null ? CacheMqVo.class : cacheMqType;
	}
	/**
	 * These return the field exactly as stored, null included, unlike the unprefixed accessors
	 * above, which substitute the base class.
	 */
	public Class<? extends CacheBchVo> getCacheBchType() {
		return cacheBchType;
	}
	public Class<? extends CacheInstuVo> getCacheInstuType() {
		return cacheInstuType;
	}
	public Class<? extends CacheUserVo> getCacheUserType() {
		return cacheUserType;
	}
	public Class<? extends CacheTenantVo> getCacheTenantType() {
		return cacheTenantType;
	}
	public Class<? extends CacheRoleVo> getCacheRoleType() {
		return cacheRoleType;
	}
	public Class<? extends CacheMenuDataVo> getCacheMenuDataType() {
		return cacheMenuDataType;
	}
	public Class<? extends CacheMenuRoleDataVo> getCacheMenuRoleDataType() {
		return cacheMenuRoleDataType;
	}
	public Class<? extends CacheAppVo> getCacheAppType() {
		return cacheAppType;
	}
	public Class<? extends CacheRpcVo> getCacheRpcType() {
		return cacheRpcType;
	}
	public Class<? extends CacheMqVo> getCacheMqType() {
		return cacheMqType;
	}
	/**
	 * Setters accept null; the unprefixed accessors then supply the base class again, so clearing
	 * a type restores the default model for that cache.
	 */
	public void setCacheBchType(Class<? extends CacheBchVo> cacheBchType) {
		this.cacheBchType = cacheBchType;
	}
	public void setCacheInstuType(Class<? extends CacheInstuVo> cacheInstuType) {
		this.cacheInstuType = cacheInstuType;
	}
	public void setCacheUserType(Class<? extends CacheUserVo> cacheUserType) {
		this.cacheUserType = cacheUserType;
	}
	public void setCacheTenantType(Class<? extends CacheTenantVo> cacheTenantType) {
		this.cacheTenantType = cacheTenantType;
	}
	public void setCacheRoleType(Class<? extends CacheRoleVo> cacheRoleType) {
		this.cacheRoleType = cacheRoleType;
	}
	public void setCacheMenuDataType(Class<? extends CacheMenuDataVo> cacheMenuDataType) {
		this.cacheMenuDataType = cacheMenuDataType;
	}
	public void setCacheMenuRoleDataType(Class<? extends CacheMenuRoleDataVo> cacheMenuRoleDataType) {
		this.cacheMenuRoleDataType = cacheMenuRoleDataType;
	}
	public void setCacheAppType(Class<? extends CacheAppVo> cacheAppType) {
		this.cacheAppType = cacheAppType;
	}
	public void setCacheRpcType(Class<? extends CacheRpcVo> cacheRpcType) {
		this.cacheRpcType = cacheRpcType;
	}
	public void setCacheMqType(Class<? extends CacheMqVo> cacheMqType) {
		this.cacheMqType = cacheMqType;
	}
	/**
	 * Prints the raw fields, so a null shown here means the matching unprefixed accessor will
	 * return the base class.
	 */
	public String toString() {
		return "PlatformInfraProperties(cacheBchType=" + this.cacheBchType + ", cacheInstuType=" + this.cacheInstuType + ", cacheUserType=" + this.cacheUserType + ", cacheTenantType=" + this.cacheTenantType + ", cacheRoleType=" + this.cacheRoleType + ", cacheMenuDataType=" + this.cacheMenuDataType + ", cacheMenuRoleDataType=" + this.cacheMenuRoleDataType + ", cacheAppType=" + this.cacheAppType + ", cacheRpcType=" + this.cacheRpcType + ", cacheMqType=" + this.cacheMqType + ")";
	}
}
