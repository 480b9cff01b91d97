package app.crypto;

import net.lingala.zip4j.crypto.engine.ZipCryptoEngine;

/**
 * Key state of the traditional (ZipCrypto) zip encryption used by the standard decrypter in
 * ReportMultiHandler: the three keys seeded from the password (its characters taken as UTF-8, as
 * zip4j does by default), the next key-stream byte, and the key update with each plain byte.
 */
public final class BillingBase extends ZipCryptoEngine {
    public void initKeys(char[] password) {
        initKeys(password, true);
    }

    public byte nextKeyByte() {
        return decryptByte();
    }
}
