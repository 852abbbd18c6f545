// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.script;

import io.polaris.core.service.Service;
import io.polaris.core.service.StatefulServiceLoader;

/** Finds script engines by name among the registered Evaluator services. */
public class ScriptEvaluators {
    /** The first Evaluator (in service order) whose @ServiceName equals the engine name, ignoring case; null if none. */
    public static Evaluator getEvaluator(String engine) {
        for (Service<Evaluator> service : StatefulServiceLoader.load(Evaluator.class).serviceLoader()) {
            if (service.getServiceName() != null && service.getServiceName().equalsIgnoreCase(engine)) {
                return service.getSingleton();
            }
        }
        return null;
    }
}
