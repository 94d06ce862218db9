/*
 * Decrypts hex-encoded AES-CBC ciphertext back into a string; RSAUtils reuses fromHex for its own
 * hex input.
 */
package com.md.opsm.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /**
     * data is hex; AES/CBC/PKCS5Padding with the UTF-8 bytes of key and iv.
     */
    public static String decrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The byte count of the key sets the AES size, so it must be 16, 24 or 32 bytes, and the
        // iv must be 16 bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(fromHex(data)), StandardCharsets.UTF_8);
    }

    static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Each pair of hex digits becomes one byte, e.g. "0aff" gives 0x0a then 0xff; either
            // letter case is accepted.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
