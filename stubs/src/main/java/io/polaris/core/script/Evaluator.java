// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.script;

import java.util.Map;

/**
 * A script engine, registered in META-INF/services under this interface and named by
 * @ServiceName.
 */
public interface Evaluator {
    Object eval(String scriptContent, Object input, Object output, Map<String, Object> mergeBindings) throws ScriptEvalException;
}
