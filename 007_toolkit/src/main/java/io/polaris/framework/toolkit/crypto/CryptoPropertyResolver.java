package io.polaris.framework.toolkit.crypto;

import io.polaris.core.string.Strings;

/**
 * Decrypts marked configuration values with the configured algorithm and key.
 */
public class CryptoPropertyResolver {
    public static final String PREFIX = "ENC(";
    public static final String SUFFIX = ")";

    private final CryptoConfigurationProperties properties;

    public CryptoPropertyResolver(CryptoConfigurationProperties properties) {
        this.properties = properties;
    }

    public CryptoConfigurationProperties getProperties() {
        return properties;
    }

    /**
     * True for text written as ENC(...).
     */
    public boolean isMarked(String text) {
        return text != null && text.startsWith(PREFIX) && text.endsWith(SUFFIX);
    }

    public String unmark(String text) {
        return text.substring(PREFIX.length(), text.length() - SUFFIX.length());
    }

    public boolean isMatchKey() {
        return properties.getMatchType() == CryptoMatchType.VALUE_OR_KEY;
    }

    /**
     * The name under which a property may hold the encrypted value of the given name, or null
     * when the match type reads values only.
     */
    public String getMarkedName(String name) {
        return isMatchKey() ? PREFIX + name + SUFFIX : null;
    }

    /**
     * A value written as ENC(...) is decrypted; any other value is returned as is.
     */
    public Object resolve(String name, Object value) {
        if (value instanceof String && isMarked((String) value)) {
            return decrypt(name, unmark((String) value));
        }
        return value;
    }

    /**
     * Decrypts the given cipher text of the named property. A missing key or a failed decryption
     * is an error naming the property, never a silent pass-through of the cipher text.
     */
    public String decrypt(String name, String cipherText) {
        if (Strings.isBlank(properties.getKey())) {
            throw new IllegalStateException("No key set at platform.crypto.key to decrypt property " + name);
        }
        try {
            return properties.getAlgorithm().getEncryptor().decrypt(cipherText.trim(), properties.getKey());
        } catch (Exception e) {
            throw new IllegalStateException("Failed to decrypt property " + name, e);
        }
    }
}
