/*
 * Grayscale release switch, off by default, with the current gray environment name.
 */
package io.polaris.framework.core.context.env.properties;

import lombok.Data;

@Data
public class Gray {

    /**
     * 是否开启灰度功能，默认关闭
     */
    private boolean enabled = false;
    /**
     * 当前灰度环境
     */
    private String env = "default";

}
