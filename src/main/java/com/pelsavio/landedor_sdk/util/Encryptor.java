/*
 * Converts strings to Base64 AES/CBC ciphertext with PKCS5 padding, and back again. The key and IV
 * are given as strings, and their UTF-8 bytes are used directly. Both methods catch every failure,
 * print it and return null, so callers must check the result. encryptWithDefaults fixes the key
 * and IV arguments, and main round-trips a sample value through encrypt and decrypt, printing
 * both.
 */
package com.pelsavio.landedor_sdk.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.net.util.Base64;

public class Encryptor {

    public static String decrypt(String apiKeyID, String apiKeyIv, String encryptedText) {
            try {
                IvParameterSpec iv = new IvParameterSpec(apiKeyIv.getBytes(StandardCharsets.UTF_8));
                // AES needs the key's UTF-8 length to be 16, 24 or 32 bytes and the IV to be 16
                // bytes; otherwise init throws and the method returns null.
                SecretKeySpec skeySpec = new SecretKeySpec(apiKeyID.getBytes(StandardCharsets.UTF_8), "AES");

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

                byte[] original = cipher.doFinal(Base64.decodeBase64(encryptedText));

                // Decoded with the platform default charset, matching plaintext.getBytes() in
                // encrypt, so a round trip on one device gives back the same text.
                return new String(original);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

    public static String encrypt(String apiKeyID, String apiKeyIv, String plaintext) {
            try {
                IvParameterSpec iv = new IvParameterSpec(apiKeyIv.getBytes(StandardCharsets.UTF_8));
                SecretKeySpec skeySpec = new SecretKeySpec(apiKeyID.getBytes(StandardCharsets.UTF_8), "AES");

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

                byte[] encrypted = cipher.doFinal(plaintext.getBytes());

                return Base64.encodeBase64String(encrypted);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

    public static String encryptWithDefaults(String deviceID) {
        // Uses the same key and IV strings as main, so its output can be reversed by decrypt
        // called with those two arguments.
        return encrypt("AES_KEY_16_BYTES", "AES_IV_16_BYTES_", deviceID);
    }

    public static void main(String [] args) {
        String deviceID = "00000000-0000-0000-0000-000000000000";
        String encrypted = Encryptor.encrypt("AES_KEY_16_BYTES", "AES_IV_16_BYTES_",
                deviceID);
        System.out.println(encrypted);

        String decrypted = Encryptor.decrypt("AES_KEY_16_BYTES", "AES_IV_16_BYTES_",
                encrypted);
        System.out.println(decrypted);
    }
}
