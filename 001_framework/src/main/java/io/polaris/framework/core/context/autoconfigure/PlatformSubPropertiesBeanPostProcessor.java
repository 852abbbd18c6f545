/*
 * Links beans that implement IPlatformSubProperties to the platform properties. After each such
 * bean is initialized, a prefix is settled and a listener is registered with AppCtxObservable. On
 * each properties change, that listener adds the bean under the prefix to the new properties
 * object. Beans of other types pass through untouched.
 */
package io.polaris.framework.core.context.autoconfigure;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.AppCtxObservable;
import io.polaris.framework.core.context.env.IPlatformSubProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.annotation.AnnotatedElementUtils;

@SuppressWarnings({"unchecked", "rawtypes"})
public class PlatformSubPropertiesBeanPostProcessor implements BeanPostProcessor, ApplicationContextAware {
    private static final Logger log = LoggerFactory.getLogger(PlatformSubPropertiesBeanPostProcessor.class);

    private ApplicationContext context;

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        if (bean instanceof IPlatformSubProperties) {

            String prefix = ((IPlatformSubProperties) bean).prefix();

            // The prefix the bean reports wins, and only a blank one falls back to
            // @ConfigurationProperties. It is read through the bean definition when a context is
            // reachable (its own context first, then AppCtx), or from the bean class otherwise.
            if (Strings.isBlank(prefix)) {
                ConfigurableApplicationContext ctx = null;
                if (context instanceof ConfigurableApplicationContext) {
                    ctx = (ConfigurableApplicationContext) context;
                }
                if (ctx == null) {
                    ctx = AppCtx.getConfigurableApplicationContext();
                }

                if (ctx != null) {
                    ConfigurationProperties anno = AutoConfigurationHelper.getConfigurationProperties(ctx.getBeanFactory(), beanName);
                    if (anno != null) {
                        prefix = anno.value();
                    }
                } else {
                    // A merged lookup also finds the annotation when it appears as a
                    // meta-annotation on the class.
                    ConfigurationProperties anno = AnnotatedElementUtils.getMergedAnnotation(bean.getClass(), ConfigurationProperties.class);
                    if (anno != null) {
                        prefix = anno.value();
                    }
                }
            }
            // Neither lookup is guaranteed to find an annotation, so a null prefix becomes the
            // empty string here.
            String subPrefix = Strings.coalesce(prefix, "");

            // The lambda holds the bean and its prefix for as long as the listener stays
            // registered, and each initialization of such a bean adds one more listener.
            AppCtxObservable.addPropertiesChangeListener((old, cur) -> cur.addSubProperties((Class) bean.getClass(), subPrefix, bean));
        }
        return bean;
    }


    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.context = applicationContext;
    }
}
