/*
 * Checks that the @Log aspect wraps a bean in a proxy and writes log lines around its calls,
 * judged from the captured console output once the context is closed. Greeter carries three
 * settings: a SpEL text built from the first argument, a DEBUG level with an ERROR level for
 * throws, and a returning-only pointcut.
 */
package io.polaris.framework.core.log;

import io.polaris.framework.core.log.aspect.Log;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.aop.support.AopUtils;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@ExtendWith(OutputCaptureExtension.class)
class MethodLogAspectTest {

    public static class Greeter {
        /**
         * '#arg0' is evaluated against the call's arguments, so greet("Tom") gives the text "greet
         * Tom".
         */
        @Log(evalType = Log.EvalType.SPEL, module = "demo", value = "'greet ' + #arg0")
        public String greet(String name) {
            if ("bad".equals(name)) {
                throw new IllegalStateException("bad name");
            }
            return "hello " + name;
        }

        @Log(level = Log.Level.DEBUG, errorLevel = Log.Level.ERROR, module = "quiet")
        public void quiet() {
            throw new IllegalStateException("quiet failure");
        }

        @Log(module = "returning", pointcut = Log.Pointcut.RETURNING)
        public void returningOnly() {
            throw new IllegalStateException("returning-only failure");
        }
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
        @Bean
        Greeter greeter() {
            // Declared as a bean so the aspect can wrap it; the test fetches it from the context
            // to get the proxy.
            return new Greeter();
        }
    }

    @Test
    void logMethodLogsBeforeAfterAndOnThrowWithItsSpelText(CapturedOutput output) {
        try (ConfigurableApplicationContext ctx = new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE)
                .run("--platform.app-id=log-test")) {
            Greeter greeter = ctx.getBean(Greeter.class);
            // Without a proxy no log lines would be written, and the output checks below would
            // fail for that reason instead.
            assertTrue(AopUtils.isAopProxy(greeter));
            assertEquals("hello Tom", greeter.greet("Tom"));
            assertThrows(IllegalStateException.class, () -> greeter.greet("bad"));
            // DEBUG is off for the logger, yet the throw is logged at the error level
            assertThrows(IllegalStateException.class, greeter::quiet);
            // only the returning pointcut is asked for, so the throw is not logged
            assertThrows(IllegalStateException.class, greeter::returningOnly);
        }
        // The quiet module's entry line would contain |quiet|, so its absence shows the DEBUG
        // lines were dropped. The pattern ties the throw line to the ERROR level.
        assertThat(output.getOut()).doesNotContain("|quiet|").doesNotContain("returning-only failure")
                .containsPattern("ERROR .*Throws:java.lang.IllegalStateException: quiet failure");
        // For the SpEL method, the Exec line has the form |module|text and is followed by Method
        // and Result on return, or by Throws on a throw.
        assertThat(output.getOut())
                .contains("Exec:|demo|greet Tom")
                .contains("Method: greet(")
                .contains("Result:hello Tom")
                .contains("Exec:|demo|greet bad")
                .contains("Throws:java.lang.IllegalStateException: bad name");
    }
}
