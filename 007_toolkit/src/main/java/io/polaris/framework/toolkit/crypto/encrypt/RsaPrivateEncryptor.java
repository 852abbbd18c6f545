package io.polaris.framework.toolkit.crypto.encrypt;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * RSA with a private key: the key is the Base64 text of a PKCS#8 encoded private key. Decrypts
 * what was encrypted with the matching public key.
 */
public class RsaPrivateEncryptor extends RsaEncryptor {
    public static final RsaPrivateEncryptor INSTANCE = new RsaPrivateEncryptor();

    @Override
    protected Key toKey(String key) throws Exception {
        return KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
    }
}
