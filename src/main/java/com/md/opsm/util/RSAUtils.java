/*
 * Decrypts hex ciphertext made of RSA blocks, each decrypted separately with PKCS#1 padding, and
 * joins the plain pieces into one UTF-8 string.
 */
package com.md.opsm.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /**
     * data is hex, encrypted block by block with the public key; privateKey is Base64 PKCS#8.
     */
    public static String decryptByPrivateKeyForLongStr(String data, String privateKey) throws Exception {
        RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] in = AESUtils.fromHex(data);
        // The block size is the modulus length in bytes, rounded up: a 2048-bit key gives
        // (2048+7)/8 = 256, so 512 input bytes decrypt as two blocks.
        int block = (key.getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) {
            out.write(cipher.doFinal(in, i, Math.min(block, in.length - i)));
        }
        // Bytes are joined before decoding, so a character split across two blocks still decodes
        // whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
