/*
 * Registers property-prefix mappings on the PlatformAlternativeProperties instance while the
 * environment is being prepared, before configuration binding happens. Two prefixes get a plain
 * alias under the unprefixed library names. Six platform prefixes, covering flyway, crypto,
 * elasticjob, dynamic datasource, pagehelper and transaction, are each given two alternatives, one
 * under platform.toolkit. and one under spring.toolkit.
 */
package io.polaris.framework.toolkit.autoconfigure;

import io.polaris.framework.core.context.env.PlatformAlternativeProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.env.ConfigurableEnvironment;

public class ToolkitEnvironmentPostProcessor implements EnvironmentPostProcessor {
    private static final Logger log = LoggerFactory.getLogger(ToolkitEnvironmentPostProcessor.class);

    @Override
    public void postProcessEnvironment(final ConfigurableEnvironment environment, final SpringApplication application) {
        // Printed to standard output because at this stage Spring Boot has not yet initialized the
        // logging system.
        System.out.println("****** environment post processor ...");
        PlatformAlternativeProperties properties = PlatformAlternativeProperties.instance();
        // Every prefix here ends with a dot; keep that form when adding mappings so all entries
        // stay consistent.
        properties.aliasPrefix("platform.pagehelper.", "pagehelper.");
        properties.aliasPrefix("platform.mybatis.", "mybatis.");
        properties.alternatePrefix("platform.flyway.", "platform.toolkit.flyway.", "spring.toolkit.flyway.");
        properties.alternatePrefix("platform.crypto.", "platform.toolkit.crypto.", "spring.toolkit.crypto.");
        properties.alternatePrefix("platform.elasticjob.", "platform.toolkit.elasticjob.", "spring.toolkit.elasticjob.");
        properties.alternatePrefix("platform.dynamic.datasource.", "platform.toolkit.dynamic.datasource.", "spring.toolkit.dynamic.datasource.");
        properties.alternatePrefix("platform.dynamic.pagehelper.", "platform.toolkit.dynamic.pagehelper.", "spring.toolkit.dynamic.pagehelper.");
        properties.alternatePrefix("platform.dynamic.transaction.", "platform.toolkit.dynamic.transaction.", "spring.toolkit.dynamic.transaction.");
    }
}
