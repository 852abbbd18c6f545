package io.polaris.framework.nacos;

import java.util.Map;

import org.springframework.core.env.MapPropertySource;

/**
 * The properties of one Nacos data group (dataId and group), already parsed by type. refresh
 * tells whether the source is replaced when the group changes on the server.
 */
public class NacosDefaultPropertySource extends MapPropertySource {
    private final String dataId;
    private final String groupId;
    private final String type;
    private final boolean refresh;

    public NacosDefaultPropertySource(String dataId, String groupId, String name, Map<String, Object> properties, String type, boolean refresh) {
        super(name, properties);
        this.dataId = dataId;
        this.groupId = groupId;
        this.type = type;
        this.refresh = refresh;
    }

    public String getDataId() {
        return dataId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getType() {
        return type;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
