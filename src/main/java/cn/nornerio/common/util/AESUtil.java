/*
 * Encrypts and decrypts UTF-8 text with AES. Both directions share one helper, which derives the
 * key by hashing the key text with SHA-256 and keeping the first 16 bytes. Ciphertext is carried
 * as standard Base64, so decrypt accepts only what encrypt produced with the same key text.
 */
package cn.nornerio.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：128 位密钥取自密钥文本 SHA-256 摘要的前 16 字节，密文为 Base64
 */
public class AESUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String plain, String key) {
        byte[] encrypted = doFinal(Cipher.ENCRYPT_MODE, key, plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    public static String decrypt(String cipher, String key) {
        byte[] decrypted = doFinal(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(cipher));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static byte[] doFinal(int mode, String key, byte[] input) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Cutting the 32-byte digest down to 16 bytes selects AES-128, so key text of any
            // length yields a valid key.
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // rethrow always throws, so the null return is never reached and the checked exception
            // propagates unwrapped.
            ExceptionUtil.rethrow(e);
            return null;
        }
    }
}
