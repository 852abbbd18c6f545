package io.polaris.framework.toolkit.crypto.encrypt;

/**
 * 加解密服务
 */
public interface Encryptor {

    /**
     * 加密
     */
    String encrypt(String value, String key) throws Exception;

    /**
     * 解密
     */
    String decrypt(String value, String key) throws Exception;
}
