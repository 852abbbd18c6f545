package io.polaris.framework.toolkit.crypto;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 敏感配置项加解密参数
 */
@ConfigurationProperties(
        prefix = "platform.crypto",
        ignoreUnknownFields = true
)
@Data
public class CryptoConfigurationProperties {
    /**
     * A missing value counts as enabled, as in CryptoPropertyAutoConfiguration's condition.
     */
    private boolean enabled = true;
    /**
     * RSA and RSA_PUB read the key as a public key, RSA_PRI as a private key.
     */
    private CryptoAlgorithm algorithm = CryptoAlgorithm.RSA;
    /**
     * VALUE_ONLY decrypts values written as ENC(...); VALUE_OR_KEY also takes a property whose
     * name is written as ENC(name) as the encrypted value of name.
     */
    private CryptoMatchType matchType = CryptoMatchType.VALUE_ONLY;
    /**
     * Base64 key text handed to the algorithm's encryptor.
     */
    private String key;
}
