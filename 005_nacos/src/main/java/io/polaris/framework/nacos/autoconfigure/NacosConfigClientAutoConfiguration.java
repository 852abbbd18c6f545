/*
 * Registers the shared Nacos config client as a Spring bean, plus a NacosOpenApi helper when an
 * HTTP URL is configured. It runs after the platform context auto-configuration, and only when
 * both RestTemplate and the Nacos ConfigService classes are on the classpath. All the work happens
 * in the constructor. It takes the client from NacosConfigClients and, if the client reports
 * itself enabled, registers it as nacosConfigClient. Then, given a non-blank HTTP URL from the
 * platform properties, it wraps the client, RestTemplate and URL into a NacosOpenApi registered as
 * nacosOpenApi.
 */
package io.polaris.framework.nacos.autoconfigure;

import com.alibaba.nacos.api.config.ConfigService;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.autoconfigure.PlatformContextAutoConfiguration;
import io.polaris.framework.core.context.env.PlatformProperties;
import io.polaris.framework.nacos.NacosConfigClient;
import io.polaris.framework.nacos.NacosConfigClients;
import io.polaris.framework.nacos.NacosOpenApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * 配置中心 Nacos 客户端配置
 */
@Configuration
@ConditionalOnClass({RestTemplate.class, ConfigService.class})
@EnableConfigurationProperties({PlatformProperties.class})
@AutoConfigureAfter(PlatformContextAutoConfiguration.class)
@SuppressWarnings({"Duplicates"})
public class NacosConfigClientAutoConfiguration {
	private static final Logger log = LoggerFactory.getLogger(NacosConfigClientAutoConfiguration.class);
	private final PlatformProperties platformProperties;
	private final RestTemplate restTemplate;
	private final NacosConfigClient nacosConfigClient;

	/**
	 * 构造配置文件
	 */
	public NacosConfigClientAutoConfiguration(
		ConfigurableListableBeanFactory beanFactory,
		PlatformProperties platformProperties,
		ObjectProvider<RestTemplate> restTemplateProvider
	) {
		this.platformProperties = platformProperties;
		// Falls back to a new default RestTemplate when no bean is available, so NacosOpenApi is
		// never given a null template.
		RestTemplate restTemplate = restTemplateProvider.getIfAvailable();
		if (restTemplate == null) {
			restTemplate = new RestTemplate();
		}
		this.restTemplate = restTemplate;
		nacosConfigClient = NacosConfigClients.getClient();
		// A disabled client leads to neither bean being registered, so code injecting them must
		// cope with their absence.
		if (nacosConfigClient.isEnabled()) {
			beanFactory.registerSingleton("nacosConfigClient", nacosConfigClient);
			String httpUrl = platformProperties.getConfig().getNacos().getHttpUrl();
			// A blank or missing URL skips only the helper; the client bean stays registered.
			if (Strings.isNotBlank(httpUrl)) {
				NacosOpenApi nacosOpenApi = new NacosOpenApi(nacosConfigClient, restTemplate, httpUrl);
				beanFactory.registerSingleton("nacosOpenApi", nacosOpenApi);
			}
		}
	}
}
