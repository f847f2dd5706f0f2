// Stand-in for the app's server: its keys and ciphers. It makes its own RSA key pair at start,
// hands out the public key (KeysBean.cryptKey) and decrypts the passwords the app encrypts with
// it (RetrofitUtils.encryptByPublicKey); it encrypts "crypt" payloads the way the app's
// AESOperator decrypts them; and it draws image codes.
package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

final class Crypto {

    private final KeyPair keys;
    private final String publicKey;

    Crypto() {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            keys = gen.generateKeyPair();
            publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key as the app reads it: Base64 of the X.509 encoding. */
    String publicKey() {
        return publicKey;
    }

    /** Decrypts Base64 (the app's may hold line breaks) of RSA/ECB/PKCS1Padding; null if it can't. */
    String decrypt(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(cipherText));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app's AESOperator: AES/ECB/PKCS5Padding, key = the MD5 digest of the key the app
     * stored at login, Base64 text.
     */
    static String aesEncrypt(String key, String json) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(java.security.MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** The code drawn as a PNG, Base64 (VerifyCodeBean.img). */
    static String imageOf(String code) throws Exception {
        return Base64.getEncoder().encodeToString(png(code));
    }

    /** The code drawn as a PNG picture. */
    static byte[] png(String code) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 18, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
