/*
 * Starts a non-web Spring Boot context for RPC tests, with the app id fixed to rpc-test and
 * io.polaris.fixture.rpc as the platform base package.
 */
package io.polaris.framework.core.rpc;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Starts the platform with the fixture package as its base package.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
public class RpcTestApp {

    static ConfigurableApplicationContext start(String... args) {
        String[] all = new String[args.length + 2];
        all[0] = "--platform.app-id=rpc-test";
        all[1] = "--platform.base-packages=io.polaris.fixture.rpc";
        // Caller arguments are copied in after the two fixed options; when none are given, only
        // those two are passed.
        System.arraycopy(args, 0, all, 2, args.length);
        return new SpringApplicationBuilder(RpcTestApp.class).web(WebApplicationType.NONE).run(all);
    }
}
