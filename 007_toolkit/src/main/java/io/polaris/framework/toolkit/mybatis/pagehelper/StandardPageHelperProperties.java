package io.polaris.framework.toolkit.mybatis.pagehelper;

import io.polaris.core.string.Strings;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(
        prefix = "platform.pagehelper",
        ignoreUnknownFields = true
)
public class StandardPageHelperProperties {
    /**
     * PageHelper's dialect alias (mysql, oracle, h2, ...) or an AbstractHelperDialect class name.
     */
    private String dialect;
    private PageHelperProperties properties = new PageHelperProperties();

    public String getDialect() {
        return dialect;
    }

    public void setDialect(final String dialect) {
        this.dialect = dialect;
    }

    /**
     * A set dialect is handed on as PageHelper's helperDialect.
     */
    public PageHelperProperties getProperties() {
        if (Strings.isNotBlank(dialect)) {
            properties.setProperty("helperDialect", dialect);
        }
        return properties;
    }

    public void setProperties(final PageHelperProperties properties) {
        this.properties = properties;
    }
}
