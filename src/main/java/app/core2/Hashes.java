/*
 * Turns strings into lowercase hex digests through MessageDigest. hash encodes the string with the
 * platform default charset and passes the bytes to digest, which renders the result with toHex;
 * md5 and sha256 append the salt to the data first. digest returns null rather than throwing when
 * the algorithm is empty or unknown.
 */
package app.core2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Hashes {
    public static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

    public static String md5(String str, String salt) {
        return hash(str + salt, "MD5");
    }

    public static String hash(String data, String algo) {
        return digest(algo, data.getBytes());
    }

    public static String digest(String algo, byte[] data) {
        byte[] resultBytes = null;
        String result = null;
        try {
            try {
                if (!algo.equals("")) {
                    MessageDigest md = MessageDigest.getInstance(algo);
                    md.update(data);
                    resultBytes = md.digest();
                } else {
                    AppLogger.errorMessage("encName is null");
                }
            } catch (NoSuchAlgorithmException ex) {
                AppLogger.errorMessage("" + ex);
            }
            // When no digest was made, toHex(null) throws NullPointerException; the outer catch
            // logs it and null is returned.
            result = toHex(resultBytes);
            if (result == null || result.length() == 0) {
                AppLogger.errorMessage("result is null");
            }
        } catch (Exception ex2) {
            AppLogger.errorMessage("" + ex2);
        }
        return result;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a negative byte into 0..255, so -1 becomes "ff"; values under
            // 16 get a leading 0, so 10 becomes "0a", keeping two characters per byte.
            String hex = Integer.toHexString(255 & bytes[i]);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * The salt is appended, so sha256("a", "b") equals hash("ab", "SHA-256").
     */
    public static String sha256(String data, String salt) {
        return hash(data + salt, "SHA-256");
    }
}
