/*
 * Plain value holder with the same fields as NacosDataGroup, filled by its toNacosDataGroupVo;
 * refresh defaults to false.
 */
package io.polaris.framework.core.context.env.vo;

import lombok.Data;

/**
 * <p>NacosDataGroupVo class.</p>
 *
 */
@Data
public class NacosDataGroupVo {
    private String dataId;
    private String group;
    private String type;
    private String prefix;
    private boolean refresh = false;
}
