/*
 * The two ways a crypto match can be made: by value alone, or by value or key.
 */
package io.polaris.framework.toolkit.crypto;

public enum CryptoMatchType {
    VALUE_ONLY,
    VALUE_OR_KEY,
}
