package io.polaris.framework.core.context.env.spi;

import java.util.Map;

import org.springframework.core.env.Environment;

/**
 * IConfigCenterPropertySourceReader
 * description: 获取配置中心属性
 */

public interface IConfigCenterPropertySourceReader {

    /**
     * readRemote
     * description: 从远程配置中心读取
     */
    Map<String, Object> readRemote(Environment environment);

    /**
     * readCommon
     * description: 获取通用配置中心属性
     */
    Map<String, Object> readCommon(Environment environment);

}
