/*
 * Encrypts beans as JSON and decrypts text back into beans with AES. Every call builds a new
 * Cipher from the key string, so the shared instance holds only its Gson. The key string is hashed
 * to 16 bytes on each call, so a string of any length gives an AES-128 key. Encryption and
 * decryption agree as long as both sides hash the same string.
 */
package com.telvovan.zalbelor.utils;

import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the payloads of the server's "crypt" endpoints: AES/ECB/PKCS5Padding, the 128-bit key
 * being the MD5 digest of the key the app stored at login (the same stored value is also used as
 * an RSA public key, so it is not itself an AES key), the cipher text Base64. The plain text is
 * JSON.
 */
public class AESOperator {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final AESOperator INSTANCE = new AESOperator();

    private final Gson mGson = new Gson();

    private AESOperator() {
    }

    public static AESOperator getInstance() {
        return INSTANCE;
    }

    /**
     * Decrypts the Base64 cipher text and reads the JSON in it as a clazz.
     *
     * @throws IllegalStateException if the text cannot be decrypted with this key
     */
    public <T> T decryptToBean(String key, String cipherText, Class<T> clazz) {
        // Only decryption errors become IllegalStateException; JSON that does not fit clazz fails
        // in Gson with Gson's own exception.
        return mGson.fromJson(decryptText(key, cipherText), clazz);
    }

    public <T> T decrypt(String key, String cipherText, Class<T> clazz) {
        return decryptToBean(key, cipherText, clazz);
    }

    /**
     * Writes the bean as JSON and encrypts it, giving Base64 text.
     */
    public String encryptJson(String key, Object bean) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            // PKCS5 pads to whole 16-byte blocks: a 20-byte JSON gives 32 bytes, which is 44
            // Base64 characters written on one line.
            byte[] encrypted = cipher.doFinal(mGson.toJson(bean).getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    private static SecretKeySpec keySpec(String key) throws Exception {
        // An MD5 digest is 16 bytes, so the key is always AES-128 whatever the length of key.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8)), "AES");
    }

    private String decryptText(String key, String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            // Base64 DEFAULT decoding also accepts wrapped text. Bad Base64, a wrong key or a
            // corrupt pad all end in the catch below.
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("AES decryption failed", e);
        }
    }
}
