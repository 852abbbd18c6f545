package io.polaris.framework.core.context.bean.spi;

import io.polaris.framework.core.context.bean.PlatformClientFactoryBean;

/**
 * 平台客户端接口Bean生成器，按服务名（类型）注册
 */
public interface IPlatformClientBeanGenerator {

    /**
     * @param beanClass 客户端接口类型
     * @return 生成客户端实例的工厂Bean类型，null表示不支持
     */
    Class<? extends PlatformClientFactoryBean> getFactoryBeanClass(Class<?> beanClass);
}
