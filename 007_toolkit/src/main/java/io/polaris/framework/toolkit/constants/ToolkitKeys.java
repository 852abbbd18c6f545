/*
 * Property-key constants for the toolkit's configuration groups, each under the "platform."
 * prefix, plus two nested groups holding alternative prefixes for the same groups. Each group
 * offers a bare key and a "_DOT" form ending in a dot, so appending a property name yields a full
 * key: CRYPTO_DOT + "enabled" equals CRYPTO_ENABLED.
 */
package io.polaris.framework.toolkit.constants;

public interface ToolkitKeys {
    String FLYWAY = "platform.flyway";
    String FLYWAY_DOT = "platform.flyway.";
    String CRYPTO = "platform.crypto";
    String CRYPTO_DOT = "platform.crypto.";
    String CRYPTO_ENABLED = "platform.crypto.enabled";
    String MYBATIS = "platform.mybatis";
    String MYBATIS_DOT = "platform.mybatis.";
    String PAGEHELPER = "platform.pagehelper";
    String PAGEHELPER_DOT = "platform.pagehelper.";
    String ELASTICJOB = "platform.elasticjob";
    String ELASTICJOB_DOT = "platform.elasticjob.";
    String DYNAMIC_DATASOURCE = "platform.dynamic.datasource";
    String DYNAMIC_DATASOURCE_DOT = "platform.dynamic.datasource.";
    String DYNAMIC_DATASOURCE_ENABLED = "platform.dynamic.datasource.enabled";
    String DYNAMIC_PAGEHELPER = "platform.dynamic.pagehelper";
    String DYNAMIC_PAGEHELPER_DOT = "platform.dynamic.pagehelper.";
    String DYNAMIC_TRANSACTION = "platform.dynamic.transaction";
    String DYNAMIC_TRANSACTION_DOT = "platform.dynamic.transaction.";
    String DYNAMIC_TRANSACTION_ENABLED = "platform.dynamic.transaction.enabled";

    /**
     * Alternative prefixes: mybatis and pagehelper use bare top-level names, and the other groups
     * sit under "platform.toolkit." instead of "platform.".
     */
    interface Old {
        String MYBATIS_DOT = "mybatis.";
        String PAGEHELPER_DOT = "pagehelper.";
        String FLYWAY_DOT = "platform.toolkit.flyway.";
        String CRYPTO_DOT = "platform.toolkit.crypto.";
        String ELASTICJOB_DOT = "platform.toolkit.elasticjob.";
        String DYNAMIC_DATASOURCE_DOT = "platform.toolkit.dynamic.datasource.";
        String DYNAMIC_PAGEHELPER_DOT = "platform.toolkit.dynamic.pagehelper.";
        String DYNAMIC_TRANSACTION_DOT = "platform.toolkit.dynamic.transaction.";
    }

    /**
     * A second set of alternative prefixes under "spring.toolkit.", covering six groups and no
     * mybatis or pagehelper entry.
     */
    interface Old2 {
        String FLYWAY_DOT = "spring.toolkit.flyway.";
        String CRYPTO_DOT = "spring.toolkit.crypto.";
        String ELASTICJOB_DOT = "spring.toolkit.elasticjob.";
        String DYNAMIC_DATASOURCE_DOT = "spring.toolkit.dynamic.datasource.";
        String DYNAMIC_PAGEHELPER_DOT = "spring.toolkit.dynamic.pagehelper.";
        String DYNAMIC_TRANSACTION_DOT = "spring.toolkit.dynamic.transaction.";
    }
}
