/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 bytes and returns Base64
 * ciphertext. Every failure propagates as an exception to the caller.
 */
package com.telvovan.login.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class LRSAUtil {
    public static String encrypt(String key, String dataStr) throws Exception {
        byte[] keyBytes = Base64.decode(key.getBytes("UTF-8"), Base64.DEFAULT);
        byte[] data = dataStr.getBytes("UTF-8");

        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        KeyFactory fac = KeyFactory.getInstance("RSA");
        PublicKey publicKey = fac.generatePublic(spec);

        // PKCS#1 padding limits input to the key length in bytes minus 11, e.g. 245 bytes for a
        // 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] enBytes = cipher.doFinal(data);
        // Base64.DEFAULT adds line breaks to longer output.
        return Base64.encodeToString(enBytes, Base64.DEFAULT);
    }
}
