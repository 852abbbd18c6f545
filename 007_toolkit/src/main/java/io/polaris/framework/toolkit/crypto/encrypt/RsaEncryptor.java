package io.polaris.framework.toolkit.crypto.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA with a public key: the key is the Base64 text of an X.509 encoded public key, the cipher
 * text is Base64. Decrypts what was encrypted with the matching private key. One RSA block, so a
 * value is at most the key size in bytes less 11 (245 bytes for a 2048-bit key).
 */
public class RsaEncryptor implements Encryptor {
    public static final RsaEncryptor INSTANCE = new RsaEncryptor();
    protected static final String ALGORITHM = "RSA";

    @Override
    public String encrypt(String value, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, toKey(key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public String decrypt(String value, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, toKey(key));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    protected Key toKey(String key) throws Exception {
        return KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
    }
}
