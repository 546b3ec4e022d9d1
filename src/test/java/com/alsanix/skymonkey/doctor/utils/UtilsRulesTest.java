/*
 * Tests the fixed rules of the project utilities: RSA encryption of passwords in blocks, ID card
 * validation, Luhn checking of bank card numbers, reading GMT time strings, and two-decimal amount
 * formatting. Only the encryption test uses key files: it takes the public key from the app assets
 * and decrypts with the matching private key from the test resources. Every value is checked
 * against a fixed expected answer, so each case also serves as a worked example of its rule.
 */
package com.alsanix.skymonkey.doctor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsanix.skymonkey.doctor.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/** The rules of the project's utilities that the login, identity, bank-card and wallet jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshBackend();
    }

    @Test
    public void passwordsAreEncryptedForTheBackendsKeyInBlocks() throws Exception {
        String publicKey = FileUtil.loadPublicKey(FileUtil.openAsset("rsa_public_key_two_java.pem"));
        // Each repeat is 16 UTF-8 bytes (two 3-byte characters plus ten ASCII), so 20 repeats make
        // 320 bytes. That is far more than the 117 bytes PKCS#1 v1.5 padding leaves in one
        // 128-byte block, so the text must span several blocks.
        String longText = "密码Passw0rd1-".repeat(20);
        assertEquals("Passw0rd1", decrypt(RSAUtils.encryptChunked("Passw0rd1", publicKey)));
        assertEquals(longText, decrypt(RSAUtils.encryptChunked(longText, publicKey)));
    }

    @Test
    public void idCardNeedsItsCheckCharacterAndARealBirthDate() {
        // The final X stands for a check value of 10 and must be accepted in upper or lower case.
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002X"));
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002x"));
        assertTrue(IdCardUtils.isValidIdCard("110101198001011232"));
        // The body is the same as the valid number above and only the last digit differs, so only
        // the check digit is wrong.
        assertFalse("check digit", IdCardUtils.isValidIdCard("110101198001011234"));
        // A birth date that does not exist must fail even when the rest of the number is well
        // formed.
        assertFalse("30 February", IdCardUtils.isValidIdCard("110101198002301230"));
        assertFalse("no such province", IdCardUtils.isValidIdCard("990101198001011232"));
    }

    @Test
    public void bankCardNeedsItsLuhnCheckDigit() {
        // Luhn over the 15-digit body: every second digit is doubled, starting from the rightmost,
        // and two-digit results are reduced to their digit sum. The total is 22, and (10 − 22 %
        // 10) % 10 = 8.
        assertEquals('8', BankCardCheckUtil.calculateCheckDigit("621483010000000"));
        assertTrue(BankCardCheckUtil.isValid("6214830100000008"));
        assertFalse(BankCardCheckUtil.isValid("6214830100000003"));
        // The check rejects numbers that are too short, whatever their digits.
        assertFalse("too short", BankCardCheckUtil.isValid("62148301003"));
        // Input that is not all digits yields 'N' instead of throwing.
        assertEquals('N', BankCardCheckUtil.calculateCheckDigit("6214a"));
    }

    @Test
    public void aGmtTimeTheLocaleCannotParseStillShowsItsClock() {
        // The string uses Chinese day and month names, which a default-locale parse rejects, yet
        // the clock part must still come out as hours and minutes.
        assertEquals("11:40", DateUtil.formatGmtTime("星期二 十一月 27 11:40:05 GMT+08:00 2018"));
    }

    @Test
    public void amountsShowTwoDecimalsRoundedHalfUp() {
        // Rounding half-up turns 12.345 into 12.35, where half-even would give 12.34.
        assertEquals("12.35", ArithmeticUtils.formatAmount(new BigDecimal("12.345")));
        assertEquals("5.00", ArithmeticUtils.format(new BigDecimal("5")));
        // 1E+3 must print in plain notation with two decimals.
        assertEquals("1000.00", ArithmeticUtils.formatAmount(new BigDecimal("1E+3")));
    }

    /** Decrypts 128-byte blocks with the private half the backend stand-in holds. */
    private static String decrypt(String base64) throws Exception {
        String pem;
        try (InputStream in = UtilsRulesTest.class.getResourceAsStream("/backend/rsa_private_key.pem")) {
            // Strips the PEM armour lines and all whitespace, which leaves only the base64 of the
            // PKCS#8 key.
            pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----|\\s", "");
        }
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = Base64.getMimeDecoder().decode(base64);
        // Each ciphertext block is as long as the modulus of a 1024-bit key, so the decoded length
        // must be a whole number of 128-byte blocks.
        assertEquals(0, data.length % 128);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Blocks are decrypted one at a time and their bytes joined before UTF-8 decoding, so a
        // character split across two blocks still decodes whole.
        for (int i = 0; i < data.length; i += 128) {
            out.write(cipher.doFinal(data, i, 128));
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
