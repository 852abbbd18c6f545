/*
 * Sets up the shared REST plumbing, for servlet web applications only. It registers a
 * CommonRestController built on the MultipartResolver bean, and a RestTemplate that sends its
 * requests through a pooled Apache HttpClient. Pool sizes and timeouts are read from the platform
 * rest template properties through AppCtx, which is why this configuration is ordered after
 * BasicComponentAutoConfiguration. restTemplate gets its request factory by calling
 * clientHttpRequestFactory. That factory lets a thread override one request's timeout settings
 * through RequestConfigContext.
 */
package io.polaris.framework;

import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.env.properties.Rest;
import io.polaris.framework.http.context.RequestConfigContext;
import io.polaris.framework.http.restful.CommonRestController;

import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.ssl.SSLContextBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartResolver;

@Configuration
@AutoConfigureAfter({
		BasicComponentAutoConfiguration.class
})
@ServletComponentScan(basePackageClasses = {BasePackage.class})
@Import(value = {
})
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
public class CommonRestAutoConfiguration {

	private static final Logger log = LoggerFactory.getLogger(CommonRestAutoConfiguration.class);

	@Bean
	@ConditionalOnProperty(name = "platform.rest.enabled", havingValue = "true", matchIfMissing = true)
	public CommonRestController commonRest(MultipartResolver multipartResolver) {
		return new CommonRestController(multipartResolver);
	}


	/**
	 * 使用UTF-8字符集和连接池请求工厂的RestTemplate
	 *
	 * @return restTemplate
	 */
	@Bean
	@ConditionalOnMissingBean
	public RestTemplate restTemplate() {

		//设置字符集
		StringHttpMessageConverter stringConverter = new StringHttpMessageConverter(StandardCharsets.UTF_8);

		//替换默认的字符串转换器
		RestTemplate restTemplate = new RestTemplate();
		// set, not add, replaces the converter at position 1 with the UTF-8 one and keeps the list
		// the same length.
		restTemplate.getMessageConverters().set(1, stringConverter);

		//先重置，再通过RestTemplateBuilder沿用原来的属性
		RestTemplateBuilder restTemplateBuilder = new RestTemplateBuilder();
		// The builder copies the adjusted converter list, so the template built below keeps the
		// UTF-8 converter.
		restTemplateBuilder = restTemplateBuilder.additionalMessageConverters(restTemplate.getMessageConverters());
		restTemplateBuilder = restTemplateBuilder.uriTemplateHandler(restTemplate.getUriTemplateHandler());
		restTemplate = restTemplateBuilder.build();
		// In a proxied @Configuration class, this call returns the container's factory bean
		// instead of building a second HttpClient.
		restTemplate.setRequestFactory(clientHttpRequestFactory());
		// Copies the interceptors into a new mutable list and sets them back on the template.
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<>(restTemplate.getInterceptors());
		restTemplate.setInterceptors(interceptors);
		//设置默认异常处理
		restTemplate.setErrorHandler(new DefaultResponseErrorHandler());
		return restTemplate;
	}

	@Bean
	@ConditionalOnMissingBean
	public HttpComponentsClientHttpRequestFactory clientHttpRequestFactory() {
		try {
			//自定义httpclient对象
			HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();

			//创建ssl连接，使用默认的证书和主机名校验
			SSLContext sslContext = new SSLContextBuilder().loadTrustMaterial((KeyStore) null, null)
					.build();
			httpClientBuilder.setSSLContext(sslContext);
			HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.getDefaultHostnameVerifier();
			// The registry below binds the "https" scheme to this factory, so pooled https
			// connections use this context and the default hostname verifier.
			SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(sslContext, hostnameVerifier);

			//注册http和https请求
			Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.register("https", sslConnectionSocketFactory).build();
			//获取template参数
			Rest.Template template = AppCtx.getPlatformProperties().getRest().getTemplate();
			//开始设置连接池
			PoolingHttpClientConnectionManager poolingHttpClientConnectionManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
			//最大连接数
			poolingHttpClientConnectionManager.setMaxTotal(template.getMaxTotal());
			//同路由并发数
			poolingHttpClientConnectionManager.setDefaultMaxPerRoute(template.getDefaultMaxPerRoute());
			// Both limits apply at once: if maxTotal were 200 and defaultMaxPerRoute 50, one host
			// could hold at most 50 of the 200 pooled connections.
			httpClientBuilder.setConnectionManager(poolingHttpClientConnectionManager);

			//设置默认请求配置
			RequestConfig requestConfig = RequestConfig.custom()
					.setSocketTimeout(template.getSocketTimeout())
					.setConnectTimeout(template.getConnectTimeout())
					.setConnectionRequestTimeout(template.getConnectionRequestTimeout())
					.build();
			// These timeouts, in milliseconds, are the client's defaults for every request that
			// has no RequestConfig bound to its thread.
			httpClientBuilder.setDefaultRequestConfig(requestConfig);
			return new HttpComponentsClientHttpRequestFactory(httpClientBuilder.build()) {
				// Per request: the RequestConfig bound to the calling thread, where one is bound.
				@Override
				protected RequestConfig createRequestConfig(Object client) {
					// When nothing is bound, the superclass builds the config from the client,
					// whose defaults are the requestConfig set above.
					RequestConfig bound = RequestConfigContext.get();
					return bound != null ? bound : super.createRequestConfig(client);
				}
			};

		} catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
			// If building the SSL context fails with any of these three exceptions, the error is
			// logged and the method continues to the null return below.
			log.error("", e);
		}
		return null;
	}

}
