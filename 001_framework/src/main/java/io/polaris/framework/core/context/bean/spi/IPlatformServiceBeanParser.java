package io.polaris.framework.core.context.bean.spi;

/**
 * 平台服务Bean解析器，按服务名（类型）注册
 */
public interface IPlatformServiceBeanParser {

    /**
     * @param beanName  Bean名称
     * @param beanClass Bean类型
     */
    void parse(String beanName, Class<?> beanClass);
}
