/*
 * Evaluates OGNL expressions through OgnlUtils on a bean and on a map, with and without conversion
 * to a target type. It also evaluates SpEL expressions, both through SpringExpressions and through
 * the script evaluator registered as spel.
 */
package io.polaris.framework.test.ognl;

import io.polaris.core.script.ScriptEvaluators;
import io.polaris.framework.core.context.base.SpringExpressions;
import io.polaris.framework.core.ognl.OgnlUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ognl.OgnlException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class OgnlAndSpelTest {

    /**
     * A private nested class with public getters; the OGNL reads go through those getters.
     */
    private static class Person {
        private final String name;
        private final int age;

        Person(String name, int age) {
            this.name = name;
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public int getAge() {
            return age;
        }
    }

    @Test
    void ognlReadsBeansAndMapsAndConverts() throws Exception {
        Person person = new Person("Ann", 30);
        assertEquals("Ann", OgnlUtils.getValue("name", person));
        assertEquals(Integer.valueOf(31), OgnlUtils.getValue("age + 1", person));
        Map<String, Object> map = new HashMap<>();
        map.put("count", "12");
        // The map holds the string 12, which the Integer target type converts; in the same way,
        // age 30 is read back as the string 30.
        assertEquals(Integer.valueOf(12), OgnlUtils.getValue("count", map, Integer.class));
        assertEquals("30", OgnlUtils.getValue("age", person, String.class));
        // An unknown property throws OgnlException rather than returning null.
        assertThrows(OgnlException.class, () -> OgnlUtils.getValue("noSuchProperty", person));
    }

    @Test
    void spelEvaluatesDirectlyAndThroughTheSpelEvaluator() throws Exception {
        assertEquals(Integer.valueOf(3), SpringExpressions.eval("#a + 2", Collections.singletonMap("a", 1)));
        Map<String, Object> output = new LinkedHashMap<>();
        // The input map is reached as #input, and the result, 4 times 2, is both returned and put
        // into the output map under result.
        Object rs = ScriptEvaluators.getEvaluator("spel").eval("#input['x'] * 2", Collections.singletonMap("x", 4), output, null);
        assertEquals(8, rs);
        assertEquals(8, output.get("result"));
    }
}
