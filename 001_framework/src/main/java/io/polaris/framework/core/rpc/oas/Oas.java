/*
 * Thin helpers that turn a Java class into a swagger Schema through
 * AnnotationsUtils.resolveSchemaFromType, passing null as the third argument.
 */
package io.polaris.framework.core.rpc.oas;

import io.swagger.v3.core.util.AnnotationsUtils;
import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.Schema;

public class Oas {
    public static Schema resolveSchemaType(Class<?> schemaImplementation, Components components) {
        return AnnotationsUtils.resolveSchemaFromType(schemaImplementation, components, null);
    }

    /**
     * Calls openApi.getComponents() first, so a null openApi throws NullPointerException.
     */
    public static Schema resolveSchemaType(Class<?> schemaImplementation, OpenAPI openApi) {
        return AnnotationsUtils.resolveSchemaFromType(schemaImplementation, openApi.getComponents(), null);
    }
}
