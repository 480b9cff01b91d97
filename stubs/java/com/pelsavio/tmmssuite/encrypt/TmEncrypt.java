package com.pelsavio.tmmssuite.encrypt;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the program's native string cipher (the "tmencrypt" library, a .so built for
 * Android only, which cannot load on the JVM). Its key is inside that library and is not here, so:
 * - encryptStr encrypts with this stand-in's own key (AES-GCM, random nonce) and marks the result
 *   with "!SICRYPT!"; decryptStr reverses exactly those strings;
 * - strings encrypted by the real library (the "!CRYPT!..." constants and stored values of the
 *   app) cannot be read here: decryptStr returns "" for them and logs it. Nothing is decoded and no
 *   plain text stands in for them.
 */
public final class TmEncrypt {

    private static final String TAG = "TmEncrypt";
    private static final String MARK = "!SICRYPT!";
    private static final SecureRandom RANDOM = new SecureRandom();

    private TmEncrypt() {
    }

    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest("TmEncrypt stand-in key".getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    /** Encrypts the first len chars of text; "" for null or empty text. */
    public static String encryptStr(String text, int len) {
        if (text == null || text.isEmpty() || len <= 0) {
            return "";
        }
        String plain = text.substring(0, Math.min(len, text.length()));
        try {
            byte[] nonce = new byte[12];
            RANDOM.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[nonce.length + sealed.length];
            System.arraycopy(nonce, 0, out, 0, nonce.length);
            System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
            return MARK + Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encryptStr failed", e);
            return "";
        }
    }

    /** Decrypts a string that encryptStr made; "" for anything else (see the class comment). */
    public static String decryptStr(String text) {
        if (text == null || !text.startsWith(MARK)) {
            if (text != null && !text.isEmpty()) {
                Log.w(TAG, "decryptStr: not made by this stand-in, the real library's key is not available");
            }
            return "";
        }
        try {
            byte[] in = Base64.decode(text.substring(MARK.length()), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, 12));
            byte[] plain = cipher.doFinal(in, 12, in.length - 12);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "decryptStr failed", e);
            return "";
        }
    }
}
