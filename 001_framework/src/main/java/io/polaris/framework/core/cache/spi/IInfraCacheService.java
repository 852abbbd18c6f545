/*
 * Cached lookups of users, getBch entries and dictionary items, each returned as a Codeable.
 */
package io.polaris.framework.core.cache.spi;

import io.polaris.framework.core.data.domain.Codeable;

/**
 * 基础数据缓存服务
 */
public interface IInfraCacheService {

    Codeable getUser(String key);

    Codeable getBch(String key);

    Codeable getDic(String dicType, String dicCode);
}
