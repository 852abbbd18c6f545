/*
 * Starts the example Spring Boot application through the platform's AppBoot launcher.
 */
package io.polaris.example;

import io.polaris.framework.core.boot.AppBoot;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class ExampleApplication {

	public static void main(String[] args) {
		AppBoot.run(ExampleApplication.class, args);
	}
}
