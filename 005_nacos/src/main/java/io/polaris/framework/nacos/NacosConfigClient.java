/*
 * Connects to a Nacos config server and turns each configured data group into a Spring property
 * source in the application environment, all in the constructor. The environment reached through
 * AppCtx must therefore exist before the client is built. The no-argument form makes a disabled
 * client with no ConfigService, which callers tell apart through isEnabled. Each group's content
 * is fetched once at construction. Groups marked for refresh also get a server listener that
 * rebuilds their source from the pushed text.
 */
package io.polaris.framework.nacos;

import com.alibaba.nacos.api.NacosFactory;
import com.alibaba.nacos.api.config.ConfigService;
import com.alibaba.nacos.api.config.listener.AbstractListener;
import com.alibaba.nacos.api.exception.NacosException;
import com.alibaba.nacos.spring.util.NacosUtils;

import io.polaris.core.string.Strings;
import io.polaris.framework.core.context.AppCtx;
import io.polaris.framework.core.context.env.vo.NacosDataGroupVo;

import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * Nacos配置中心客户端。
 * Creates the ConfigService and adds one property source per data group to the environment,
 * each above those added before it: shared first, then extension, then data, so data wins over
 * extension, extension over shared, and all of them over the local files. Within one list a later
 * group wins over an earlier one. A group with refresh set gets its source replaced when it
 * changes on the server.
 */
public class NacosConfigClient {
    private static final Logger log = LoggerFactory.getLogger(NacosConfigClient.class);
    private final boolean enabled;
    private final boolean bootstrap;
    /**
     * null in the disabled client, so getConfigService then returns null.
     */
    private final ConfigService configService;

    /**
     * 未启用的客户端，不连接配置中心
     */
    public NacosConfigClient() {
        this.enabled = false;
        this.bootstrap = false;
        this.configService = null;
    }

    public NacosConfigClient(Properties properties, List<NacosDataGroupVo> data, List<NacosDataGroupVo> shared, List<NacosDataGroupVo> extension) {
        // Same as the full form with bootstrap false.
        this(false, properties, data, shared, extension);
    }

    public NacosConfigClient(boolean bootstrap, Properties properties, List<NacosDataGroupVo> data, List<NacosDataGroupVo> shared, List<NacosDataGroupVo> extension) {
        this.enabled = true;
        this.bootstrap = bootstrap;
        try {
            // A failure to create the ConfigService is rethrown unchecked, so no half-built client
            // exists.
            this.configService = NacosFactory.createConfigService(properties);
        } catch (NacosException e) {
            throw new RuntimeException(e);
        }
        ConfigurableEnvironment environment = AppCtx.getConfigurableEnvironment();
        // Each call only puts sources ahead of those before it, so swapping these three calls
        // changes which group's value wins for a key defined in several.
        addPropertySources(environment, properties, shared);
        addPropertySources(environment, properties, extension);
        addPropertySources(environment, properties, data);
    }

    private void addPropertySources(ConfigurableEnvironment environment, Properties properties, List<NacosDataGroupVo> groups) {
        // A null list adds nothing.
        if (groups == null) {
            return;
        }
        for (NacosDataGroupVo group : groups) {
            String dataId = group.getDataId();
            String groupId = group.getGroup();
            String type = Strings.coalesce(group.getType(), "properties");
            // The name is built once and also captured by the listener, which uses it to find the
            // same source again.
            String name = NacosUtils.buildDefaultPropertySourceName(dataId, groupId, properties);
            String content = NacosUtils.getContent(configService, dataId, groupId);
            // The group's prefix is handed to the source along with the raw content and type, and
            // the resulting keys are logged below.
            NacosFixPrefixDefaultPropertySource propertySource = new NacosFixPrefixDefaultPropertySource(group.getPrefix(), dataId, groupId, name, content, type, group.isRefresh());
            log.info("加载Nacos配置.dataId={},group={},prefix={},refresh={},keys={}", dataId, groupId, group.getPrefix(), group.isRefresh(), propertySource.getSource().keySet());
            log.debug("Nacos配置内容.dataId={},group={},properties={}", dataId, groupId, propertySource.getSource());
            // addFirst puts this source ahead of every source added so far, including earlier
            // groups of the same list.
            environment.getPropertySources().addFirst(propertySource);
            if (group.isRefresh()) {
                try {
                    // The listener captures this group's prefix, type, name and environment, and
                    // builds a new source from each pushed content.
                    configService.addListener(dataId, groupId, new AbstractListener() {
                        @Override
                        public void receiveConfigInfo(String configInfo) {
                            // refresh is true here because only refreshing groups get a listener.
                            NacosFixPrefixDefaultPropertySource refreshed = new NacosFixPrefixDefaultPropertySource(group.getPrefix(), dataId, groupId, name, configInfo, type, true);
                            log.info("刷新Nacos配置.dataId={},group={},keys={}", dataId, groupId, refreshed.getSource().keySet());
                            log.debug("Nacos配置内容.dataId={},group={},properties={}", dataId, groupId, refreshed.getSource());
                            // MutablePropertySources.replace keeps the position of the named
                            // source, so the refreshed group keeps its precedence.
                            environment.getPropertySources().replace(name, refreshed);
                        }
                    });
                } catch (NacosException e) {
                    // A failed listener registration also ends construction with an unchecked
                    // exception.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ConfigService getConfigService() {
        return configService;
    }
}
