/*
 * Checks LUtils' mobile and ID-card validation, LMD5Util's salted and repeated hashing, and the
 * RSA encryption in LUtils.getEncryptPassword, each test calling the utilities directly with fixed
 * inputs. The Robolectric runner is needed because the password test encodes and decodes with
 * android.util.Base64; the tests share no state.
 */
package com.telvovan.login.utils;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login SDK's input, hashing and password-encryption rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {

    @Test
    public void mobileNeedsElevenDigitsWithAKnownPrefix() {
        assertTrue(LUtils.isMobile("13912345678"));
        assertTrue(LUtils.isMobile("19912345678"));
        // Only the third digit differs from the accepted numbers, so 129 is rejected as a prefix
        // while 139 and 199 pass.
        assertFalse(LUtils.isMobile("12912345678"));
        assertFalse(LUtils.isMobile("1391234567"));
        assertFalse(LUtils.isMobile(null));
    }

    @Test
    public void idCardTakesFifteenOrEighteenCharactersWithValidMonthAndDay() {
        // The 15-character form carries a two-digit year (491231), and the 18-character form may
        // end in X.
        assertTrue(LUtils.isIDCard("110105491231002"));
        assertTrue(LUtils.isIDCard("11010519491231002X"));
        // Each rejected number changes one field of the accepted one: month 13 here, day 32 next,
        // and a leading 0 last.
        assertFalse(LUtils.isIDCard("11010519491331002X"));
        assertFalse(LUtils.isIDCard("11010519491232002X"));
        assertFalse(LUtils.isIDCard("01010519491231002X"));
    }

    @Test
    public void md5IsUppercaseHexOfTextWithSaltAppended() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", LMD5Util.md5("abc"));
        assertEquals(LMD5Util.md5("abc"), LMD5Util.md5("ab", "c"));
        // Empty input gives an empty string, not a digest of nothing.
        assertEquals("", LMD5Util.md5(""));
    }

    @Test
    public void repeatedMd5HashesThePreviousHex() {
        assertEquals(LMD5Util.md5(LMD5Util.md5("abc")), LMD5Util.md5("abc", 2));
        // Zero rounds hand the text back unhashed.
        assertEquals("abc", LMD5Util.md5("abc", 0));
    }

    @Test
    public void passwordIsEncryptedWithTheServersPublicKey() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        // The SDK receives the key as Base64 of the X.509 encoding, the same form a server would
        // send.
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        String sent = LUtils.getEncryptPassword(publicKey, "secret123");

        // Decryption succeeds only if the SDK encrypted with PKCS#1 v1.5 padding under the
        // matching public key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] plain = cipher.doFinal(Base64.decode(sent, Base64.DEFAULT));
        assertEquals("secret123", new String(plain, StandardCharsets.UTF_8));
        // A key that cannot be parsed makes the method return null rather than throw.
        assertNull(LUtils.getEncryptPassword("not-a-key", "secret123"));
    }
}
