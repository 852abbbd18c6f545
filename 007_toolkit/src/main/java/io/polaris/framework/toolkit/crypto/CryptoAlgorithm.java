/*
 * Maps each crypto algorithm name to the single Encryptor instance that carries it out; callers
 * pick a constant and call getEncryptor.
 */
package io.polaris.framework.toolkit.crypto;

import io.polaris.framework.toolkit.crypto.encrypt.Encryptor;
import io.polaris.framework.toolkit.crypto.encrypt.RsaEncryptor;
import io.polaris.framework.toolkit.crypto.encrypt.RsaPrivateEncryptor;

public enum CryptoAlgorithm {
    RSA(RsaEncryptor.INSTANCE),
    /**
     * RSA and RSA_PUB share one RsaEncryptor instance, so the two names behave identically.
     */
    RSA_PUB(RsaEncryptor.INSTANCE),
    RSA_PRI(RsaPrivateEncryptor.INSTANCE);

    private Encryptor encryptor;

    CryptoAlgorithm(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    public Encryptor getEncryptor() {
        return encryptor;
    }
}
