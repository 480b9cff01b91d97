/*
 * Builds the two lookup tables of a Base64 alphabet once, at class load: a 64-entry encode table
 * from index to character code, and a decode table that is its inverse. Static blocks run in text
 * order, so the tables exist before the second block fills them.
 */
package app.core2;

public abstract class Base64Tables {
    public static final byte[] ENCODE_TABLE;
    public static final byte[] DECODE_TABLE;

    static {
        "\r\n".getBytes();
        DECODE_TABLE = new byte[255];
        ENCODE_TABLE = new byte[64];
    }

    static {
        int i;
        int j;
        int k;

        // Every slot starts at -1, so any code not set below reads as outside the alphabet.
        for (i = 0; i < 255; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (j = 122; j >= 97; j--) {
            DECODE_TABLE[j] = (byte) (j - 97 + 26);
        }
        for (k = 57; k >= 48; k--) {
            // Example: code 48 gets 48 - 48 + 52 = 52, the first index of the third range.
            DECODE_TABLE[k] = (byte) (k - 48 + 52);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        i = 0;
        while (i <= 25) {
            ENCODE_TABLE[i] = (byte) (i + 65);
            i++;
        }
        i = 26;
        k = 0;
        while (i <= 51) {
            ENCODE_TABLE[i] = (byte) (k + 97);
            i++;
            k++;
        }
        i = 52;
        k = 0;
        while (i <= 61) {
            ENCODE_TABLE[i] = (byte) (k + 48);
            i++;
            k++;
        }
        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }
}
