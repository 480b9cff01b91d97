package fingerprint;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * The crypto object of a fingerprint authentication: exactly one of a cipher, a signature or a
 * MAC, which a matching finger unlocks.
 */
public final class AppListAdapter {
    public final Cipher cipher;
    public final Signature signature;
    public final Mac mac;

    public AppListAdapter(Cipher cipher) {
        this.cipher = cipher;
        this.signature = null;
        this.mac = null;
    }

    public AppListAdapter(Signature signature) {
        this.cipher = null;
        this.signature = signature;
        this.mac = null;
    }

    public AppListAdapter(Mac mac) {
        this.cipher = null;
        this.signature = null;
        this.mac = mac;
    }
}
