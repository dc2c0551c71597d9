/*
 * Each call builds a new Cipher from the key, so nothing is shared between calls or threads.
 * decrypt must get a key whose first 16 UTF-8 bytes match those encrypt used.
 */
package com.dranevex.xzbx.utils.common;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the UTF-8 bytes of the key padded to 16 bytes; the cipher text
 * travels as Base64. Stored login data and the request's data fields go through it. A null or
 * empty text is returned as it is.
 */
public class CryptoUtil {

    public static String encrypt(String text, String key) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        byte[] out = doFinal(cipher(Cipher.ENCRYPT_MODE, key), text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String text, String key) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Bad Base64, and a padding check that fails as with a wrong key or damaged text, both
        // surface as IllegalArgumentException.
        byte[] out = doFinal(cipher(Cipher.DECRYPT_MODE, key), Base64.getDecoder().decode(text));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static byte[] doFinal(Cipher cipher, byte[] input) {
        try {
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Cipher cipher(int mode, String key) {
        // copyOf cuts longer keys to 16 bytes and pads shorter ones with zeros, which gives
        // AES-128. A 20-character ASCII key uses only its first 16 characters.
        byte[] keyBytes = Arrays.copyOf((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), 16);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
