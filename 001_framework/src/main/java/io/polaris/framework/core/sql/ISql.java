/*
 * Anything that supplies SQL text; Sessions accepts it as a permission parameter value.
 */
package io.polaris.framework.core.sql;

public interface ISql {
    String getSql();
}
