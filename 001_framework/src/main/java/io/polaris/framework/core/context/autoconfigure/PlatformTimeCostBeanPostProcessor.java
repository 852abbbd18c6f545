/*
 * Times bean initialization. The shared BeanCost instance is started for a bean before its init
 * callbacks and stopped after them, keyed by bean name. The measured span therefore covers only
 * the initialization phase, not construction or property injection.
 */
package io.polaris.framework.core.context.autoconfigure;

import io.polaris.framework.core.context.env.BeanCost;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

public class PlatformTimeCostBeanPostProcessor implements BeanPostProcessor{
    private static final Logger log = LoggerFactory.getLogger(PlatformTimeCostBeanPostProcessor.class);
    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        BeanCost.instance().beginCost(bean,beanName);
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        BeanCost.instance().endCost(beanName);
        return bean;
    }
}
