/*
 * Evaluates a Spring expression against a variable map built from the call's input, output and
 * bindings. When the caller supplies an output map, the value is also recorded there under
 * "result". The class is registered as the "spel" evaluator service.
 */
package io.polaris.framework.core.script;

import io.polaris.core.script.Evaluator;
import io.polaris.core.script.ScriptEvalException;
import io.polaris.core.service.ServiceName;
import io.polaris.core.service.ServiceOrder;
import io.polaris.framework.core.context.base.SpringExpressions;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@ServiceOrder(0)
@ServiceName(SpelEvaluator.ENGINE_NAME)
public class SpelEvaluator implements Evaluator {
    public static final String ENGINE_NAME = "spel";

    @Override
    public Object eval(String scriptContent, Object input, Object output, Map<String, Object> mergeBindings) throws ScriptEvalException {
        // The reserved names go in first, so a binding or input entry with the same name, such as
        // "input", replaces them.
        Map<String, Object> variables = new HashMap<>();
        variables.put("bindings", mergeBindings);
        variables.put("input", input);
        if (output == null) {
            variables.put("output", new LinkedHashMap<>());
        } else {
            variables.put("output", output);
        }
        if (mergeBindings != null) {
            variables.putAll(mergeBindings);
        } else if (input instanceof Map) {
            variables.putAll((Map<? extends String, ?>) input);
        }
        Object rs = SpringExpressions.eval(scriptContent, variables);
        // A null output gets a fresh map for the expression to use, but that map is not kept, so
        // nothing is recorded. putIfAbsent leaves any "result" the expression already wrote
        // untouched.
        if (output instanceof Map) {
            ((Map<String, Object>) output).putIfAbsent("result", rs);
        }
        return rs;
    }
}
