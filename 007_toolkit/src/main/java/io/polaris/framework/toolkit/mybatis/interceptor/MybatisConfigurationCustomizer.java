package io.polaris.framework.toolkit.mybatis.interceptor;

import org.apache.ibatis.session.Configuration;

/**
 * Callback that receives the MyBatis Configuration so it can be adjusted.
 */
@FunctionalInterface
public interface MybatisConfigurationCustomizer {

    /**
     * Customize the given {@link Configuration} object.
     *
     * @param configuration the configuration object
     */
    void customize(Configuration configuration);

}
