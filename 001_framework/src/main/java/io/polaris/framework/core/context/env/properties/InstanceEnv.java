/*
 * Holds the instance group, uid and environment, first read from the INSTANCE_GROUP, INSTANCE_UID
 * and INSTANCE_ENV environment variables at construction. formatPropertiesEnv refills any that
 * have become blank.
 */
package io.polaris.framework.core.context.env.properties;

import io.polaris.core.string.Strings;
import lombok.Data;

/**
 * with environment variables INSTANCE_GROUP and INSTANCE_UID,INSTANCE_ENV
 */
@Data
public class InstanceEnv implements CompatibleProperties {

    private String instanceGroup;
    private String instanceUid;
    private String instanceEnv;

    public InstanceEnv() {
        instanceGroup = System.getenv("INSTANCE_GROUP");
        instanceUid = System.getenv("INSTANCE_UID");
        instanceEnv = System.getenv("INSTANCE_ENV");
    }

    /**
     * Only blank fields are refilled from the environment. The group alone falls back to appId, so
     * it ends non-blank whenever appId is.
     */
    public void formatPropertiesEnv(String appId) {
        if (!Strings.isNotBlank(instanceGroup)) {

            instanceGroup = System.getenv("INSTANCE_GROUP");

            if (!Strings.isNotBlank(instanceGroup)) {
                instanceGroup = appId;
            }
        }
        if (!Strings.isNotBlank(instanceUid)) {

            instanceUid = System.getenv("INSTANCE_UID");
        }
        if (!Strings.isNotBlank(instanceEnv)) {
            instanceEnv = System.getenv("INSTANCE_ENV");
        }

    }
}
