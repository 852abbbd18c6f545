/*
 * Starts small non-web applications with command-line properties, using one RSA key pair generated
 * per test class, and reads the results back. It checks that ENC(...) values, and names marked
 * ENC(...) under VALUE_OR_KEY, come out decrypted in the Environment, through Binder and in the
 * built data source. It checks that platform.crypto.enabled=false leaves values marked unless
 * @EnableCryptoProperties is present. It checks that a value that can't be decrypted, or a missing
 * key, stops startup with the property named in the stack trace. One case covers an application
 * whose web environment Boot replaces during startup.
 */
package io.polaris.framework.toolkit.crypto;

import io.polaris.framework.toolkit.annotation.EnableCryptoProperties;
import io.polaris.framework.toolkit.crypto.encrypt.RsaEncryptor;
import io.polaris.framework.toolkit.crypto.encrypt.RsaPrivateEncryptor;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.sql.Connection;
import java.util.Base64;
import java.util.function.Function;

import javax.sql.DataSource;

import com.zaxxer.hikari.HikariDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.ConfigurableApplicationContext;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class CryptoPropertiesTest {
    /**
     * Base64 of the X.509 encoding of the generated public key.
     */
    private static String publicKey;
    /**
     * Base64 of the PKCS#8 encoding of the generated private key.
     */
    private static String privateKey;

    /**
     * Generating a 2048-bit RSA pair is slow, so it runs once for the whole class.
     */
    @BeforeAll
    static void keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
    }

    /**
     * Each run gets the same fixed properties and no web server. The args vary the crypto settings
     * per case.
     */
    private static ConfigurableApplicationContext run(String... args) {
        return new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE)
                .properties("spring.flyway.enabled=false", "platform.app-id=crypto-test")
                .run(args);
    }

    @Test
    void encryptedPasswordIsClearWhenTheDataSourceIsBuilt() throws Exception {
        // Encrypted with the private key, so the public key set as platform.crypto.key decrypts it
        // under the default algorithm.
        String password = RsaPrivateEncryptor.INSTANCE.encrypt("s3cret", privateKey);
        try (ConfigurableApplicationContext ctx = run(
                "--platform.crypto.key=" + publicKey,
                "--spring.datasource.url=jdbc:h2:mem:crypto_ds",
                "--spring.datasource.username=sa",
                "--spring.datasource.password=ENC(" + password + ")")) {
            // The cast relies on Hikari being the pool that Boot builds.
            HikariDataSource dataSource = (HikariDataSource) ctx.getBean(DataSource.class);
            assertThat(dataSource.getPassword()).isEqualTo("s3cret");
            try (Connection connection = dataSource.getConnection()) {
                // Opening a connection shows the pool starts with the decrypted password.
                assertThat(connection.isValid(1)).isTrue();
            }
        }
    }

    @Test
    void privateKeyAndMarkedKeyName() throws Exception {
        // Encrypted with the public key; RSA_PRI below makes the private key do the decrypting.
        String secret = RsaEncryptor.INSTANCE.encrypt("clear-text", publicKey);
        try (ConfigurableApplicationContext ctx = run(
                "--platform.crypto.key=" + privateKey,
                "--platform.crypto.algorithm=RSA_PRI",
                "--platform.crypto.match-type=VALUE_OR_KEY",
                "--ENC(demo.secret)=" + secret,
                "--demo.plain=ENC(" + secret + ")",
                "--demo.other=as-is")) {
            assertThat(ctx.getEnvironment().getProperty("demo.secret")).isEqualTo("clear-text");
            // Binding reads the same decrypted value as getProperty.
            assertThat(Binder.get(ctx.getEnvironment()).bind("demo.secret", String.class).get()).isEqualTo("clear-text");
            // Under VALUE_OR_KEY a marked value is still decrypted.
            assertThat(ctx.getEnvironment().getProperty("demo.plain")).isEqualTo("clear-text");
            // An unmarked value passes through untouched.
            assertThat(ctx.getEnvironment().getProperty("demo.other")).isEqualTo("as-is");
        }
    }

    @Test
    void disabledOrUndecryptable() throws Exception {
        // Encrypted with the private key, so the public key decrypts it when decryption is on.
        String secret = RsaPrivateEncryptor.INSTANCE.encrypt("clear-text", privateKey);
        try (ConfigurableApplicationContext ctx = run(
                "--platform.crypto.enabled=false",
                "--platform.crypto.key=" + publicKey,
                "--demo.secret=ENC(" + secret + ")")) {
            // With the switch off, the marked value stays exactly as given.
            assertThat(ctx.getEnvironment().getProperty("demo.secret")).isEqualTo("ENC(" + secret + ")");
        }
        // The annotation registers the resolver whatever the switch says.
        try (ConfigurableApplicationContext ctx = new SpringApplicationBuilder(AnnotatedApp.class).web(WebApplicationType.NONE)
                .properties("spring.flyway.enabled=false", "platform.app-id=crypto-test").run(
                "--platform.crypto.enabled=false",
                "--platform.crypto.key=" + publicKey,
                "--demo.secret=ENC(" + secret + ")")) {
            assertThat(ctx.getEnvironment().getProperty("demo.secret")).isEqualTo("clear-text");
        }
        // Values marked but encrypted for another key stop the start, naming the property.
        assertThatThrownBy(() -> run("--platform.crypto.key=" + publicKey, "--demo.secret=ENC(" + secret.substring(4) + ")").close())
                .hasStackTraceContaining("demo.secret");
        // With no key configured, a marked value stops startup, and the trace names the key
        // property.
        assertThatThrownBy(() -> run("--demo.secret=ENC(" + secret + ")").close())
                .hasStackTraceContaining("platform.crypto.key");
    }

    @Test
    void nonWebApplicationWhoseEnvironmentIsReplaced() throws Exception {
        String secret = RsaPrivateEncryptor.INSTANCE.encrypt("clear-text", privateKey);
        // A second key pair whose public key doesn't match the private key used to encrypt the
        // secret.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String otherKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        // Set to none by the property, as with the web classes on the classpath, Boot replaces the
        // web environment it began with after the environment-prepared event.
        Function<String, ConfigurableApplicationContext> run = key -> new SpringApplicationBuilder(App.class).web(WebApplicationType.REACTIVE)
                .properties("spring.flyway.enabled=false", "platform.app-id=crypto-test")
                .run("--spring.main.web-application-type=none", "--platform.crypto.key=" + key, "--demo.secret=ENC(" + secret + ")");
        // Decryption must survive the environment being replaced.
        try (ConfigurableApplicationContext ctx = run.apply(publicKey)) {
            assertThat(ctx.getEnvironment().getProperty("demo.secret")).isEqualTo("clear-text");
        }
        // The mismatched key must still fail after the swap, so the check itself moved to the
        // replaced environment.
        assertThatThrownBy(() -> run.apply(otherKey).close()).hasStackTraceContaining("demo.secret");
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
        // Read while the singletons are built, so a value that can't be decrypted stops the start.
        @Value("${demo.secret:none}")
        String secret;
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @EnableCryptoProperties
    static class AnnotatedApp {
    }
}
