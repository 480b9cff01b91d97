/*
 * Converts strings to and from uppercase-hex AES/CBC/PKCS5Padding ciphertext, using a key and IV
 * held in the class. encrypt turns text into bytes, ciphers them and hex-encodes the result;
 * decrypt reverses those steps. A null input or a crypto failure yields an empty string instead of
 * an exception.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.util;

import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class implements AES/CBC/PKCS5Padding encryption/decryption.
 */
public final class Encrypter {
    private static final String LOG_TAG = LogTag.of(Encrypter.class);
    /**
     * Both arrays are 16 bytes long: the AES block size for the IV and a 128-bit key. Because
     * neither changes, the same clear text always encrypts to the same hex.
     */
    private static final byte[] IV = {15, -102, -46, -52, 107, -39, 4, -11, 69, 71, -46, -77, 107, -102,
        -90, -37};
    private static final byte[] KEY = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0};

    private Encrypter() {}

    /**
     * Decrypts the cipher text with AES/CBC/PKCS5Padding secret key.
     * @param val hex string
     * @return clear text
     */
    public static String decrypt(String val) {
        if (val == null) {
            Log.d(LOG_TAG, "cipher text is null");
            return "";
        }
        // A non-hex digit makes toByte throw NumberFormatException, which is not caught here.
        byte[] decryptedValue = transformAes(toByte(val), Cipher.DECRYPT_MODE);
        if (decryptedValue == null || decryptedValue.length == 0) {
            Log.e(LOG_TAG, "decryption completed with empty byte");
            return "";
        }
        return new String(decryptedValue);
    }

    /**
     * Encrypt the clear text with AES/CBC/PKCS5Padding secret key.
     * @param val clear text
     * @return hex string
     */
    public static String encrypt(String val) {
        if (val == null) {
            Log.d(LOG_TAG, "clear text is null");
            return "";
        }
        // getBytes here and new String in decrypt use the platform default charset, so both sides
        // must agree on it. Padding makes the output a multiple of 16 bytes: 5 bytes of text
        // become 16 bytes, or 32 hex characters.
        byte[] encryptedValue = transformAes(val.getBytes(), Cipher.ENCRYPT_MODE);
        if (encryptedValue == null || encryptedValue.length == 0) {
            Log.e(LOG_TAG, "encryption completed with empty byte");
            return "";
        }
        return toHex(encryptedValue);
    }

    /**
     * Reads two hex digits per byte, and an odd trailing digit is ignored, so 0A1 gives one byte.
     * FF parses to 255, and byteValue wraps it to -1.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    private static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder(2 * buf.length);
        for (byte b : buf) {
            // %02X prints a negative byte as its unsigned value, so -1 becomes FF, mirroring
            // toByte.
            result.append(String.format("%02X", b));
        }
        return result.toString();
    }

    private static byte[] transformAes(byte[] text, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec sks = new SecretKeySpec(KEY, "AES");
            cipher.init(mode, sks, new IvParameterSpec(IV));
            return cipher.doFinal(text);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException
                | BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
