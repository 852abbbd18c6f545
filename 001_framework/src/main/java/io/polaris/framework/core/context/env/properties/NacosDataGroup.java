/*
 * Bound settings for one Nacos configuration entry, with refresh off by default.
 * toNacosDataGroupVo copies every field into a new value object, so later changes to either object
 * do not affect the other.
 */
package io.polaris.framework.core.context.env.properties;

import io.polaris.framework.core.context.env.vo.NacosDataGroupVo;
import lombok.Data;

/**
 * Nacos配置数据项
 */
@Data
public class NacosDataGroup {
    /**
     * 配置标识
     */
    private String dataId;
    /**
     * 配置分组
     */
    private String group;
    /**
     * 配置格式，如 properties、yaml
     */
    private String type;
    /**
     * 属性名前缀
     */
    private String prefix;
    /**
     * 是否监听变更刷新
     */
    private boolean refresh = false;

    public NacosDataGroupVo toNacosDataGroupVo() {
        NacosDataGroupVo vo = new NacosDataGroupVo();
        vo.setDataId(dataId);
        vo.setGroup(group);
        vo.setType(type);
        vo.setPrefix(prefix);
        vo.setRefresh(refresh);
        return vo;
    }
}
